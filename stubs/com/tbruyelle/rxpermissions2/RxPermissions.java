// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions): when every permission is
// already granted, each is emitted at once; otherwise all are asked of the system through the host
// activity's result registry, and each is emitted with the answer. requestEachCombined emits one answer for
// all the names, granted only when every one is.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final FragmentActivity host = activity != null ? activity : fragment.requireActivity();
                boolean allGranted = true;
                for (String name : permissions) {
                    allGranted &= isGranted(host, name);
                }
                if (allGranted) {
                    for (String name : permissions) {
                        emitter.onNext(new Permission(name, true));
                    }
                    emitter.onComplete();
                    return;
                }
                // RxPermissions asks the system only for the permissions not yet granted, and
                // reports ones revoked by policy as denied without asking; this stub asks for
                // every name as soon as any one is not granted, and makes no policy check.
                final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
                // The request goes through the host activity's result registry under a new key per
                // subscription, whereas RxPermissions adds a fragment to the activity; the
                // callback unregisters that key once the answers arrive.
                ActivityResultLauncher<String[]> request = host.getActivityResultRegistry().register(
                        "RxPermissions#" + NEXT_KEY.incrementAndGet(),
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> answers) {
                                launcher[0].unregister();
                                for (String name : permissions) {
                                    Boolean answer = answers.get(name);
                                    emitter.onNext(new Permission(name, answer != null ? answer : isGranted(host, name)));
                                }
                                emitter.onComplete();
                            }
                        });
                launcher[0] = request;
                request.launch(permissions);
            }
        });
    }

    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(new Function<List<Permission>, Permission>() {
            @Override
            public Permission apply(List<Permission> answers) {
                boolean granted = true;
                for (Permission answer : answers) {
                    granted &= answer.granted;
                }
                return new Permission(TextUtils.join(", ", permissions), granted);
            }
        });
    }

    private static boolean isGranted(FragmentActivity host, String name) {
        return ContextCompat.checkSelfPermission(host, name) == PackageManager.PERMISSION_GRANTED;
    }
}
