package com.cytaria.professional.scan.ui.mine

import android.content.Intent
import android.os.Build
import android.view.View
import com.cytaria.professional.scan.util.AppRomutilsScan

class ProtectActivityScanZsInitData6(val zs: ProtectActivityScanZs) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The checks are separate ifs. Other makers open no settings screen, only the delayed
        // dialog.
        if (zs.manufacturer == "Xiaomi") {
            AppRomutilsScan.goMiMainager(zs)
        }
        if (zs.manufacturer == "vivo") {
            AppRomutilsScan.goVivoMainager(zs)
            // Models containing "vivo Y55" return before the usage dialog is scheduled.
            if (Build.MODEL.contains("vivo Y55")) {
                return
            }
        }
        zs.mHandler.postDelayed(object : Runnable {
            override fun run() {
                //跳转使用统计
                val intent = Intent(zs, UsageDialogActivityScan::class.java)
                zs.startActivity(intent)
            }
        }, 500)
    }

}
