package com.cytaria.professional.scan

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.cytaria.professional.scan.bean.HistoryBeanScan
import com.cytaria.professional.scan.config.ACScan
import com.cytaria.professional.scan.config.ZsAppConfig
import com.cytaria.professional.scan.dialog.BZDialogScan
import com.cytaria.professional.scan.dialog.DeleteUserDialog
import com.cytaria.professional.scan.dialog.NewVersionDialogScan
import com.cytaria.professional.scan.ui.MainActivityZs
import com.cytaria.professional.scan.ui.mine.AboutUsActivityScanZs
import com.cytaria.professional.scan.ui.mine.FeedbackActivityScanZs
import com.cytaria.professional.scan.ui.mine.ProtectActivityScan
import com.cytaria.professional.scan.ui.mine.ProtectActivityScanZs
import com.cytaria.professional.scan.ui.mine.UsageDialogActivityScan
import com.cytaria.professional.scan.ui.web.WAActivity2
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.cytaria.professional.scan.util.ScanResultUtilsScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun version() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
    }

    /** The settings screen as the user opens it: home's settings icon. */
    lateinit var main: MainActivityZs

    fun openSettings(): ActivityController<ProtectActivityScanZs> {
        main = start(MainActivityZs::class.java).get()
        main.findViewById<View>(R.id.iv_setting).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ProtectActivityScanZs::class.java.name, intent.component!!.className)
        return start(ProtectActivityScanZs::class.java, intent)
    }

    fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle()
    }

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Row text and whether the row can be tapped. */
    fun row(a: Activity, text: Int, row: Int) = text(a, text) + a.findViewById<View>(row).isEnabled

    /** The settings page a tap opened, then the usage guide 500 ms later. */
    fun opened(a: Activity, forResult: Boolean = false): Intent {
        val page = if (forResult) shadowOf(a).nextStartedActivityForResult.intent else shadowOf(a).nextStartedActivity
        assertNull(shadowOf(a).peekNextStartedActivity())
        idle(500)
        assertEquals(UsageDialogActivityScan::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        return page
    }

    fun usageAccess(mode: Int) =
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)

    @Test
    fun rowsReadTheSystemOnResumeAndOnReturn() {
        val nm = app.getSystemService(NotificationManager::class.java)
        shadowOf(nm).setNotificationsEnabled(false)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "settings"; name = "Usage" }
        })
        usageAccess(AppOpsManager.MODE_IGNORED)
        val c = openSettings()
        val s = c.get()
        assertEquals("4", text(s, R.id.tv_num))
        assertEquals(View.GONE, s.findViewById<View>(R.id.pro_sp).visibility)
        assertEquals(View.GONE, s.findViewById<View>(R.id.pro_nitifa).visibility)
        assertEquals("去修复true", row(s, R.id.tv_safe_nit, R.id.pro_safe_notifa))
        assertEquals("去修复true", row(s, R.id.tv_xfc, R.id.pro_xfc))
        assertEquals("去开启true", row(s, R.id.tv_bat_whit, R.id.pro_battery))
        assertEquals("去开启true", row(s, R.id.tv_bat_usage, R.id.pro_usage))
        assertEquals("去开启true", row(s, R.id.tv_bz, R.id.pro_bz))

        tap(s, R.id.pro_safe_notifa)
        val notify = opened(s, true)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.action)
        assertEquals(app.packageName, notify.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        shadowOf(nm).setNotificationsEnabled(true)
        shadowOf(s).receiveResult(notify, Activity.RESULT_OK, null)
        assertEquals("已修复false", row(s, R.id.tv_safe_nit, R.id.pro_safe_notifa))

        tap(s, R.id.pro_xfc)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened(s).action)
        ShadowSettings.setCanDrawOverlays(true)
        // the app's channel switched off counts as notifications off
        nm.createNotificationChannel(NotificationChannel("zy", "zy", NotificationManager.IMPORTANCE_NONE))
        c.pause().resume()
        assertEquals("已修复false", row(s, R.id.tv_xfc, R.id.pro_xfc))
        assertEquals("去修复true", row(s, R.id.tv_safe_nit, R.id.pro_safe_notifa))

        tap(s, R.id.pro_battery)
        val battery = shadowOf(s).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.action)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        shadowOf(s).receiveResult(battery, Activity.RESULT_OK, null)
        assertEquals("已开启false", row(s, R.id.tv_bat_whit, R.id.pro_battery))

        tap(s, R.id.pro_usage)
        val usage = opened(s, true)
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.action)
        usageAccess(AppOpsManager.MODE_ALLOWED)
        shadowOf(s).receiveResult(usage, Activity.RESULT_OK, null)
        assertEquals("已开启false", row(s, R.id.tv_bat_usage, R.id.pro_usage))
    }

    /** vivo's permission provider: every switch granted (state 0). */
    class VivoProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("currentlmode", "currentstate")).apply { addRow(arrayOf(0, 0)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun xiaomiAndVivoShowTheirRowsAndOpenTheirManagers() {
        ShadowBuild.setManufacturer("Xiaomi")
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(10021, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        var s = openSettings().get()
        assertEquals("6", text(s, R.id.tv_num))
        assertEquals("去开启true", row(s, R.id.tv_ht, R.id.pro_nitifa))
        assertEquals("已开启false", row(s, R.id.tv_sp, R.id.pro_sp))
        tap(s, R.id.pro_nitifa)
        assertEquals("com.miui.securitycenter", opened(s).component!!.packageName)

        ShadowBuild.setManufacturer("vivo")
        s = openSettings().get()
        assertEquals("6", text(s, R.id.tv_num))
        assertEquals("去修复true", row(s, R.id.tv_xfc, R.id.pro_xfc))
        assertEquals("去开启true", row(s, R.id.tv_sp, R.id.pro_sp))
        Robolectric.setupContentProvider(VivoProvider::class.java, "com.vivo.permissionmanager.provider.permission")
        s = openSettings().get()
        assertEquals("已修复false", row(s, R.id.tv_xfc, R.id.pro_xfc))
        assertEquals("已开启false", row(s, R.id.tv_ht, R.id.pro_nitifa))
        assertEquals("已开启false", row(s, R.id.tv_sp, R.id.pro_sp))
        s.findViewById<View>(R.id.pro_xfc).isEnabled = true
        tap(s, R.id.pro_xfc)
        assertEquals("com.vivo.permissionmanager", opened(s).component!!.packageName)
    }

    @Test
    fun usageGuideAnimatesAtTheBottom() {
        val guide = start(UsageDialogActivityScan::class.java).get()
        assertEquals(android.view.Gravity.BOTTOM, guide.window.attributes.gravity)
        assertTrue((guide.findViewById<android.widget.ImageView>(R.id.iv_usage_anim).drawable as android.graphics.drawable.AnimationDrawable).isRunning)
    }

    @Test
    fun wallpaperRowAsksStoragePermission() {
        val s = openSettings().get()
        tap(s, R.id.pro_bz)
        assertTrue(ShadowDialog.getLatestDialog() is BZDialogScan)
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(s, R.id.pro_bz)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun pushSwitchIsTheStoredFlagOnBothScreens() {
        val s = openSettings().get()
        assertTrue(s.findViewById<View>(R.id.iv_check).isSelected)
        tap(s, R.id.iv_check)
        assertFalse(ACScan.getInstance().getPush())
        val old = start(ProtectActivityScan::class.java).get()
        assertFalse(old.findViewById<View>(R.id.iv_check).isSelected)
        tap(old, R.id.iv_check)
        assertTrue(ACScan.getInstance().getPush())
    }

    fun checkUpdate(s: Activity) {
        ShadowToast.reset()
        ShadowDialog.reset()
        s.findViewById<View>(R.id.rl_update1).performClick()
        waitFor { ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null }
    }

    @Test
    fun checkUpdateShowsNewerVersionElseLatest() {
        val s = openSettings().get()
        backend.setUpdate(1, "1.3.0", "修复问题", "http://127.0.0.1/a.apk", "false")
        checkUpdate(s)
        val d = ShadowDialog.getLatestDialog() as NewVersionDialogScan
        assertEquals("V1.3.0", text(d, R.id.versionname))
        assertEquals("修复问题", text(d, R.id.descvalue))
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.bt_noupdate).visibility)
        d.findViewById<View>(R.id.bt_update).performClick()
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.pbhorizontal).visibility)
        d.dismiss()

        backend.setUpdate(1, "1.3.0", "修复问题", "http://127.0.0.1/a.apk", "true")
        idle(1000)
        checkUpdate(s)
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_noupdate).visibility)
        ShadowDialog.getLatestDialog().dismiss()

        for (answer in listOf<() -> Unit>(
            { backend.setUpdate(1, "1.2.0", "", "http://127.0.0.1/a.apk", "false") },
            { backend.setUpdate(0, "1.3.0", "", "http://127.0.0.1/a.apk", "false") },
            { backend.setResultCode(500) },
            { backend.stop() })) {
            answer()
            idle(1000)
            checkUpdate(s)
            assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
            assertNull(ShadowDialog.getLatestDialog())
        }
    }

    fun dialog(d: android.app.Dialog) = d.findViewById<View>(R.id.tv_delete_sure)

    fun web(a: Activity) = shadowOf(next(a, WAActivity2::class.java).findViewById<android.webkit.WebView>(R.id.webView))

    @Test
    fun agreementRowsOpenTheStoredUrls() {
        val s = openSettings().get()
        MmkvUtilScan.set("user_agreement", "http://agree.example/user")
        MmkvUtilScan.set("privacy_agreement", "http://agree.example/privacy")
        MmkvUtilScan.set("sdk_list_agreement", "http://agree.example/sdk")
        backend.setAgreement(8, "http://agree.example/detailed")
        tap(s, R.id.rl_invite1)
        assertEquals("http://agree.example/user", web(s).lastLoadedUrl)
        tap(s, R.id.rl_ys)
        assertEquals("http://agree.example/privacy", web(s).lastLoadedUrl)
        tap(s, R.id.rl_sdk)
        assertEquals("http://agree.example/sdk", web(s).lastLoadedUrl)
        tap(s, R.id.rl_detailed)
        val detailed = web(s)
        waitFor { detailed.lastLoadedUrl != null }
        assertEquals("http://agree.example/detailed", detailed.lastLoadedUrl)

        val old = start(ProtectActivityScan::class.java).get()
        tap(old, R.id.rl_ys)
        assertTrue(web(old).lastLoadedUrl.startsWith("https://"))
    }

    @Test
    fun aboutAndFeedbackOpen() {
        val s = openSettings().get()
        tap(s, R.id.rl_gywm)
        assertEquals("V1.2.0", text(next(s, AboutUsActivityScanZs::class.java), R.id.tv_version))
        tap(s, R.id.rl_yjfk)
        next(s, FeedbackActivityScanZs::class.java)
    }

    @Test
    fun cancelAccountResetsAndCloses() {
        MmkvUtilScan.setLong("permission", 123L)
        ZsAppConfig.saveAgreement(true)
        ScanResultUtilsScan.insertHistory(HistoryBeanScan())
        val s = openSettings().get()
        tap(s, R.id.rl_delete)
        dialog(ShadowDialog.getLatestDialog()).performClick()
        idle()
        dialog(ShadowDialog.getLatestDialog()).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        idle(2900)
        assertFalse(s.isFinishing)
        idle(100)
        assertEquals(0L, MmkvUtilScan.getLong("permission"))
        assertFalse(ZsAppConfig.isAgree())
        assertFalse(ACScan.getInstance().getPush())
        assertTrue(ScanResultUtilsScan.historyList.isEmpty())
        assertTrue(s.isFinishing && main.isFinishing)

        tap(s, R.id.rl_delete_user)
        assertTrue(ShadowDialog.getLatestDialog() is DeleteUserDialog)
    }
}
