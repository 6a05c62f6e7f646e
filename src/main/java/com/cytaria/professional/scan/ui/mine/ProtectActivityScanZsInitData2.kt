package com.cytaria.professional.scan.ui.mine

import android.Manifest
import android.view.View
import com.gzh.base.YSky
import com.cytaria.professional.scan.dialog.BZDialogScan
import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.u7ac8u7229.u8836u9c45u9f15 as PermissionListener
import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u8836u9c45u9f15 as PermissionItem
import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.u7c72u8836u9c45u77e1.u9b1au9b1au9dd9u8c9cu7c72 as Permission
import u9f98u9c45u7c72u7cf4u8c9cu9c45.u9b1au98b1.u8836u9c45u9f15.u8836u9c45u9f15.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98_2 as PermissionUtils

class ProtectActivityScanZsInitData2(val zs: ProtectActivityScanZs) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Requests READ_EXTERNAL_STORAGE. Each outcome has its own path: grant calls YSky, denial
        // shows a dialog.
        PermissionUtils.鼕蠶鱅爩鬚蠶鬚().籲蠶鱅矡(Permission.鬚鬚鷙貜籲(Manifest.permission.READ_EXTERNAL_STORAGE),
            object : PermissionListener {
                override fun onAllPermissionOk(allPermissions: Array<out PermissionItem>?) {
                    // Runs only when every requested permission is granted. The false argument
                    // goes to YSky unchanged.
                    YSky.showYWallWgX1(zs, false)
                }

                // Any denial shows BZDialogScan, even a partial one. The denied list is never read.
                override fun onPermissionDenied(permissions: Array<out PermissionItem>?) {
                    val gzhBeizhu: BZDialogScan = BZDialogScan(zs)
                    gzhBeizhu.show()
                }

            })
    }

}
