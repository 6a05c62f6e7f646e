// Stand-in for Umeng's SDK configuration (com.umeng.commonsdk.UMConfigure): no network; it records
// what was configured (isInit() tells tests whether the analytics were started).
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean preInit;
    private static boolean init;
    private static boolean processEvent;

    public static void preInit(Context context, String appKey, String channel) {
        preInit = true;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        init = true;
    }

    public static boolean isInit() {
        return init;
    }

    public static void setProcessEvent(boolean enable) {
        processEvent = enable;
    }
}
