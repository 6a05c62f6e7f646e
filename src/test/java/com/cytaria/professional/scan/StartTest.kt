/*
 * Robolectric test of a new user's first start. The splash screen shows the agreement dialog;
 * agreeing stores consent and asks for the phone-state permission. After one granted and one
 * refused answer and 4 s of waiting, exactly one home activity must have been started. agree taps
 * the dialog's agree button and idles, and StartApp reuses it.
 */
package com.cytaria.professional.scan

import android.Manifest
import android.app.Dialog
import android.view.View
import com.cytaria.professional.scan.config.ZsAppConfig
import com.cytaria.professional.scan.ui.MainActivityZs
import com.cytaria.professional.scan.ui.home.HomeFragmentScanZs
import com.cytaria.professional.scan.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {

    fun agree(dialog: Dialog) {
        dialog.findViewById<View>(R.id.tv_agreement_agree).performClick()
        idle()
    }

    @Test
    fun newUserAgreesAndReachesHome() {
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        agree(dialog)
        assertTrue(ZsAppConfig.isAgree())
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).lastRequestedPermission.requestedPermissions[0])
        answer(splash, true)
        answer(splash, false)
        idle(4000)
        // Drains every queued start and keeps only home's, so a second start of home would fail
        // the count of one.
        val homes = generateSequence { shadowOf(splash).nextStartedActivity }
            .filter { it.component?.className == MainActivityZs::class.java.name }.toList()
        assertEquals(1, homes.size)
        val main = start(MainActivityZs::class.java, homes[0]).get()
        assertTrue(splash.isFinishing)
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<HomeFragmentScanZs>().single().isVisible)
    }
}
