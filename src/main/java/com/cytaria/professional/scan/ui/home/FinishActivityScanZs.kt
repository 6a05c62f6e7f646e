/*
 * Shows the result page after a deep clean. It has a title bar padded by StatusBarUtilScan and
 * titled 一键清理. The back icon and the hardware back key both just finish the activity. When both
 * YSky checks pass, a native LuckSource placement is loaded into fl_result_container.
 */
package com.cytaria.professional.scan.ui.home

import android.os.Bundle
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.gzh.base.YSky
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan
import com.cytaria.professional.scan.util.StatusBarUtilScan

class FinishActivityScanZs: ZsBaseActivityScan() {
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike the deep-clean screen, back here closes the page, and the event is then
            // consumed so it goes no further.
            finish()
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_activity_finish_scan
    }

    override fun initData() {
    }

    override fun initView(bundle: Bundle?) {
        StatusBarUtilScan.setPaddingSmart(this, findViewById(R.id.rl_com_title))
        val tvTitle: TextView = findViewById(R.id.tv_common_title)
        tvTitle.text = "一键清理"
        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }
        // The native placement is only requested when both YSky checks pass; otherwise
        // fl_result_container keeps whatever the layout defines.
        if (YSky.getYIsShow() && YSky.isYTagApp()) {
            LuckSource.Builder(this, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_NATIVE)))
                    .setViewGroup(findViewById(R.id.fl_result_container)).setPreload(true).builder()
                    .load()
        }
    }
}
