/*
 * Shows a saved history record: its image, if it has a URL, and its recognized text in an editable
 * field. The record is passed through the static mHistoryBean, which actionStart sets before
 * launching the screen with the caller's request code. initData reads that field, so launching by
 * any other route shows nothing.
 */
package com.cytaria.professional.scan.ui.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.HistoryBeanScan
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.cytaria.professional.scan.util.StatusBarUtilScan

class TxtDetailActivityScan : BaseActivityScan() {

    override fun setLayoutId(): Int {
        return R.layout.activity_text_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        //沉浸
        StatusBarUtilScan.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_check_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // With no record set, the image view and text field keep their layout defaults.
        if (mHistoryBean != null) {
            if (mHistoryBean?.imageUrl != null) {
                Glide.with(this).load(mHistoryBean?.imageUrl).into(findViewById<ImageView>(R.id.iv_scan_result))
            } else {
                findViewById<ImageView>(R.id.iv_scan_result).visibility = View.GONE
            }
            findViewById<EditText>(R.id.et_scan_content).setText(mHistoryBean?.result)
        }
    }

    companion object {

        var mHistoryBean: HistoryBeanScan? = null

        fun actionStart(
            activity: Activity, requestCode: Int,
            historyBean: HistoryBeanScan? = null
        ) {
            // Only the last record passed in is kept, so opening a second detail screen replaces
            // the record the first one reads.
            mHistoryBean = historyBean
            Intent(activity, TxtDetailActivityScan::class.java).apply {
                activity.startActivityForResult(this, requestCode)
            }
        }
    }

}
