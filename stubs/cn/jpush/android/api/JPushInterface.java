// Stand-in for the JPush client API (cn.jpush.android.api.JPushInterface): no push service here; it
// records that push was started (isInit()).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean init;

    public static void init(Context context) {
        init = true;
    }

    public static boolean isInit() {
        return init;
    }
}
