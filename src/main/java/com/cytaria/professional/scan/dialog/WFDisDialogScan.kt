/*
 * Shows a bottom-anchored, full-width confirmation dialog that back presses and outside taps
 * cannot close, so only its two buttons dismiss it. onCreate inflates the layout, sets the window
 * attributes and then wires both buttons to one shared click listener. Confirm calls the
 * registered listener's sure() before dismissing, and cancel only dismisses. A null context throws
 * at construction because of the !!.
 */
package com.cytaria.professional.scan.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.cytaria.professional.scan.R

/**
 * Describe:断开连接弹窗
 *
 */
class WFDisDialogScan(context: Context?) : Dialog(context!!, R.style.dialog) {
    /**
     * Optional callback; when it is null, confirming still dismisses the dialog.
     */
    var listener: OnSelectButtonListener? = null

    interface OnSelectButtonListener {
        fun sure()
    }

    private fun initView() {
        findViewById<View>(R.id.tv_cancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_connect).setOnClickListener(mClickListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wf_disconnect)

        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val params = window!!.attributes
        // 设置底部显示
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Must follow setContentView, since both view lookups need the inflated layout.
        initView()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // A click from any other view id matches neither branch and does nothing.
            when (v.id) {
                R.id.tv_cancel -> {
                    dismiss()
                }

                R.id.tv_connect -> {
                    listener?.sure()
                    dismiss()
                }
            }
        }
    }
}
