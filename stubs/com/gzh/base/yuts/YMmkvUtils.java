// Stand-in for the gzh SDK's key-value helper (com.gzh.base.yuts.YMmkvUtils), on MMKV.
package com.gzh.base.yuts;

import com.tencent.mmkv.MMKV;

public class YMmkvUtils {

    public static long getLong(String key, long defaultValue) {
        return MMKV.defaultMMKV().decodeLong(key, defaultValue);
    }
}
