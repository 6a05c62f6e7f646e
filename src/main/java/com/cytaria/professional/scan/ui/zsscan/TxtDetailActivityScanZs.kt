/*
 * Read-only view of a history record. It shows the record's image when it has a URL, hides the
 * image view otherwise, and fills the text field with the result. As on the check-result page,
 * actionStart passes the record through the companion field rather than the intent. The page is
 * started for a result, but it never calls setResult.
 */
package com.cytaria.professional.scan.ui.zsscan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.HistoryBeanScan
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import kotlinx.android.synthetic.main.activity_text_detail_scan.*

/**
 * 文本详情页
 */
class TxtDetailActivityScanZs : ZsBaseActivityScan() {

    override fun setLayoutId(): Int {
        return R.layout.activity_text_detail_scan
    }

    override fun initData() {
        if (mHistoryBean != null) {
            if (mHistoryBean!!.imageUrl != null) {
                Glide.with(this).load(mHistoryBean?.imageUrl).into(iv_scan_result)
            } else {
                // Without an image URL the image view is removed from layout instead of being left
                // empty.
                iv_scan_result.visibility = View.GONE
            }
            et_scan_content.setText(mHistoryBean?.result)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilScan.setPaddingSmart(this, rl_check_top)
        iv_back.setOnClickListener {
            finish()
        }
    }

    companion object {
        /**
         * This field is shared by all instances and keeps the last record after the page closes,
         * until actionStart overwrites it.
         */
        var mHistoryBean: HistoryBeanScan? = null

        fun actionStart(activity: Activity, requestCode: Int, historyBean: HistoryBeanScan? = null) {
            // It is set before launching so initData in the new instance can read it.
            mHistoryBean = historyBean
            val intent = Intent(activity, TxtDetailActivityScanZs::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
