/*
 * Requests the OCR SDK access token with an API key and a secret key, then reports the outcome in
 * two ways: as the boolean hasGotToken written through MmkvUtilScan, and through the optional
 * InitListener.
 */
package com.cytaria.professional.scan.ui.scan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.cytaria.professional.scan.util.MmkvUtilScan

object OcrUtilScan {

    /**
     * 以AK，SK方式初始化
     */
    fun initOcr(context: Context, listener: InitListener? = null) {

        OCR.getInstance(context).initAccessTokenWithAkSk(object : OnResultListener<AccessToken> {

            override fun onResult(result: AccessToken) {
                // 调用成功，返回AccessToken对象
                Log.e("AK，SK方式获取token成功", "信息")
                // Rewritten on every attempt, so the flag holds the outcome of the latest one.
                MmkvUtilScan.set("hasGotToken", true)
                listener?.onResult(true)
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                // 调用失败
                Log.e("AK，SK方式获取token失败", error.message.toString())
                // Only these two error codes show a toast; any other error is only logged.
                when (error.errorCode) {
                    283504 -> {
                        toToast(context, "请检查网络是否连接!")
                    }
                    283602 -> {
                        toToast(context, "请确保不要改变设备的本地时间!")
                    }
                }
                MmkvUtilScan.set("hasGotToken", false)
                listener?.onResult(false)
            }
        }, context, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY")


    }

    /**
     * 子线程中的吐司交给主线程显示，调用线程随即返回
     */
    private fun toToast(context: Context, text: String?) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Receives true on success and false on error; with no listener, the stored flag is the only
     * record of the outcome.
     */
    interface InitListener {
        fun onResult(result: Boolean?)
    }
}
