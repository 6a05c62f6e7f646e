/*
 * Handles the combined storage-permission result for the scan result screen. When it is granted,
 * it opens the export dialog for the current history id and result text; otherwise it shows a
 * permission warning.
 */
package com.cytaria.professional.scan.ui.scan

import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.cytaria.professional.scan.dialog.TextDCDialogScan
import io.reactivex.functions.Consumer
import com.tbruyelle.rxpermissions2.Permission

class ScanPermissionConsumer(private val activity: ScanResultActivityScan) : Consumer<Permission> {
    override fun accept(permission: Permission) {
        when {
            permission.granted -> {
                TextDCDialogScan(activity, activity.historyId, ScanResultActivityScan.mResult).apply {
                    // The listener writes the export outcome into the activity's isDC flag, which
                    // decides whether sharing is allowed.
                    setOnSelectButtonListener(ScanSelectListener(activity))
                }.show()
            }
            else -> PermissionWarningDialog(activity).show()
        }
    }
}
