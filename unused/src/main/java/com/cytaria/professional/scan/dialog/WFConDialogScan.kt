/*
 * Shows a centered dialog that back presses and outside taps cannot close. It displays a given
 * network name, takes a password and has a toggle that shows or masks the typed text. onCreate
 * inflates the layout and calls initView, which looks up the views and attaches one shared click
 * listener to the toggle and both buttons. Confirm hides the keyboard and rejects input shorter
 * than 8 characters with a toast; otherwise it passes the text to the listener's sure() and
 * dismisses. Cancel only dismisses.
 */
package com.cytaria.professional.scan.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.view.LastInputEditTextScan

import common.ScanDefinition.util.util.ToastUtil

/**
 * Describe:自定义弹窗
 *
 */
class WFConDialogScan(private val activity: Activity, private val wifiName: String) :
    Dialog(activity, R.style.dialog) {
    var listener: OnSelectButtonListener? = null
    /**
     * False means the text is masked; each toggle click flips it and swaps the transformation and
     * the eye icon together.
     */
    private var isShowPwd: Boolean = false
    private var mEtPwd: LastInputEditTextScan? = null
    private var ivEye: ImageView? = null
    private var tvName: TextView? = null

    interface OnSelectButtonListener {
        fun sure(pwd: String)
    }

    /**
     * Hides the keyboard using this dialog's window token, which requires the window to exist.
     */
    private fun hideSoftKeyBoardDialog(activity: Activity) {
        try {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(window!!.decorView.windowToken, 0)
        } catch (e: Exception) {

        }
    }

    /**
     * Must run after setContentView, since every lookup and the !! on tvName need the inflated
     * layout.
     */
    private fun initView() {
        tvName = findViewById(R.id.tv_name)
        mEtPwd = findViewById(R.id.et_pwd)
        ivEye = findViewById(R.id.iv_eye)

        // 密码显隐切换
        findViewById<View>(2131231013).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_connect).setOnClickListener(mClickListener())

        tvName!!.text = wifiName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wf_connect)

        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val window = window
        val params: WindowManager.LayoutParams = window!!.attributes
        // 设置居中显示
        params.gravity = Gravity.CENTER
        // A color drawable of value 0, which is fully transparent, replaces the window background.
        window.setBackgroundDrawable(ColorDrawable(0))

        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {

                // Masked text uses the password transformation, and shown text switches to
                // HideReturnsTransformationMethod so the characters display as typed.
                2131231013 -> {
                    if (isShowPwd) {
                        isShowPwd = false
                        mEtPwd!!.transformationMethod = PasswordTransformationMethod.getInstance()
                        ivEye!!.setImageResource(R.mipmap.wf_close_eye)
                    } else {
                        isShowPwd = true
                        mEtPwd!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        ivEye!!.setImageResource(R.mipmap.open_eye)
                    }
                }

                R.id.tv_cancel -> {
                    dismiss()
                }

                R.id.tv_connect -> {
                    hideSoftKeyBoardDialog(activity)
                    // Example: a 7-character entry shows the toast and keeps the dialog open,
                    // while an 8-character one passes; the count includes spaces, and the keyboard
                    // is hidden in both cases.
                    if (mEtPwd!!.text!!.length < 8) {
                        ToastUtil.show("请至少输入8位有效密码")
                        return
                    }
                    // The listener receives the text as a string; when no listener is set, the
                    // dialog still closes.
                    listener?.sure(mEtPwd!!.text.toString())
                    dismiss()
                }
            }
        }
    }
}
