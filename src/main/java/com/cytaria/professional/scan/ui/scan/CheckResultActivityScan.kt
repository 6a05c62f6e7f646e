/*
 * Lets the user edit one scan result and return the edited text to the caller. actionStart stores
 * the bean in a static field before it starts the page for a result, and initData reads that field
 * to show the image and the text, so the bean must be set before launch. The complete button then
 * compares the editor's text with the bean's result to decide what to return.
 */
package com.cytaria.professional.scan.ui.scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.HistoryBeanScan
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.cytaria.professional.scan.util.StatusBarUtilScan

/**
 * 扫描结果中可编辑内容页面
 */

class CheckResultActivityScan : BaseActivityScan() {

    override fun setLayoutId(): Int {
        return R.layout.activity_check_result
    }

    override fun initView(savedInstanceState: Bundle?) {

        val mTopToolBar = findViewById<RelativeLayout>(R.id.rl_check_top)
        StatusBarUtilScan.setPaddingSmart(this, mTopToolBar)

        val mBackIv = findViewById<ImageView>(R.id.iv_back)
        mBackIv.setOnClickListener { finish() }

        val mCompleteTv = findViewById<TextView>(R.id.tv_complete)
        mCompleteTv.setOnClickListener { toSaveHistory() }

    }

    override fun initData() {

        if (mHistoryBean != null) {

            if (mHistoryBean?.imageUrl != null) {

                Glide.with(this).load(mHistoryBean?.imageUrl).into(findViewById<ImageView>(R.id.iv_scan_result))
            }
            val contentEt = findViewById<EditText>(R.id.et_scan_content)

            contentEt.setText(mHistoryBean?.result)

        }

    }

    private fun toSaveHistory() {

        // With no bean the complete button does nothing and the page stays open.
        if (mHistoryBean != null) {

            val oldResult = mHistoryBean?.result
            val newResult = findViewById<EditText>(R.id.et_scan_content).text.toString()
            // Example: result "abc" edited to "abcd" returns RESULT_OK with extra changeResult =
            // "abcd"; unchanged text finishes without setResult, so the caller sees
            // RESULT_CANCELED.
            if (oldResult != newResult) {

                val intent = Intent()
                intent.putExtra("changeResult", findViewById<EditText>(R.id.et_scan_content).text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                finish()
            }
        }
    }

    companion object {

        /**
         * Shared by every instance; each actionStart call overwrites it, and a call without a bean
         * resets it to null.
         */
        private var mHistoryBean: HistoryBeanScan? = null

        fun actionStart(activity: Activity, requestCode: Int, bean: HistoryBeanScan? = null) {

            mHistoryBean = bean
            val intent = Intent(activity, CheckResultActivityScan::class.java)
            activity.startActivityForResult(intent, requestCode)
        }

    }

}
