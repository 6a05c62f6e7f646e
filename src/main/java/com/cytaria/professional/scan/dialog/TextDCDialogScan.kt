/*
 * Dialog with three exclusive choice rows (view ids rl_pdf, rl_doc, rl_txt) and a confirm button,
 * each registered through RxUtilsScan.doubleClick. Tapping a row records a number in type and
 * swaps the three check icons so that only that row shows as selected. Confirm passes id and
 * content to FileUtilScan.writeTxtToFile and forwards its Boolean result to the listener, then
 * dismisses.
 */
package com.cytaria.professional.scan.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.scan.FileUtilScan
import com.cytaria.professional.scan.util.RxUtilsScan

/**
 * 文档下载格式
 */
class TextDCDialogScan(
    private val activity: Activity, private val id: Int? = 0,
    private val content: String? = null
) : Dialog(activity, R.style.CustomDialogStyle) {
    var listener: OnSelectButtonListener? = null

    private var ivPdf: ImageView? = null
    private var ivDoc: ImageView? = null
    private var ivTxt: ImageView? = null
    /**
     * 0 until a row is tapped, then 1 for the pdf row, 2 for doc and 3 for txt.
     */
    private var type :Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_text_dc_scan)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    private fun initView() {
        // These are cached once because every row handler below resets all three backgrounds on
        // each tap.
        ivPdf = findViewById(R.id.iv_pdf)
        ivDoc = findViewById(R.id.iv_doc)
        ivTxt = findViewById(R.id.iv_txt)
        RxUtilsScan.doubleClick(
            findViewById<RelativeLayout>(R.id.rl_pdf),
            object : RxUtilsScan.OnEvent {
                override fun onEventClick() {
                    type = 1
                    // The tapped row gets ic_selete_true and the other two get ic_selete_false, so
                    // exactly one icon looks selected after any tap.
                    ivPdf!!.setBackgroundResource(R.drawable.ic_selete_true)
                    ivDoc!!.setBackgroundResource(R.drawable.ic_selete_false)
                    ivTxt!!.setBackgroundResource(R.drawable.ic_selete_false)
                }
            })

        RxUtilsScan.doubleClick(
            findViewById<RelativeLayout>(R.id.rl_doc),
            object : RxUtilsScan.OnEvent {
                override fun onEventClick() {
                    type = 2
                    ivPdf!!.setBackgroundResource(R.drawable.ic_selete_false)
                    ivDoc!!.setBackgroundResource(R.drawable.ic_selete_true)
                    ivTxt!!.setBackgroundResource(R.drawable.ic_selete_false)
                }
            })

        RxUtilsScan.doubleClick(
            findViewById<RelativeLayout>(R.id.rl_txt),
            object : RxUtilsScan.OnEvent {
                override fun onEventClick() {
                    type = 3
                    ivPdf!!.setBackgroundResource(R.drawable.ic_selete_false)
                    ivDoc!!.setBackgroundResource(R.drawable.ic_selete_false)
                    ivTxt!!.setBackgroundResource(R.drawable.ic_selete_true)
                }
            })

        RxUtilsScan.doubleClick(
            findViewById<TextView>(R.id.tv_sure),
            object : RxUtilsScan.OnEvent {
                override fun onEventClick() {
                    // The write only runs when a listener is set. id defaults to 0, but if a
                    // caller passes null explicitly, id!! throws NullPointerException here.
                    if (listener != null) {
                        listener?.sure(
                            FileUtilScan.writeTxtToFile(
                                activity,
                                id!!, content
                            )
                        )
                    }
                    // Dismisses whether the write succeeded or not, so the caller learns the
                    // outcome only through sure(Boolean).
                    this@TextDCDialogScan.dismiss()
                }
            })
    }

    interface OnSelectButtonListener {
        /**
         * success carries the value returned by FileUtilScan.writeTxtToFile.
         */
        fun sure(success: Boolean)
    }

    fun setOnSelectButtonListener(selectButtonListener: OnSelectButtonListener?) {
        listener = selectButtonListener
    }
}
