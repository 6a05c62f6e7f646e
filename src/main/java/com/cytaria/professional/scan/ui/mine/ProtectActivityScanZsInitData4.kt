package com.cytaria.professional.scan.ui.mine

import android.content.Intent
import android.os.Build
import android.view.View
import com.cytaria.professional.scan.util.AppRomutilsScan

class ProtectActivityScanZsInitData4(val zs: ProtectActivityScanZs) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Exact, case-sensitive match, so only the lowercase "vivo" opens the vivo manager.
        if (zs.manufacturer == "vivo") {
            AppRomutilsScan.goVivoMainager(zs)
            // Models containing "vivo Y55" stop here and never get the usage dialog.
            if (Build.MODEL.contains("vivo Y55")) {
                return
            }
        } else {
            AppRomutilsScan.requestFloatPermission(zs)
        }
        // Starts 500 ms after the settings screen launched above.
        zs.mHandler.postDelayed(object : Runnable {
            override fun run() {
                //跳转使用统计
                val intent = Intent(zs, UsageDialogActivityScan::class.java)
                zs.startActivity(intent)
            }
        }, 500)
    }

}
