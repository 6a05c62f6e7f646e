/*
 * Centered confirm/cancel dialog with a transparent window background: onCreate inflates the
 * layout, then initView wires both buttons to one shared click handler. Cancel only dismisses.
 * Confirm calls the listener's sure() first and then dismisses. The listener can be set through
 * the property or the setter, and it may stay null.
 */
package com.cytaria.professional.scan.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.cytaria.professional.scan.R

/**
 * 删除记录弹窗
 */
class DeleteHistoryDialogScan(private val activity: Activity) : Dialog(activity, R.style.CustomDialogStyle) {
    var listener: OnSelectButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_add_history_scan)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window!!.attributes.gravity = Gravity.CENTER
        // Replaces the default dialog window background, so only the layout's own drawing shows.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    private fun initView() {
        // findViewById only finds these views after setContentView, so initView must stay after it
        // in onCreate.
        findViewById<View>(R.id.tv_cancel_scan).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tv_sure).setOnClickListener(mClickListener())
    }

    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_cancel_scan -> this@DeleteHistoryDialogScan.dismiss()
                R.id.tv_sure -> {
                    // With no listener set, confirm simply closes the dialog.
                    listener?.sure()
                    this@DeleteHistoryDialogScan.dismiss()
                }
            }
        }
    }

    interface OnSelectButtonListener {
        fun sure()
    }

    fun setOnSelectButtonListener(selectButtonListener: OnSelectButtonListener?) {
        listener = selectButtonListener
    }
}
