/*
 * Fetches the OCR SDK access token using an API key and secret. It records success or failure in
 * ZsAppConfig.gotToken and then passes the outcome to an optional listener. Both callbacks set the
 * flag before notifying the listener, so a listener that reads gotToken sees the updated value.
 */
package com.cytaria.professional.scan.ui.zsscan

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.baidu.ocr.sdk.OCR
import com.baidu.ocr.sdk.OnResultListener
import com.baidu.ocr.sdk.exception.OCRError
import com.baidu.ocr.sdk.model.AccessToken
import com.cytaria.professional.scan.config.ZsAppConfig

object OcrUtilScan {


    fun initOcr(context: Context, listener: InitListener? = null) {
        OCR.getInstance(context).initAccessTokenWithAkSk(object :  OnResultListener<AccessToken?>{
            override fun onResult(result: AccessToken) {
                // The token itself is not logged
                Log.e("AK，SK方式获取token成功", "信息")
                ZsAppConfig.gotToken = true
                listener?.onResult(true)
            }

            override fun onError(error: OCRError) {
                error.printStackTrace()
                Log.e("AK，SK方式获取token失败", error.message.toString())
                // Only two error codes show a toast to the user. Every other error is only logged,
                // and the listener still receives false.
                when (error.errorCode) {
                    283504 -> toToast(context, "请检查网络是否连接!")
                    283602 -> toToast(context, "请确保不要改变设备的本地时间!")
                }
                ZsAppConfig.gotToken = false
                listener?.onResult(false)
            }
        }, context, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY")
    }

    private fun toToast(context: Context, text: String) {
        // Posting to the main looper lets this be called from any thread, because the toast is
        // always shown on the UI thread.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    interface InitListener {
        /**
         * The value is nullable, but initOcr only ever passes true or false.
         */
        fun onResult(ret: Boolean?)
    }


}
