/*
 * Shows a full-screen layout for at most five seconds, then closes itself, or closes at once when
 * the root view is tapped. A main-thread handler holds the delayed close. The tap path and
 * onDestroy both clear the handler's queue, so the pending close cannot run after the activity has
 * already gone.
 */
package com.cytaria.professional.scan.ui.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.cytaria.professional.scan.R
import kotlinx.android.synthetic.main.activity_a_scan.*
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SizeUtils

class AActivityScanScan : BActivityScan() {

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * 设置布局视图
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_a_scan)

        // On one specific device model, both views get larger bottom margins (392dp and 140dp).
        // The cast assumes their parents are FrameLayouts, and the params are reassigned so the
        // new margins take effect.
        if (DeviceUtils.getModel() == "DUA-AL00") {
            val layoutParams = iv_click.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = SizeUtils.dp2px(392f)
            iv_click.layoutParams = layoutParams
            val lavLayoutParams = lav_click.layoutParams as FrameLayout.LayoutParams
            lavLayoutParams.bottomMargin = SizeUtils.dp2px(140f)
            lav_click.layoutParams = lavLayoutParams
        }
        mHandler.postDelayed({
            finish()
        }, 1000 * 5)
        root.setOnClickListener {
            mHandler.removeCallbacksAndMessages(null)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }
}
