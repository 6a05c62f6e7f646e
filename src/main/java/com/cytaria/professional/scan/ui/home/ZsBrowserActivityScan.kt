package com.cytaria.professional.scan.ui.home

import android.os.Bundle

class ZsBrowserActivityScan : BActivityScan() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.heytap.browser")
        // The browser may not be installed on this device
        launchIntentForPackage?.let { startActivity(it) }
        // This activity always finishes, whether or not the launch succeeded, so it never stays on
        // screen.
        finish()
    }
}
