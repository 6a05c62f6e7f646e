/*
 * Collects user feedback on one screen: a category picked from four radio buttons, free text, and
 * an 11-character mobile number. The submit handler checks these inputs and packs them into a
 * FeedbackBeanScan, which goes to the view model's getFeedback. The chosen category lives in
 * feedbackType, which the radio listener writes and which is read only at submit time. The reply
 * comes back as a string on feedbackResult, and startObserve turns it into a toast before closing
 * the screen. A separate contact dialog is created once and reused, and offers a fixed number to
 * copy to the clipboard.
 */
package com.cytaria.professional.scan.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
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

class FeedbackActivityScan : ZsBaseVMActivityScan<FeedbackViewModelScan>() {
    //反馈类型
    var feedbackType: Int = 1
    //联系客服Dialog
    private var mDialog: Dialog? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_feedback
    }

    /**
     * Nothing is loaded up front; every field sent is read from the views when submit is clicked.
     */
    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilScan.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtilScan.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.color333333))
        //找到控件，添加TextWatcher监听文字改变事件
        val mEditTextIdea = findViewById<EditText>(R.id.et_idea)
        mEditTextIdea.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            // Runs after every edit. Once the text holds 200 or more characters, each further
            // change shows the toast again, including a deletion that still leaves 200 or more
            // (for example 205 down to 204).
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                //判断是否已经达到最大输入限制
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    //弹出提示
                    ToastUtils.showShort("已达到最大输入限制")
                }
            }
            override fun afterTextChanged(editable: Editable) {}
        })
        val mEditTextPhone = findViewById<EditText>(R.id.et_phone)
        mEditTextPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })
        val mRadioGroup = findViewById<RadioGroup>(R.id.rg_feedback)
        val mRadioBtnA = findViewById<RadioButton>(R.id.rb_jy)
        val mRadioBtnB = findViewById<RadioButton>(R.id.rb_ts)
        val mRadioBtnC = findViewById<RadioButton>(R.id.rb_gz)
        val mRadioBtnD = findViewById<RadioButton>(R.id.rb_qt)
        // Maps the checked button to the code sent as feedbackType: rb_jy gives 1, rb_ts 2, rb_gz
        // 3 and rb_qt 99. Only the checked button is painted with aty_item, and the other three
        // get color_main_txt. If this listener never fires, the field keeps its initial 1. Any
        // other id leaves both the code and the colors unchanged.
        mRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_ts -> {
                    // 投诉
                    feedbackType = 2
                    mRadioBtnA.setTextColor(mRadioBtnA.context.resources.getColor(R.color.color_main_txt))
                    mRadioBtnB.setTextColor(mRadioBtnB.context.resources.getColor(R.color.aty_item))
                    mRadioBtnC.setTextColor(mRadioBtnC.context.resources.getColor(R.color.color_main_txt))
                    mRadioBtnD.setTextColor(mRadioBtnD.context.resources.getColor(R.color.color_main_txt))
                }
                R.id.rb_gz -> {
                    // 功能故障
                    feedbackType = 3
                    mRadioBtnA.setTextColor(mRadioBtnA.context.resources.getColor(R.color.color_main_txt))
                    mRadioBtnB.setTextColor(mRadioBtnB.context.resources.getColor(R.color.color_main_txt))
                    mRadioBtnC.setTextColor(mRadioBtnC.context.resources.getColor(R.color.aty_item))
                    mRadioBtnD.setTextColor(mRadioBtnD.context.resources.getColor(R.color.color_main_txt))
                }
                R.id.rb_jy -> {
                    // 建议
                    feedbackType = 1
                    mRadioBtnA.setTextColor(mRadioBtnA.context.resources.getColor(R.color.aty_item))
                    mRadioBtnB.setTextColor(mRadioBtnB.context.resources.getColor(R.color.color_main_txt))
                    mRadioBtnC.setTextColor(mRadioBtnC.context.resources.getColor(R.color.color_main_txt))
                    mRadioBtnD.setTextColor(mRadioBtnD.context.resources.getColor(R.color.color_main_txt))
                }
                R.id.rb_qt -> {
                    // 其他
                    feedbackType = 99
                    mRadioBtnA.setTextColor(mRadioBtnA.context.resources.getColor(R.color.color_main_txt))
                    mRadioBtnB.setTextColor(mRadioBtnB.context.resources.getColor(R.color.color_main_txt))
                    mRadioBtnC.setTextColor(mRadioBtnC.context.resources.getColor(R.color.color_main_txt))
                    mRadioBtnD.setTextColor(mRadioBtnD.context.resources.getColor(R.color.aty_item))
                }
                else -> {}
            }
        }
        //标题返回
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        //提交点击
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            //手机号码需为11位且格式正确
            if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11 && findViewById<EditText>(R.id.et_phone).text.toString().isMobileNO()) {
                // Both content and phone are trimmed of every char at or below ' ' first, so
                // leading or trailing spaces, tabs and newlines don't count. If this check fails,
                // the empty-content toast in the else branch is shown.
                if (!(StringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })
                            || StringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }))
                ) {
                    if (findViewById<EditText>(R.id.et_phone).text.toString().length == 11) {
                        // Values are taken from the EditText contents at click time, not from
                        // anything the text watchers cached.
                        val mFeedBackParam = FeedbackBeanScan()
                        mFeedBackParam.appSource = "YOUR_APP_SOURCE"
                        mFeedBackParam.appVersion = AppUtils.getAppVersionName()
                        mFeedBackParam.deviceId = DeviceUtils.getUniqueDeviceId()
                        mFeedBackParam.content =
                            findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
                        mFeedBackParam.contactInformation =
                            findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
                        // Whatever the radio listener last wrote, or 1 if no category change has
                        // happened.
                        mFeedBackParam.feedbackType = feedbackType
                        // The result arrives through feedbackResult, which is observed in
                        // startObserve.
                        mViewModel.getFeedback(mFeedBackParam)
                    }
                } else {
                    // Reached when either field trims to an empty string, for example content made
                    // only of spaces and newlines. Nothing is sent, and the inputs stay as typed.
                    ToastUtils.showShort("反馈内容或者联系人不能为空")
                }
            }else{
                // Shown when the raw phone text isn't exactly 11 characters, such as a 10-digit
                // entry, or when isMobileNO rejects it. In that case the content is never checked
                // and no request is made.
                ToastUtils.showShort("请输入正确的手机号码")
            }
        }
        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            //弹出Dialog，创建一个自定义样式的Dialog
            showContact()
        }
    }

    //显示联系客服Dialog
    private fun showContact() {
        //这是创建Dialog的方法
        if (mDialog == null) {
            // Created once with the posterDialog style and kept in mDialog, so later calls reuse
            // the same Dialog object.
            mDialog = Dialog(this, R.style.posterDialog)
        }
        // The content view and both click listeners are applied again on every call. Each show
        // therefore inflates dialog_contact anew and binds the handlers to the fresh views.
        mDialog!!.setContentView(R.layout.dialog_contact)
        mDialog!!.findViewById<View>(R.id.iv_close).setOnClickListener {
            mDialog!!.dismiss()
        }
        //复制按钮
        mDialog!!.findViewById<View>(R.id.tv_copy).setOnClickListener {
            val cm =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Puts the fixed text on the primary clipboard under the label "Label", replacing
            // whatever was there. The dialog stays open after copying.
            cm.setPrimaryClip(ClipData.newPlainText("Label", "1000000000"))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }

        //这个方法是设置外部是否可以点击的
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    override fun startObserve() {
        // Each value posted to feedbackResult is shown as a toast, and then the activity finishes
        // whatever the text says. The observer is tied to this activity's lifecycle, so it stops
        // receiving once the activity is destroyed.
        mViewModel.feedbackResult.observe(this, Observer<String> { result ->
            ToastUtils.showShort(result)
            finish()
        })
    }

    /**
     * Resolves FeedbackViewModelScan through Koin with this activity as the owner. The same
     * instance is kept across configuration changes for as long as the activity lives.
     */
    override fun initVM(): FeedbackViewModelScan {
        return getViewModel()
    }
}
