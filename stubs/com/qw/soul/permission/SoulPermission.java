// Stand-in for SoulPermission's entry point (com.qw.soul.permission), which no registry here serves:
// it asks the system whether each permission is granted and tells the listener.
package com.qw.soul.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

public class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Permission[] items = permissions.getPermissions();
        for (Permission item : items) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), item.permissionName) != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionDenied(items);
                return;
            }
        }
        listener.onAllPermissionOk(items);
    }
}
