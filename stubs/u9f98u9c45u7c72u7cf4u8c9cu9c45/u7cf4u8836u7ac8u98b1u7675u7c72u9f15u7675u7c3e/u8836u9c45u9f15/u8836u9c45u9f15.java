// Stand-in for the AppLog analytics SDK's entry point (kept under the name its caller uses): no
// network; it records the switch it was given and the configuration it was started with.
package u9f98u9c45u7c72u7cf4u8c9cu9c45.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u8836u9c45u9f15;

import android.content.Context;

public class u8836u9c45u9f15 {
    private static boolean option;
    private static u9b1au8836u77e1u7cf4_2 startedWith;

    public static void 簾齇癵(boolean value) {
        option = value;
    }

    public static void 蠶爩竈糴鬚籲鬚(Context context, u9b1au8836u77e1u7cf4_2 config) {
        startedWith = config;
    }

    /** The configuration the SDK was started with, or null before it was started. */
    public static u9b1au8836u77e1u7cf4_2 startedWith() {
        return startedWith;
    }
}
