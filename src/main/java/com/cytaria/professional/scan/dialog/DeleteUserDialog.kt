package com.cytaria.professional.scan.dialog

import android.app.Activity
import android.widget.Toast
import com.cytaria.professional.scan.ui.scan.FileUtilScan
import com.cytaria.professional.scan.util.ScanResultUtilsScan

/**
 * Asks to delete the personal data kept on this device; agreeing clears the scan history and the
 * saved files.
 */
class DeleteUserDialog(activity: Activity) : DeleteDialog(activity, 2) {
    init {
        setSurekListen {
            ScanResultUtilsScan.clearHistory()
            FileUtilScan.DeleteFolder(activity.filesDir.path)
            Toast.makeText(activity, "已删除", Toast.LENGTH_SHORT).show()
        }
    }
}
