package com.cytaria.professional.scan.ui.camera

import android.content.Intent
import com.king.zxing.CaptureActivity

/**
 * The QR scan screen: hands the decoded text back under "result".
 */
class ScanActivity : CaptureActivity() {

    override fun onScanResultCallback(result: String): Boolean {
        setResult(RESULT_OK, Intent().putExtra("result", result))
        return true
    }
}
