package com.cytaria.professional.scan

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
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

    /** Answers the permission request the activity made last. */
    fun answerPermissions(activity: android.app.Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        val result = IntArray(request.requestedPermissions.size) {
            if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, result)
        idle()
    }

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
        answerPermissions(splash, true)
        answerPermissions(splash, false)
        idle(4000)
        val main = next(splash, MainActivityZs::class.java)
        assertTrue(splash.isFinishing)
        assertTrue(main.supportFragmentManager.fragments.filterIsInstance<HomeFragmentScanZs>().single().isVisible)
    }
}
