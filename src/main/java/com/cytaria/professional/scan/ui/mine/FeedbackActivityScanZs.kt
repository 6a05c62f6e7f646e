/*
 * Collects a feedback text, a contact phone number and a category from the screen, and submits
 * them through the view model. When commit is tapped, the phone and the content are validated, a
 * FeedbackBeanScan is built and passed to getFeedback. The view model's feedbackResult then
 * triggers a toast and closes the screen. The feedbackType field is written by the radio group
 * listener and read by the commit handler at tap time. A contact dialog is created on first use
 * and reused after that.
 */
package com.cytaria.professional.scan.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.FeedbackBeanScan
import com.cytaria.professional.scan.ext.isMobileNO
import com.cytaria.professional.scan.ui.base.ZsBaseVMActivityScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import com.cytaria.professional.scan.vm.FeedbackViewModelScan

import org.koin.androidx.viewmodel.ext.android.getViewModel

class FeedbackActivityScanZs : ZsBaseVMActivityScan<FeedbackViewModelScan>() {

    /**
     * Category code sent with the feedback; it starts at 1, the same code as the rb_jy branch, and
     * the radio group listener sets it to 1, 2, 3 or 99.
     */
    var feedbackType = 1

    override fun setLayoutId(): Int = R.layout.activity_feedback_scan

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilScan.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtilScan.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            }
        )
        findViewById<TextView>(R.id.tv_title).setText("意见反馈")
        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.color333333))
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reads the field's current length instead of s; the toast repeats on every change
                // while the length is 200 or more, so typing the 200th and 201st characters shows
                // it twice; this listener never alters the text.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Each branch sets the category code, colours the checked button with color_383838 and the
        // other three with color_888888; an id outside these four changes neither the code nor the
        // colours.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_383838))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_888888))
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_ts).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_gz).setTextColor(resources.getColor(R.color.color_888888))
                    findViewById<RadioButton>(R.id.rb_qt).setTextColor(resources.getColor(R.color.color_383838))
                }
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The phone must be exactly 11 characters, counted before trimming, and pass
                // isMobileNO; otherwise control falls through to the invalid-number toast below.
                if ((findViewById<EditText>(R.id.et_phone).text.toString().length == 11) && findViewById<EditText>(R.id.et_phone).text.toString().isMobileNO()) {
                    // Content is trimmed of every character up to and including space before the
                    // emptiness test, so an idea of only spaces trims to "" and reaches the else
                    // branch; the phone conditions repeat the outer check, so with a valid phone
                    // only empty content fails here.
                    if (!StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString()
                            .trim { it <= ' ' } + "") && !StringUtils.isEmpty(
                            findViewById<EditText>(R.id.et_phone).text.toString()
                                .trim { it <= ' ' } + "") && findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
                        // Content and contact are stored trimmed, and feedbackType is read now, so
                        // the last radio selection made before the tap is the one sent.
                        var feedback = FeedbackBeanScan()
                        feedback.appSource = "zysmds"
                        feedback.appVersion = AppUtils.getAppVersionName()
                        feedback.deviceId =
                            DeviceUtils.getUniqueDeviceId()
                        feedback.content = findViewById<EditText>(R.id.et_idea).text.toString()
                            .trim { it <= ' ' }
                        feedback.contactInformation =
                            findViewById<EditText>(R.id.et_phone).text.toString()
                                .trim { it <= ' ' }
                        feedback.feedbackType = feedbackType
                        // No result is returned here; the outcome arrives later through
                        // feedbackResult, which startObserve watches.
                        mViewModel.getFeedback(feedback)
                    } else {
                        ToastUtils.showShort("反馈内容或者联系人不能为空")
                        return
                    }
                    // Returning here keeps the invalid-number toast from also appearing after a
                    // valid submission or the empty-content toast.
                    return
                }
                ToastUtils.showShort("请输入正确的手机号码")
            }
        })
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showContact()
            }
        })
    }

    override fun startObserve() {
        // Bound to this activity's lifecycle; every emitted value is shown as a toast and then the
        // activity finishes, whatever the value says.
        mViewModel.feedbackResult.observe(this, Observer {
            ToastUtils.showShort(it)
            finish()
        })
    }

    /**
     * Koin supplies the view model with no qualifier and no parameters.
     */
    override fun initVM(): FeedbackViewModelScan = getViewModel(FeedbackViewModelScan::class, null, null)

    override fun initData() {
    }

    /**
     * Kept across calls so repeated taps on tv_lxkf reuse one Dialog instead of building a new one
     * each time.
     */
    private var mDialog: Dialog? = null

    /**
     * Sets the content view on every call, so the click listeners below are attached again to the
     * newly inflated views each time the dialog is opened.
     */
    private fun showContact() {
        if (null == mDialog) {
            mDialog = Dialog(this, R.style.DialogTheme2)
        }
        mDialog?.setContentView(R.layout.dialog_kf_scan)
        mDialog?.findViewById<ImageView>(R.id.iv_fock)?.setOnClickListener {
            mDialog?.dismiss()
        }
        mDialog?.findViewById<TextView>(R.id.tv_copy)?.setOnClickListener {
            val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Places a fixed plain-text value with the label "Label" on the clipboard; the dialog
            // stays open after copying.
            cmb.primaryClip = ClipData.newPlainText("Label", "1234567890")
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // Lets a touch outside the dialog cancel it, in addition to the iv_fock close button.
        mDialog?.setCanceledOnTouchOutside(true)
        mDialog?.show()
    }
}
