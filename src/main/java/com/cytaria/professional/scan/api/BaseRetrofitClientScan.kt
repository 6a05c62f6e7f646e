package com.cytaria.professional.scan.api

import com.cytaria.professional.scan.app.MyApplicationZsScan
import com.cytaria.professional.scan.util.ChannelUtilScan
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds a Retrofit service on OkHttp with the common headers and Gson. The system property
 * `api.host` (a base URL, or host:port) points every service at another server, e.g. a local
 * stand-in of the backend.
 */
abstract class BaseRetrofitClientScan {

    /** Lets a client add its own settings (cookies and the like) to the OkHttp builder. */
    abstract fun handleBuilder(builder: OkHttpClient.Builder)

    fun <T> getService(serviceClass: Class<T>, hostType: Int): T {
        val builder = OkHttpClient.Builder()
            .addInterceptor(HttpCommonInterceptorScan(commonHeaders()))
        handleBuilder(builder)
        return Retrofit.Builder()
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl(hostType))
            .build()
            .create(serviceClass)
    }

    private fun baseUrl(hostType: Int): String {
        val host = System.getProperty("api.host")
        if (host.isNullOrEmpty()) return getHost(hostType)
        val url = if (host.contains("://")) host else "http://$host"
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun commonHeaders(): Map<String, Any> {
        val context = MyApplicationZsScan.CONTEXT
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        return mapOf(
            "channel" to ChannelUtilScan.getChannel(context),
            "version" to version
        )
    }
}
