package com.cytaria.professional.scan.ui.scan

import android.widget.Toast
import com.cytaria.professional.scan.dialog.TextDCDialogScan

class ScanSelectListener(private val activity: ScanResultActivityScan) : TextDCDialogScan.OnSelectButtonListener {
    override fun sure(isSaveTxt: Boolean) {
        // The dialog hands over whether the txt file was written, so a failed write turns sharing
        // off again.
        activity.isDC = isSaveTxt
        if (isSaveTxt) {
            Toast.makeText(activity.application, "导出成功!", Toast.LENGTH_SHORT).show()
        }
    }
}
