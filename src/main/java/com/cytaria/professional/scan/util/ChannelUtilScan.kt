package com.cytaria.professional.scan.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtilScan {

    /** The distribution channel named by the manifest's UMENG_CHANNEL meta-data, else "default". */
    fun getChannel(context: Context): String {
        val info = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: "default"
    }
}
