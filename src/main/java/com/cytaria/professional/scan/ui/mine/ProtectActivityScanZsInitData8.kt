package com.cytaria.professional.scan.ui.mine

import android.content.Intent
import android.provider.Settings
import com.cytaria.professional.scan.util.RxUtilsScan

class ProtectActivityScanZsInitData8(val zs: ProtectActivityScanZs) : RxUtilsScan.OnEvent {
    override fun onEventClick() {
        val intent: Intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        // The request code lets zs match the return from usage-access settings.
        zs.startActivityForResult(intent, zs.RESULT_ACTION_USAGE_ACCESS_SETTINGS)
        // The dialog starts 500 ms after the settings screen opens.
        zs.mHandler.postDelayed(object : Runnable {
            override fun run() {
                //跳转使用统计
                val intent = Intent(zs, UsageDialogActivityScan::class.java)
                zs.startActivity(intent)
            }
        }, 500)
    }

}
