/*
 * Gives the OkHttp client a shared cookie jar and lazily builds an ApiServiceScan for one host
 * type.
 */
package com.cytaria.professional.scan.api

import com.cytaria.professional.scan.ext.CookieClassScan
import okhttp3.OkHttpClient

class ZsRetrofitClientScan (hostType: Int) : BaseRetrofitClientScan() {
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieClassScan.cookieJar)
    }

    /**
     * Built once, on first access, from the constructor's host type.
     */
    val service: ApiServiceScan by lazy { getService(ApiServiceScan::class.java, hostType) }
}
