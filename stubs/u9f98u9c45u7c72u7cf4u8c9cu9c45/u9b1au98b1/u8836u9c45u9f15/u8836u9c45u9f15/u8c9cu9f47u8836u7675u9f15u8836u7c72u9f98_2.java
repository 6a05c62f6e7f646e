// Stand-in for a permission helper library's entry point (kept under the name its caller uses): it
// asks the system whether the permission is granted and tells the listener.
package u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15;

public class u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2 {
    private static final u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2 INSTANCE = new u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2();

    public static u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2 鼕蠶鱅爩鬚蠶鬚() {
        return INSTANCE;
    }

    public void 籲蠶鱅矡(u8836u9c45u9f15 permission, u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229.u8836u9c45u9f15 listener) {
        u8836u9c45u9f15[] items = new u8836u9c45u9f15[]{permission};
        if (ContextCompat.checkSelfPermission(Utils.getApp(), permission.name) == PackageManager.PERMISSION_GRANTED) {
            listener.onAllPermissionOk(items);
        } else {
            listener.onPermissionDenied(items);
        }
    }
}
