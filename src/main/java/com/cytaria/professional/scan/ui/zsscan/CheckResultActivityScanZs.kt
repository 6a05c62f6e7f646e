/*
 * Shows a scan record's image and recognised text in an editable field, and hands any edited text
 * back to the caller. The record does not travel in the intent: actionStart stores it in the
 * companion field before launching, and initData reads it from there, so callers must launch the
 * page through actionStart. Tapping complete compares the field with the stored result. A changed
 * text returns RESULT_OK with the new text under "changeResult". Unchanged text finishes without
 * setting a result.
 */
package com.cytaria.professional.scan.ui.zsscan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.Glide
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.HistoryBeanScan
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import kotlinx.android.synthetic.main.activity_check_result_scan.*

/**
 * 识别结果页
 */
class CheckResultActivityScanZs : ZsBaseActivityScan() {

    override fun setLayoutId(): Int {
        return R.layout.activity_check_result_scan
    }

    override fun initData() {
        // The record comes from the companion field. When it is null the image and text keep their
        // layout defaults.
        if (mHistoryBean != null) {
            if (mHistoryBean!!.imageUrl != null) {
                // The image is loaded only when the record has a URL, and the image view stays
                // visible either way.
                Glide.with(this).load(mHistoryBean?.imageUrl).into(iv_scan_result)
            }
            et_scan_content.setText(mHistoryBean?.result)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilScan.setPaddingSmart(this, rl_check_top)
        iv_back.setOnClickListener {
            finish()
        }
        tv_complete.setOnClickListener {
            toSaveHistory()
        }
    }

    /**
     * 保存扫描历史记录
     */
    private fun toSaveHistory() {
        if (mHistoryBean != null) {
            // If no record was stored, tapping complete does nothing and the page stays open.
            // Unchanged text finishes without setResult, so the caller receives Activity's default
            // RESULT_CANCELED.
            if (mHistoryBean!!.result != et_scan_content.text.toString()) {
                val intent = Intent()
                intent.putExtra("changeResult", et_scan_content.text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                finish()
            }
        }
    }

    companion object {
        fun actionStart(activity: Activity, requestCode: Int, historyBean: HistoryBeanScan? = null) {
            // The record is assigned before startActivityForResult so the new instance can read it
            // in initData. The field belongs to the companion, so it is shared by all instances
            // and keeps its value after the page finishes.
            mHistoryBean = historyBean
            val intent = Intent(activity, CheckResultActivityScanZs::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

        var mHistoryBean: HistoryBeanScan? = null
    }
}
