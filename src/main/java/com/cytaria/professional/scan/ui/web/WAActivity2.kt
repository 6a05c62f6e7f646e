package com.cytaria.professional.scan.ui.web

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.api.NEW_URL
import com.cytaria.professional.scan.api.ZsRetrofitClientScan
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Web screen. The `url` extra is either the key under which the splash stored an agreement URL,
 * or a URL to load as it is.
 */
class WAActivity2 : ZsBaseActivityScan() {

    /**
     * protocolType of the agreement list -> key its URL is stored under (as the splash stores it).
     */
    private val agreementKeys = mapOf(
        1 to "privacy_agreement",
        2 to "user_agreement",
        7 to "sdk_list_agreement",
        8 to "detailed_list_agreement"
    )

    private lateinit var webView: WebView

    override fun setLayoutId(): Int = R.layout.activity_wa3

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilScan.setPaddingSmart(this, findViewById(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(WebHelperScan.ARG_TITLE)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        webView = findViewById(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links open inside this screen.
        webView.webViewClient = WebViewClient()
    }

    override fun initData() {
        val url = intent.getStringExtra(WebHelperScan.ARG_URL) ?: return
        when {
            !agreementKeys.containsValue(url) -> webView.loadUrl(url)
            !MmkvUtilScan.getString(url).isNullOrEmpty() -> loadStored(url)
            else -> CoroutineScope(Dispatchers.IO).launch {
                // No URL stored yet: fetch the agreement list as the splash does, then load.
                try {
                    val result = ZsRetrofitClientScan(NEW_URL).service.getAgreementConfig()
                    if (result.code == 200) {
                        result.data?.forEach { bean ->
                            agreementKeys[bean?.protocolType]?.let { MmkvUtilScan.set(it, bean?.protocolUrl) }
                        }
                    }
                } catch (e: Exception) {
                }
                runOnUiThread { if (!isFinishing) loadStored(url) }
            }
        }
    }

    private fun loadStored(key: String) {
        val url = MmkvUtilScan.getString(key)
        if (url.isNullOrEmpty()) {
            Toast.makeText(this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show()
        } else {
            webView.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
