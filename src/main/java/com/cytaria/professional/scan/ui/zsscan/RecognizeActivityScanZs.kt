/*
 * Runs a single recognition pass on the saved capture. It writes a downscaled copy to the cache
 * for display, shows the animation, and sends the original file to general OCR. A 50-second
 * timeout and, on success, a 2-second delayed navigation both go through one main-looper handler,
 * which onDestroy clears. A non-empty word list opens ScanResultActivityScan with the compressed
 * image path. An empty list or a parse failure shows a toast and finishes the page.
 */
package com.cytaria.professional.scan.ui.zsscan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.baidu.ocr.sdk.utils.ImageUtil
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.ScanBeanScan
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan
import com.cytaria.professional.scan.ui.scan.FileUtilScan
import com.cytaria.professional.scan.ui.scan.RecognizeServiceScan
import com.cytaria.professional.scan.ui.scan.ScanResultActivityScan
import com.blankj.utilcode.util.LogUtils
import java.io.File
import kotlinx.android.synthetic.main.activity_recognize_scan.*

/**
 * 识别中页
 */
class RecognizeActivityScanZs : ZsBaseActivityScan() {

    override fun setLayoutId(): Int {
        return R.layout.activity_recognize_scan
    }

    // This handler holds both the timeout and the delayed navigation, so clearing it in onDestroy
    // cancels both.
    val handler = Handler(Looper.getMainLooper())


    override fun initData() {
        val file = FileUtilScan.getSaveFile(this)
        val filePath = file.absolutePath
        // Naming the file by the current time in milliseconds gives each run its own cache file.
        val mCompressFile = File(cacheDir, System.currentTimeMillis().toString())
        // The copy is bounded to 1280 by 1280 and is only displayed and passed to the result page.
        // Recognition still reads the original filePath.
        ImageUtil.resize(filePath, mCompressFile.absolutePath, 1280, 1280)
        Glide.with(this).load(mCompressFile).into(iv_scan_result)
        animationView.visibility = View.VISIBLE
        // Nothing cancels the timeout when a result arrives; only onDestroy removes it. The
        // isFinishing check skips the toast and finish once the page is already closing.
        handler.postDelayed({
            if (!isFinishing) {
                Toast.makeText(
                    this@RecognizeActivityScanZs,
                    "识别超时，请重新扫描！",
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }, 50000)
        RecognizeServiceScan.recGeneralBasic(this, filePath, object : RecognizeServiceScan.ServiceListener {
            override fun onResult(result: String?) {
                try {
                    LogUtils.e("scan result $result -- image${mCompressFile.absolutePath}")
                    // A null or malformed result makes the parse or the words_result access on the
                    // next line throw. Either way, control lands in the catch block with the
                    // generic error toast.
                    val type = object : TypeToken<ScanBeanScan>() {}.type
                    val scanBean = Gson().fromJson<ScanBeanScan>(result, type)
                    // A missing list and an empty list are treated the same way and lead to the
                    // empty-result toast.
                    if (!scanBean.words_result.isNullOrEmpty()) {
                        if (!isFinishing) {
                            // Keeps the animation showing for 2 s, then opens the result page with
                            // type 1, the compressed image path and the recognised words.
                            handler.postDelayed({
                                // This check runs again because the page may start finishing
                                // during the 2-second delay.
                                if (isFinishing) return@postDelayed
                                animationView.visibility = View.GONE
                                ScanResultActivityScan.actionStart(
                                    this@RecognizeActivityScanZs,
                                    1,
                                    mCompressFile.absolutePath,
                                    null,
                                    scanBean.words_result
                                )
                            }, 2000)
                        }
                    } else {
                        if (!isFinishing) {
                            Toast.makeText(
                                this@RecognizeActivityScanZs,
                                "识别结果为空，请重新扫描！",
                                Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        }
                    }
                } catch (e: Exception) {
                    // Any exception in the callback, including one from parsing, ends the page the
                    // same way.
                    if (!isFinishing) {
                        Toast.makeText(
                            this@RecognizeActivityScanZs,
                            "识别异常，请重新扫描！",
                            Toast.LENGTH_SHORT
                        ).show()
                        finish()
                    }
                }
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // This removes every pending runnable so neither the timeout nor the navigation runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
    }

}
