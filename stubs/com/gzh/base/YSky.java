// Stand-in for the gzh ad/wallpaper SDK's entry point (com.gzh.base.YSky). There is no ad server:
// no configuration arrives, every switch stays off, ads and wallpaper widgets never show, and
// decode() is no decoder (it hands its argument back).
package com.gzh.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.gzh.base.yok.YOkCallBack;

import java.io.File;
import java.io.IOException;

public class YSky {
    public static final String XT_NATIVE = "xt_native";
    public static final String XT_FULLVIDEO = "xt_fullvideo";
    private static final String BJ_FILE = "ybj";

    private static Application app;
    private static boolean deviceActive;

    /** Registers the SDK's screen receiver: on unlock or screen-on it makes sure YService runs. */
    public static void initYReceiver(Application application) {
        app = application;
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    context.startService(new Intent(context, YService.class));
                } catch (IllegalStateException e) {
                    // a background app may not start services; the next foreground start does
                }
            }
        }, filter);
    }

    public static void initYService(Application application) {
        app = application;
        application.startService(new Intent(application, YService.class));
    }

    /** No config server: the callback is told at once that the request has finished. */
    public static void reqYFirstSerConfig(final YOkCallBack callBack, boolean highSdk) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.finish();
            }
        });
    }

    public static boolean getYIsShow() {
        return false;
    }

    public static boolean isYTagApp() {
        return false;
    }

    public static boolean isYTagWallpaper() {
        return false;
    }

    public static boolean isYTagDeviceMag() {
        return false;
    }

    public static boolean isYMarker() {
        return false;
    }

    public static long getYDTInterTime() {
        return 0;
    }

    public static long getYFWInterTime() {
        return 0;
    }

    public static long getYDMInterTime() {
        return 0;
    }

    public static String wgtimeYKey() {
        return "y_wg_time";
    }

    public static long wgtimeYValue() {
        return 0;
    }

    public static String decode(String value) {
        return value;
    }

    /** No ad configuration: there is no ad for any position. */
    public static Object findXBeanByPositionId(String positionId) {
        return null;
    }

    /** Shows no wallpaper widget; returns whether one was shown. */
    public static boolean showYWallWgX1(Activity activity) {
        return false;
    }

    public static boolean showYWallWgX1(Activity activity, boolean fromSetting) {
        return false;
    }

    /** Wallpaper widgets are switched off: nothing is created. */
    public static void createYWpWidget(Activity activity) {
    }

    /** The device-manager prompt is switched off: nothing is shown. */
    public static void showDeveMag(Activity activity) {
    }

    public static void deviceYActive() {
        deviceActive = true;
    }

    public static boolean isYBjFileExistx() {
        return app != null && new File(app.getFilesDir(), BJ_FILE).exists();
    }

    public static void writeYBjFilex(Context context) {
        try {
            new File(context.getFilesDir(), BJ_FILE).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
