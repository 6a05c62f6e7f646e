/*
 * Starts the launch intent that the package manager returns for another app package, then finishes
 * so it never stays on the back stack.
 */
package com.cytaria.professional.scan.ui.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class BrowserActivityScan : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startActivity(
            this.packageManager
                .getLaunchIntentForPackage("com.heytap.browser")
        )
        finish()
    }

}
