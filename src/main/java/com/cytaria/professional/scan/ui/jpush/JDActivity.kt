/*
 * Subclasses the JPush DActivity; both overridden lifecycle callbacks only delegate to the
 * superclass and add no behavior.
 */
package com.cytaria.professional.scan.ui.jpush

import android.content.Intent
import android.os.Bundle

import cn.jpush.android.service.DActivity

class JDActivity : DActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

}
