package com.cytaria.professional.scan.util

import android.content.Context
import android.net.ConnectivityManager
import com.cytaria.professional.scan.app.MyApplicationZsScan
import com.cytaria.professional.scan.bean.base.ResultDataScan

/** Runs a request and turns any exception it throws into ResultDataScan.Error. */
suspend fun <T : Any> safeApiCall(call: suspend () -> ResultDataScan<T>): ResultDataScan<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResultDataScan.Error(e)
    }
}

/** True when the active network is connected. */
fun isInternetAvailable(): Boolean {
    val manager = MyApplicationZsScan.CONTEXT
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val info = manager.activeNetworkInfo
    return info != null && info.isConnected
}
