// Stand-in for the AppLog analytics SDK's entry point (com.bytedance.applog.AppLog), which no
// registry here serves: no network; it records the log switch it was given and the configuration it
// was started with.
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static boolean enableLog;
    private static InitConfig startedWith;

    public static void setEnableLog(boolean value) {
        enableLog = value;
    }

    public static void init(Context context, InitConfig config) {
        startedWith = config;
    }

    /** The configuration the SDK was started with, or null before it was started. */
    public static InitConfig startedWith() {
        return startedWith;
    }
}
