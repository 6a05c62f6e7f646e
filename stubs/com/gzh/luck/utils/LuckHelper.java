// Stand-in for the gzh ad SDK's initialiser (com.gzh.luck.utils.LuckHelper): no ad network; it
// records that it was initialised (isInit()).
package com.gzh.luck.utils;

import android.content.Context;

public class LuckHelper {
    private static boolean init;

    public static void init(Context context, String appId, String appKey) {
        init = true;
    }

    public static boolean isInit() {
        return init;
    }
}
