package com.cytaria.professional.scan.ui.scan

import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.cytaria.professional.scan.dialog.TextDCDialogScan
import u7ac8u7229.u8836u9c45u9f15.u9f15u8836u9c45u7229u9b1au8836u9b1a.u7c72u8836u9c45u77e1_2
import u7c72u8836u9c45u77e1.u9f15u8836u9c45u7229u9b1au8836u9b1a.u8836u9c45u9f15.u8836u9c45u9f15

/**
 * Receives the outcome of the storage permission request started in checkAndRequestPermission.
 */
class ScanPermissionConsumer(private val activity: ScanResultActivityScan) : u7c72u8836u9c45u77e1_2<u8836u9c45u9f15> {
    override fun accept(permission: u8836u9c45u9f15) {
        when {
            // Only in this case is the export dialog opened, with the current historyId and text.
            // Otherwise a warning is shown.
            permission.鬚鬚鷙貜籲 -> {
                TextDCDialogScan(activity, activity.historyId, ScanResultActivityScan.mResult).apply {
                    setOnSelectButtonListener(ScanSelectListener(activity))
                }.show()
            }
            else -> PermissionWarningDialog(activity).show()
        }
    }
}
