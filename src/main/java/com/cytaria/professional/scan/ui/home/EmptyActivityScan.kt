/*
 * Opens the system Settings screen through Settings.ACTION_SETTINGS and finishes immediately,
 * acting only as a pass-through launcher.
 */
package com.cytaria.professional.scan.ui.home

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity

class EmptyActivityScan : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startActivity(Intent(Settings.ACTION_SETTINGS))
        finish()

    }

}
