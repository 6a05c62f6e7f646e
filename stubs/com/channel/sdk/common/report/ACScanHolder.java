// Stand-in for the channel SDK's report state (com.channel.sdk.common.report.ACScanHolder): first
// day, last report day and the next-day flag, kept in MMKV.
package com.channel.sdk.common.report;

import com.tencent.mmkv.MMKV;

public class ACScanHolder {
    private static final String KEY_FIRST = "acscan_first_day";
    private static final String KEY_LAST_DAY = "acscan_last_day";
    private static final String KEY_FLAG = "acscan_flag";

    public static boolean isFirstDay() {
        return MMKV.defaultMMKV().decodeBool(KEY_FIRST, true);
    }

    public static void setFirst(boolean first) {
        MMKV.defaultMMKV().encode(KEY_FIRST, first);
    }

    public static int getLastDay() {
        return MMKV.defaultMMKV().decodeInt(KEY_LAST_DAY, 0);
    }

    public static void setLastDay(int day) {
        MMKV.defaultMMKV().encode(KEY_LAST_DAY, day);
    }

    public static boolean isFlagEnabled() {
        return MMKV.defaultMMKV().decodeBool(KEY_FLAG, true);
    }

    public static void setFlag(boolean enabled) {
        MMKV.defaultMMKV().encode(KEY_FLAG, enabled);
    }
}
