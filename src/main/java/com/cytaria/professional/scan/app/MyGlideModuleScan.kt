/*
 * Sets Glide's default request options for every load. It decodes as RGB_565 on devices that
 * report low RAM and as ARGB_8888 otherwise, and it disallows hardware bitmaps in both cases.
 * applyOptions chooses the format and configureDecodeFormat applies it to the builder.
 */
package com.cytaria.professional.scan.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class MyGlideModuleScan : AppGlideModule() {
    //设置Glide 默认使用的解码格式，低内存设备上使用Rgb565
    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        configureDecodeFormat(
            requestOptions,
            if ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice)
                DecodeFormat.PREFER_RGB_565
            else
                DecodeFormat.PREFER_ARGB_8888, builder
        )
    }

    @SuppressLint("CheckResult")
    fun configureDecodeFormat(requestOptions: RequestOptions, format: DecodeFormat, builder: GlideBuilder) {
        requestOptions.format(format)
        requestOptions.disallowHardwareConfig()
        builder.setDefaultRequestOptions(requestOptions)
    }

    /**
     * Returning false stops Glide from scanning the manifest for legacy GlideModule entries.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
