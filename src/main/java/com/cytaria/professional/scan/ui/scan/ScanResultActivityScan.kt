/*
 * Shows one OCR text result, saves it as a new history entry, and offers copy, export, edit and
 * share actions on it. Callers go through actionStart, which stores the type, image URL and text
 * in companion fields before starting the screen. initData reads those fields, so they must be set
 * before the activity is created. Export requests storage permission and passes the outcome to
 * ScanPermissionConsumer, which also reads mResult; its dialog listener sets isDC, which gates
 * sharing. Edits come back through onActivityResult and are written to the same history record.
 */
package com.cytaria.professional.scan.ui.scan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.HistoryBeanScan
import com.cytaria.professional.scan.bean.ScanBeanScan
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.cytaria.professional.scan.util.DateUtilScan
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.cytaria.professional.scan.util.RxUtilsScan
import com.cytaria.professional.scan.util.ScanResultUtilsScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import com.umeng.analytics.MobclickAgent
import com.blankj.utilcode.util.LogUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.util.Calendar

class ScanResultActivityScan : BaseActivityScan() {

    /**
     * Id of the history entry created in initData. It also names the exported txt file and is
     * passed to the export dialog.
     */
    var historyId = 0

    /**
     * Built in initData only for types 1 and 2. It is handed to the edit screen and updated in
     * onActivityResult.
     */
    var historyBean: HistoryBeanScan? = null

    /**
     * Set by ScanSelectListener from the export dialog's result; while it is false, the share
     * button only shows a toast.
     */
    var isDC = false

    override fun setLayoutId(): Int {
        return R.layout.activity_scan_result
    }

    override fun initView(savedInstanceState: Bundle?) {
        //沉浸
        StatusBarUtilScan.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_scan_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        RxUtilsScan.doubleClick(findViewById<LinearLayout>(R.id.ll_scan_1), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                // Copies the companion mResult, so after an edit the clipboard receives the edited
                // text.
                MobclickAgent.onEvent(this@ScanResultActivityScan, "yjsmw_copy")
                //获取剪贴板管理器
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 创建普通字符型ClipData
                val mClipData = ClipData.newPlainText("Label", mResult)
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData)
                Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
            }
        })

        RxUtilsScan.doubleClick(findViewById<LinearLayout>(R.id.ll_scan_2), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ScanResultActivityScan, "yjsmw_dc")
                checkAndRequestPermission()
            }
        })

        RxUtilsScan.doubleClick(findViewById<TextView>(R.id.tv_jd), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                // Opens the edit screen with request code 200; the edited text comes back through
                // onActivityResult.
                MobclickAgent.onEvent(this@ScanResultActivityScan, "yjsmw_jd")
                // 更改扫描识别结果
                CheckResultActivityScan.actionStart(this@ScanResultActivityScan, REQUEST_CODE_CHANGE_RESULT, historyBean)
            }
        })
        RxUtilsScan.doubleClick(findViewById<ImageView>(R.id.iv_share), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ScanResultActivityScan, "yjsmw_share")
                // The shared file is filesDir/<historyId>-<app name>.txt, for example 5-<app
                // name>.txt when the history id is 5.
                if (isDC) {
                    ShareFileScan.openFileByApp(
                        this@ScanResultActivityScan,
                        File(
                            filesDir,
                            historyId.toString() + "-" + resources.getString(R.string.app_name) + ".txt"
                        )
                    )
                } else {
                    Toast.makeText(application, "请先导出指定格式，再分享!", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        //用于申请和确认权限
        val rxPermission = RxPermissions(this)
        // requestEachCombined emits a single Permission that is granted only when both storage
        // permissions are granted, so the consumer runs once per request.
        rxPermission.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(
                ScanPermissionConsumer(this)
            )

    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_scan_content).text = mResult
        // The edit action is shown only for type 1; any other value leaves the layout's default
        // visibility.
        when (mType) {
            1 -> findViewById<TextView>(R.id.tv_jd).visibility = View.VISIBLE
            2 -> findViewById<TextView>(R.id.tv_jd).visibility = View.GONE
        }
        // Each opening of the screen takes the next id from the stored counter and writes it back:
        // a stored 4 gives id 5 and stores 5.
        historyId = MmkvUtilScan.getInt("history_id") + 1
        MmkvUtilScan.set("history_id", historyId)

        // Both types build the same record, stamped with the current time; for any other type no
        // record is created and historyBean stays null.
        when (mType) {
            1 -> {
                historyBean = HistoryBeanScan()
                historyBean?.apply {
                    id = historyId
                    imageUrl = mImageUrl
                    isSelected = false
                    result = mResult
                    time = DateUtilScan.dateToStr(Calendar.getInstance().time, "yyyy/MM/dd HH:mm")
                }
                ScanResultUtilsScan.insertHistory(historyBean!!)
            }

            2 -> {
                historyBean = HistoryBeanScan()
                historyBean?.apply {
                    id = historyId
                    imageUrl = mImageUrl
                    isSelected = false
                    result = mResult
                    time = DateUtilScan.dateToStr(Calendar.getInstance().time, "yyyy/MM/dd HH:mm")
                }
                ScanResultUtilsScan.insertHistory(historyBean!!)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Accepts only a confirmed result from the edit screen launched with
        // REQUEST_CODE_CHANGE_RESULT.
        if (requestCode == REQUEST_CODE_CHANGE_RESULT && resultCode == Activity.RESULT_OK && data != null) {
            // getStringExtra returns null when the extra is absent, which would clear the shown
            // text and the stored result.
            mResult = data.getStringExtra("changeResult")
            LogUtils.e("edit result $mResult")
            historyBean?.result = mResult
            findViewById<TextView>(R.id.tv_scan_content).text = historyBean?.result
            // Writes the edited text into the record that initData inserted.
            ScanResultUtilsScan.updateHistory(historyBean!!)
        }
    }

    private val REQUEST_CODE_CHANGE_RESULT = 200

    /**
     * The launch data travels in static fields rather than intent extras, so the screen only sees
     * the values from the most recent actionStart.
     */
    companion object {

        var mType = 0
        var mImageUrl: String? = null
        var mResult: String? = null

        fun actionStart(
            activity: Activity, type: Int,
            url: String? = null,
            content: String? = null,
            words_result: List<ScanBeanScan.WordsResultBean>? = null
        ) {
            mType = type
            mImageUrl = url
            val intent = Intent(activity, ScanResultActivityScan::class.java)
            // Type 2 takes ready-made text. Type 1 builds the text from the recognized words and
            // also finishes the calling activity. Any other type starts nothing.
            when (type) {
                2 -> {
                    mResult = content
                    activity.startActivity(intent)
                }
                1 -> {
                    // Every word line is followed by a newline, so the words ab and cd give ab,
                    // newline, cd, newline; an empty or null list leaves mResult at its previous
                    // value.
                    if (!words_result.isNullOrEmpty()) {
                        var str = ""
                        words_result.forEach {
                            str += (it.words + "\n")
                        }
                        mResult = str
                    }
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }

}
