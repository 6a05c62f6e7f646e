/*
 * Shows a deep-clean screen that plays a Lottie animation and counts a number up from "0" to
 * ACScan's deepSize with a GB postfix over 3000 ms. When the count ends it opens
 * FinishActivityScanZs with from_statu 1 and closes itself. When both YSky checks pass, a
 * full-screen LuckSource placement is loaded first, and the move to the result page waits for that
 * placement's onClose. The scan time is kept in SPUtils under deepscan_time. A stored time less
 * than 300000 ms old skips the count and opens the result page at once.
 */
package com.cytaria.professional.scan.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.airbnb.lottie.LottieAnimationView
import com.gzh.base.YSky
import com.gzh.luck.listener.YResultCallBack
import com.gzh.luck.na_and_vi.LuckSource
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.config.ACScan
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan
import com.blankj.utilcode.util.SPUtils
import com.cytaria.professional.scan.view.NumberAnimTextViewScan
import com.umeng.analytics.MobclickAgent
import java.util.Date

class DeepClearActivityScanZs: ZsBaseActivityScan() {

    /**
     * Back presses are consumed without finishing, so the screen cannot be left while the count
     * runs; every other key goes through the normal dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun setLayoutId() = R.layout.activity_deep_clear_scan

    override fun initData() {
        // Stores the current epoch milliseconds under deepscan_time; the five-minute check in
        // initView compares the clock against this value.
        SPUtils.getInstance().put("deepscan_time",Date().time)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The analytics event is sent on every entry, including entries that are redirected
        // straight away below.
        MobclickAgent.onEvent(this@DeepClearActivityScanZs, "yjsmw_deepclear")
        val lottieAnimationView = findViewById<LottieAnimationView>(R.id.lottie_clean)
        lottieAnimationView.playAnimation()
        // A deep scan ran less than five minutes ago: go straight to the result page
        if(Date().time - SPUtils.getInstance().getLong("deepscan_time") < 300000){
            val intentFinish = Intent(this@DeepClearActivityScanZs, FinishActivityScanZs::class.java)
            intentFinish.putExtra("from_statu", 1)
            startActivity(intentFinish)
            finish()
        }
        findViewById<NumberAnimTextViewScan>(R.id.natv).setDuration(3000)
        // After the redirect above, finish() has already been called, so isFinishing is true and
        // the counter is never filled or started; setDuration still runs in both cases.
        if (!isFinishing) {
            findViewById<NumberAnimTextViewScan>(R.id.natv).setNumberString(ACScan.getInstance().deepSize.toString(), "0")
            findViewById<NumberAnimTextViewScan>(R.id.natv).setPostfixString("GB")
            findViewById<NumberAnimTextViewScan>(R.id.natv).setOnEndLisenter {
                if (YSky.getYIsShow() && YSky.isYTagApp()) {
                    LuckSource.Builder(this@DeepClearActivityScanZs, YSky.findXBeanByPositionId(YSky.decode(YSky.XT_FULLVIDEO)))
                            .setPreload(true)
                            .setYResultCallBack(object : YResultCallBack {
                                // A successful load does nothing here, so the activity stays open
                                // until the placement is closed.
                                override fun onSuccess() {
                                }

                                // Only closing the placement leads on to the result page, with the
                                // same extra and finish() call as the direct path.
                                override fun onClose() {
                                    val intentFinish = Intent(this@DeepClearActivityScanZs, FinishActivityScanZs::class.java)
                                    intentFinish.putExtra("from_statu", 1)
                                    startActivity(intentFinish)
                                    finish()
                                }
                            })
                            .builder()
                            .load()
                } else {
                    // Without the placement, the result page opens as soon as the count ends.
                    val intentFinish = Intent(this@DeepClearActivityScanZs, FinishActivityScanZs::class.java)
                    intentFinish.putExtra("from_statu", 1)
                    startActivity(intentFinish)
                    finish()
                }
            }
        }
    }

}
