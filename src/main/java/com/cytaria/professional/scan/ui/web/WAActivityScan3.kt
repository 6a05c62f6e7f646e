/*
 * Shows one of two agreement pages in a WebView, chosen by the "url" extra. That value is not
 * loaded itself: it is the MMKV key under which the real address is cached. initData reads the
 * extras and then initViewsAndEvents sets up the status bar and the WebView. Type 0 always
 * refetches the agreement config through getAgreementList before loadWebView picks the cached
 * address; other types try the cache first. Once a matching page finishes loading, webClien writes
 * the stored token into its localStorage. Payment links are rerouted, and a saved redirect_url is
 * loaded again in onResume.
 */
package com.cytaria.professional.scan.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.api.NEW_URL
import com.cytaria.professional.scan.api.ZsRetrofitClientScan
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import kotlinx.android.synthetic.main.activity_wa3.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.HashMap

class WAActivityScan3 : BaseActivityScan() {

    /**
     * Used as the MMKV key for the address to load; only two fixed values are recognised, and
     * anything else ends on the error URL or loads nothing.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * Read from the "type" extra, with 0 as the default. A value of 0 forces a config fetch; any
     * other value uses the cached address first.
     */
    private var mType: Int = 0
    /**
     * Set after the token is written through evaluateJavascript, so later page finishes on API 19+
     * skip the injection.
     */
    var isLoad: Boolean = false
    /**
     * Taken from a payment gateway URL in shouldOverrideUrlLoading; onResume loads it once and
     * then clears it.
     */
    var redirect_url: String? = null

    override fun setLayoutId(): Int = R.layout.activity_wa3

    /**
     * 获取Bundle数据
     */
    fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    /**
     * Page script reaches this through the "android" bridge registered in initWebView; it closes
     * the screen with RESULT_OK and an empty Intent.
     */
    @JavascriptInterface
    fun goMain() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Extras must be read before initViewsAndEvents because its branches depend on mType and mUrl.
     * With no extras, mType stays 0 and mUrl stays null, so the config is fetched and loadWebView
     * falls through to the error URL.
     */
    override fun initData() {
        val extras = intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        initViewsAndEvents()
    }

    fun initLisenter() {
        iv_back.setOnClickListener {
            finish()
        }
    }

    /**
     * Runs on the main dispatcher and caches each entry's protocolUrl under the key for its
     * protocolType (1 or 2). Other types are ignored, and a later entry of the same type
     * overwrites an earlier one. loadWebView runs after success, after a non-200 code and after an
     * exception, so the page always falls back to whatever is cached.
     */
    private fun getAgreementList() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val body =
                    ZsRetrofitClientScan(NEW_URL).service.getAgreementConfig()
                if (body.code == 200) {
                    body.data?.let { list ->
                        for (bean in list) {
                            if (bean?.protocolType == 1) {
                                MmkvUtilScan.set(
                                    "https://h5.ntyy888.com/protocol-config/zysmds/37867bc4fd3d40d79dea662e11f7d0ab.html",
                                    bean.protocolUrl
                                )
                            }
                            if (bean?.protocolType == 2) {
                                MmkvUtilScan.set(
                                    "https://h5.ntyy888.com/protocol-config/zysmds/26216d66042148968603c404776e22cf.html",
                                    bean.protocolUrl
                                )
                            }
                        }
                    }
                }
                loadWebView()
            } catch (e: java.lang.Exception) {
                loadWebView()
            }
        }
    }

    /**
     * Maps the requested key to its cached address. An unknown key or an empty cache entry loads
     * the error URL instead; for example, a cached type-1 protocolUrl makes the first branch load
     * that address.
     */
    private fun loadWebView() {
        when (mUrl) {
            "https://h5.ntyy888.com/protocol-config/zysmds/37867bc4fd3d40d79dea662e11f7d0ab.html" -> {
                if (!MmkvUtilScan.getString("https://h5.ntyy888.com/protocol-config/zysmds/37867bc4fd3d40d79dea662e11f7d0ab.html").isNullOrEmpty()) {
                    webView?.loadUrl(MmkvUtilScan.getString("https://h5.ntyy888.com/protocol-config/zysmds/37867bc4fd3d40d79dea662e11f7d0ab.html"))
                } else {
                    webView?.loadUrl("https://error/")
                }
            }
            "https://h5.ntyy888.com/protocol-config/zysmds/26216d66042148968603c404776e22cf.html" -> {
                if (!MmkvUtilScan.getString("https://h5.ntyy888.com/protocol-config/zysmds/26216d66042148968603c404776e22cf.html").isNullOrEmpty()) {
                    webView?.loadUrl(MmkvUtilScan.getString("https://h5.ntyy888.com/protocol-config/zysmds/26216d66042148968603c404776e22cf.html"))
                } else {
                    webView?.loadUrl("https://error/")
                }
            }
            else -> {
                webView?.loadUrl("https://error/")
            }
        }
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        val webSettings = webView.settings
        //设置WebView属性，能够执行Javascript脚本
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webView.webViewClient = webClien
        webView.webChromeClient = webChomrClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging follows the app's debuggable flag, so it is on only in debuggable
            // builds.
            WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)

        }
        webView.addJavascriptInterface(
            this,
            "android"
        )
    }

    /**
     * Copies each page title into the top bar, replacing whatever the layout showed.
     */
    val webChomrClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            tv_title!!.text = title
        }
    }
    /**
     * Returns true only when mUrl is one of the two agreement keys, both URLs are non-empty, and
     * the loaded page has the same scheme, host and port as the cached address. Scheme and host
     * are compared without case, and paths are ignored, so any path on the same https host matches
     * while an http page on that host does not. When neither URL has a port, both give -1 and
     * compare equal.
     */
    private fun isAgreementPage(url: String?): Boolean {
        val key = mUrl ?: return false
        if (key != "https://h5.ntyy888.com/protocol-config/zysmds/37867bc4fd3d40d79dea662e11f7d0ab.html" &&
            key != "https://h5.ntyy888.com/protocol-config/zysmds/26216d66042148968603c404776e22cf.html"
        ) {
            return false
        }
        val expected = MmkvUtilScan.getString(key)
        if (url.isNullOrEmpty() || expected.isNullOrEmpty()) return false
        val page = Uri.parse(url)
        val origin = Uri.parse(expected)
        return page.scheme.equals(origin.scheme, true) &&
                page.host.equals(origin.host, true) &&
                page.port == origin.port
    }

    val webClien = object : WebViewClient() {
        // On API 19+ the token from SPUtils is injected once per activity, guarded by isLoad.
        // Below that, a javascript: URL runs on every matching page finish.
        override fun onPageFinished(view: WebView?, url: String?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isLoad && isAgreementPage(url)) {
                    webView.evaluateJavascript(
                        "window.localStorage.setItem('token','" + SPUtils.getInstance().getString(
                            "token"
                        ) + "');", null
                    )
                    isLoad = true
                }
            } else if (isAgreementPage(url)) {
                webView.loadUrl(
                    "javascript:(function(){window.localStorage.setItem('token','" + SPUtils.getInstance().getString(
                        "token"
                    ) + "')})()"
                )
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // Every SSL error cancels the load instead of proceeding.
            handler.cancel()
        }

        // Always returns true, so the WebView never navigates by itself. Each URL is either
        // reloaded here, with or without headers, or handed to another app.
        override fun shouldOverrideUrlLoading(wv: WebView, urlNewString: String): Boolean {
            try {
                // Gateway pages are reloaded with a Referer header, and their redirect_url
                // parameter is kept so onResume can load it when the user returns.
                if (urlNewString.startsWith("https://wx.tenpay.com/cgi-bin")) {

                    val url = Uri.parse(urlNewString)
                    redirect_url = url.getQueryParameter("redirect_url")
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    //填写您网站的域名
                    extraHeaders["Referer"] = "https://app.example/h5/"
                    webView.loadUrl(urlNewString, extraHeaders)

                    return true
                }
                // App-scheme payment links go to an ACTION_VIEW intent. If no app handles it,
                // startActivity throws, and the catch shows a toast and steps back in history.
                if (urlNewString.startsWith("weixin://wap/pay?")) {
                    val intent1 = Intent()
                    intent1.action = Intent.ACTION_VIEW
                    intent1.data = Uri.parse(urlNewString)
                    startActivity(intent1)
                    return true
                }
                webView.loadUrl(urlNewString)
            } catch (ex: Exception) {
                ToastUtils.showShort("检测到您还未安装微信")
                webView.goBack()
            }
            return true
        }
    }

    /**
     * Checks every installed package for an exact name match; it returns false when the list is
     * null or nothing matches.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.getPackageManager()// 获取packagemanager
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn: String = pinfo.get(i).packageName
                if (pn.equals("com.tencent.mm")) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * For non-zero types, a cached address loads at once and the config is fetched only when that
     * entry is empty. An unrecognised mUrl loads nothing.
     */
    fun initViewsAndEvents() {

        // Pads the top bar below the status bar and switches the status icons to dark.
        StatusBarUtilScan.setPaddingSmart(this, rl_top)
        StatusBarUtilScan.darkMode(this, true)
        initWebView()
        if (mType == 0) {
            getAgreementList()
        } else {
            when (mUrl) {
                "https://h5.ntyy888.com/protocol-config/zysmds/37867bc4fd3d40d79dea662e11f7d0ab.html" -> {
                    if (!MmkvUtilScan.getString("https://h5.ntyy888.com/protocol-config/zysmds/37867bc4fd3d40d79dea662e11f7d0ab.html").isNullOrEmpty()) {
                        webView?.loadUrl(MmkvUtilScan.getString("https://h5.ntyy888.com/protocol-config/zysmds/37867bc4fd3d40d79dea662e11f7d0ab.html"))
                    } else {
                        getAgreementList()
                    }
                }
                "https://h5.ntyy888.com/protocol-config/zysmds/26216d66042148968603c404776e22cf.html" -> {
                    if (!MmkvUtilScan.getString("https://h5.ntyy888.com/protocol-config/zysmds/26216d66042148968603c404776e22cf.html").isNullOrEmpty()) {
                        webView?.loadUrl(MmkvUtilScan.getString("https://h5.ntyy888.com/protocol-config/zysmds/26216d66042148968603c404776e22cf.html"))
                    } else {
                        getAgreementList()
                    }
                }
            }
        }
        initLisenter()
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    /**
     * Clears the static callback on every finish, so the companion object keeps no reference after
     * the screen closes.
     */
    override fun finish() {
        super.finish()
        webLoadCallBack = null
    }

    /**
     * Holds one callback shared by every instance; setWebLoadCallBack replaces it and finish
     * resets it to null.
     */
    companion object {
        /**
         * 设置页面状态回调
         */
        private var webLoadCallBack: WebHelperScan.WebLoadCallBack? = null

        @JvmStatic
        fun setWebLoadCallBack(callBack: WebHelperScan.WebLoadCallBack?) {
            this.webLoadCallBack = callBack
        }
    }


    /**
     * Releases the WebView after the base teardown; any exception thrown there is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
        }
    }

    /**
     * Back always finishes the screen instead of stepping back through WebView history, and the
     * event still goes on to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Restarts the WebView timers. When a payment redirect_url was saved, it is loaded once and
     * cleared so later resumes don't reload it.
     */
    override fun onResume() {
        super.onResume()
        webView.resumeTimers()
        webView.onResume()
        if (!TextUtils.isEmpty(
                redirect_url
            )
        ) {
            webView.loadUrl(redirect_url!!)
            redirect_url = null
        }
    }
}
