/*
 * Each call of showAgreementDialog builds a new anonymous BaseDialogScan. Its init fills the text
 * with two clickable links made by appendLink, and each link opens WebHelperScan.showWeb with a
 * stored-URL key and a title. Both buttons dismiss the dialog first and then call back: agree
 * calls onAgree and disagree calls onDelay. What follows either choice is left to the caller.
 */
package com.cytaria.professional.scan.ui.splash

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.dialog.BaseDialogScan
import com.cytaria.professional.scan.ui.web.WebHelperScan

/**
 * The consent dialog of the first start. Its text links the user agreement and the privacy policy;
 * it can only be left by agreeing or declining.
 */
object AgreementDialogScan {

    interface AgreementCallBack {
        fun onAgree()
        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        object : BaseDialogScan(activity) {
            override fun getContentViewId() = R.layout.dialog_agreement_scan
            override fun setWidthScale() = 0.85f

            override fun init() {
                setCancelable(false)
                val content = findViewById<TextView>(R.id.tv_agreement_content)
                content.text = SpannableStringBuilder("欢迎使用！在您使用前，请仔细阅读并充分理解")
                    .appendLink(activity, "《用户协议》", "user_agreement", "用户协议")
                    .append("和")
                    .appendLink(activity, "《隐私政策》", "privacy_agreement", "隐私政策")
                    .append("。点击“同意并继续”即表示您已阅读并同意上述条款。")
                // Without LinkMovementMethod the ClickableSpans get no taps, so the links would
                // not open.
                content.movementMethod = LinkMovementMethod.getInstance()
                findViewById<View>(R.id.tv_agreement_agree).setOnClickListener {
                    dismiss()
                    callBack.onAgree()
                }
                findViewById<View>(R.id.tv_agreement_disagree).setOnClickListener {
                    dismiss()
                    callBack.onDelay()
                }
            }
        }.show()
    }

    private fun SpannableStringBuilder.appendLink(activity: Activity, label: String, key: String, title: String): SpannableStringBuilder {
        // The span covers only the label just appended. With the 21-character prefix, the first
        // 6-character label spans 21 to 27. SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended after
        // it out of the link.
        val start = length
        append(label)
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = WebHelperScan.showWeb(activity, key, title)
        }, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
