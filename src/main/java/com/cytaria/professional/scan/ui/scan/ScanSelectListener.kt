package com.cytaria.professional.scan.ui.scan

import android.widget.Toast
import com.cytaria.professional.scan.dialog.TextDCDialogScan

class ScanSelectListener(private val activity: ScanResultActivityScan) : TextDCDialogScan.OnSelectButtonListener {
    override fun sure(isSaveTxt: Boolean) {
        // This follows the latest choice, so choosing a format other than txt turns sharing off
        // again.
        activity.isDC = isSaveTxt
        if (isSaveTxt) {
            Toast.makeText(activity.application, "导出成功!", Toast.LENGTH_SHORT).show()
        }
    }
}
