/*
 * Starts the web screens with url, title and, for one of them, type extras. showWeb opens
 * WAActivity2 without a type, while showWebWithType opens WAActivityScan3 with type defaulting to
 * 0, which makes that screen refetch the agreement config. WebLoadCallBack names the page-load
 * events, and SimpleWebLoadCallBack implements each of them as a no-op.
 */
package com.cytaria.professional.scan.ui.web

import android.content.Context
import android.content.Intent

object WebHelperScan {
    const val VIP_URL = "https://app.example/h5?version=0.3"
    /**
     * WAActivityScan3.getBundleExtras reads these same literal keys, so renaming one here breaks
     * that screen.
     */
    const val ARG_URL = "url"
    const val ARG_TITLE = "title"
    const val ARG_TYPE = "type"

    fun showWeb(context: Context, url: String?, title: String?) {
        val intent = Intent(context, WAActivity2::class.java)
        intent.putExtra(ARG_URL, url)
        intent.putExtra(ARG_TITLE, title)
        context.startActivity(intent)
    }
    /**
     * context must not be null, because the !! throws before any activity is started.
     */
    fun showWebWithType(context: Context?, url: String?, title: String?,type: Int = 0) {
        val intent = Intent()
        intent.putExtra(ARG_URL, url)
        intent.putExtra(ARG_TITLE, title)
        intent.putExtra(ARG_TYPE, type)
        intent.setClass(context!!, WAActivityScan3::class.java)
        context.startActivity(intent)
    }

    /**
     * 页面状态回调
     */
    interface WebLoadCallBack {
        //页面开始加载
        fun loadBefore(url: String)

        //加载完成
        fun loadComplete(url: String)

        //加载出错
        fun loadError(url: String)
    }

    class SimpleWebLoadCallBack : WebLoadCallBack {
        //页面开始加载
        override fun loadBefore(url: String) {}

        //加载完成
        override fun loadComplete(url: String) {}

        //加载出错
        override fun loadError(url: String) {}
    }
}
