/*
 * Drives the first screen of the one-tap clean flow. It plays a Lottie animation and counts a
 * number up to the stored deep size in GB over three seconds, then opens FinishActivityScan with
 * from_statu 1. initData records the current time under deepscan_time, and initView compares
 * against it to throttle repeat runs.
 */
package com.cytaria.professional.scan.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.umeng.analytics.MobclickAgent
import java.util.Date
import kotlinx.android.synthetic.main.activity_deep_clean_scan.*
import com.blankj.utilcode.util.SPUtils
import com.cytaria.professional.scan.config.ACScan

/**
 * 一键清理 第一个页面
 */
class DeepClearActivityScan : BaseActivityScan() {

    override fun setLayoutId(): Int {
        return R.layout.activity_deep_clean_scan
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "yjsmw_deepclear")
        lottie_clean.playAnimation()
        val currentTime = Date().time
        // The window is 1000 * 60 * 5 = 300000 ms. For example, a time saved two minutes ago gives
        // a difference of 120000, which is below 300000, so the screen jumps straight to the
        // finish page.
        if (currentTime - SPUtils.getInstance().getLong("deepscan_time") < 1000 * 60 * 5 ) {
            val intent = Intent(this, FinishActivityScan::class.java)
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            finish()
        }
        natv.setDuration(3000)
        // After the early finish() above, isFinishing is true, so the count-up and its end
        // listener are not set up.
        if (!isFinishing) {
            natv.setNumberString(ACScan.getInstance().deepSize.toString(), "0")
            natv.setPostfixString("GB")
            natv.setOnEndLisenter {
                val intent = Intent(this@DeepClearActivityScan, FinishActivityScan::class.java)
                intent.putExtra("from_statu", 1)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun initData() {
        SPUtils.getInstance().put("deepscan_time", Date().time)
    }

    /**
     * Back is consumed without finishing, so the user cannot leave during the count-up.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}
