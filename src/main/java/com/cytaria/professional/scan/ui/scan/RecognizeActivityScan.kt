/*
 * Shrinks the image at FileUtilScan.getSaveFile into a cache copy, shows that copy with a loading
 * animation, and sends the saved image path for text recognition through RecognizeServiceScan. The
 * reply is parsed with Gson into ScanBeanScan. A null or empty words_result, or a parse error,
 * shows a toast and closes the page; otherwise the words and the copy's path go to
 * ScanResultActivityScan. A 50-second timeout runs alongside, and every step that shows a toast or
 * opens a page first checks isFinishing, so a closing activity does nothing.
 */
package com.cytaria.professional.scan.ui.scan

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.baidu.ocr.sdk.utils.ImageUtil
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.bean.ScanBeanScan
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.blankj.utilcode.util.LogUtils
import java.io.File

class RecognizeActivityScan : BaseActivityScan() {
    /**
     * Bound to the main looper, so both delayed runnables and their view and toast work run on the
     * UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    override fun setLayoutId(): Int {
        return R.layout.activity_recognize
    }

    override fun initView(savedInstanceState: Bundle?) {



    }

    override fun initData() {

        val imagePathForDir = FileUtilScan.getSaveFile(this)
        val imagePath = imagePathForDir.absolutePath
        // Named by the current time in milliseconds, so each run writes a new cache file; this
        // copy, not the source, is displayed and passed on to the result page.
        val tempFile = File(cacheDir, System.currentTimeMillis().toString())
        // 缩小图片尺寸
        ImageUtil.resize(imagePath, tempFile.absolutePath, 1280, 1280)

        Glide.with(this).load(tempFile).into(findViewById<ImageView>(R.id.iv_scan_result))

        findViewById<LottieAnimationView>(R.id.animationView).visibility = View.VISIBLE
        // The activity's main-thread handler runs both the timeout and the later delayed jump, and
        // drops them in onDestroy.
        handler.postDelayed({
            if (!this@RecognizeActivityScan.isFinishing){
                Toast.makeText(this, "识别超时，请重新扫描！", Toast.LENGTH_SHORT).show()
                finish()
            }
        }, 50000L)

        RecognizeServiceScan.recGeneralBasic(this, imagePath,
                object : RecognizeServiceScan.ServiceListener {
                    override fun onResult(result: String) {
                        try {
                            LogUtils.d("scan result $result -- image${tempFile.absolutePath}")
                            val type = object : TypeToken<ScanBeanScan>() {}.type
                            val gson = Gson()
                            val gsonBean = gson.fromJson<ScanBeanScan>(result, type)

                            val wordResult = gsonBean.words_result
                            // Null and empty lists are treated alike: both end the page, and the
                            // return skips scheduling the result jump.
                            if (wordResult == null || wordResult.isEmpty()){
                                if (!this@RecognizeActivityScan.isFinishing) {
                                    Toast.makeText(
                                            this@RecognizeActivityScan, "识别结果为空，请重新扫描！", Toast.LENGTH_SHORT).show()
                                    finish()
                                }
                                return
                            }
                            if (!this@RecognizeActivityScan.isFinishing) {
                                // Waits 2 seconds before hiding the animation and opening the
                                // result page with type 1.
                                handler.postDelayed({
                                    // Checked again because the page may have closed during the
                                    // 2-second wait, for example through the timeout.
                                    if (this@RecognizeActivityScan.isFinishing) return@postDelayed
                                    findViewById<LottieAnimationView>(R.id.animationView).visibility = View.GONE
                                    ScanResultActivityScan.actionStart(
                                            this@RecognizeActivityScan, 1, tempFile.absolutePath, null,
                                            gsonBean.words_result)
                                }, 2000)
                            }
                        } catch (e: Exception) {
                            // Any exception in parsing or scheduling, such as malformed JSON, ends
                            // here with a toast and closes the page.
                            if (!this@RecognizeActivityScan.isFinishing) {
                                Toast.makeText(
                                        this@RecognizeActivityScan, "识别异常，请重新扫描！", Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }
}
