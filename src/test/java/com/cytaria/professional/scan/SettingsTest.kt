/*
 * Robolectric tests of the settings screen opened from home's settings icon, checked side by side
 * with the older ProtectActivityScan screen. Each test opens the screen through openSettings,
 * which sets the package version, taps home's icon and starts the activity that the tap asked for.
 * Helpers tap views, read a row's label joined with its enabled state, and collect the page a tap
 * started together with the usage guide queued 500 ms later. System state is changed through
 * Robolectric shadows: notifications, overlay, battery exemption, usage access, manufacturer and
 * permissions. The rows are then read again after an activity result or a pause and resume.
 */
package com.cytaria.professional.scan

import android.Manifest
import android.app.*
import android.content.*
import android.content.pm.*
import android.database.MatrixCursor
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.*
import android.webkit.WebView
import android.widget.*
import com.cytaria.professional.scan.R.id.*
import com.cytaria.professional.scan.bean.HistoryBeanScan
import com.cytaria.professional.scan.config.*
import com.cytaria.professional.scan.dialog.*
import com.cytaria.professional.scan.ui.MainActivityZs
import com.cytaria.professional.scan.ui.mine.*
import com.cytaria.professional.scan.ui.web.WAActivity2
import com.cytaria.professional.scan.util.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

class SettingsTest : AppTest() {
    // A getter, so it is evaluated on every access and gives the application of the test that is
    // running.
    val app get() = RuntimeEnvironment.getApplication()
    // Set by openSettings so that cancelAccountResetsAndCloses can check that home finishes along
    // with the settings screen.
    lateinit var main: MainActivityZs

    /** The settings screen as the user opens it: home's settings icon (app version 1.2.0). */
    fun openSettings() = start(MainActivityZs::class.java).get().let {
        // Set before settings opens, so the screens reached from it read 1.2.0: the about page
        // shows V1.2.0, and the update check treats 1.2.0 as current.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.2.0"
        main = it
        tap(it, iv_setting)
        // nextStartedActivity takes the intent off the shadow's queue, so later reads see only
        // what later taps start.
        val intent = shadowOf(it).nextStartedActivity
        assertEquals(ProtectActivityScanZs::class.java.name, intent.component!!.className)
        // Returns the controller rather than the activity, so callers can pause and resume it;
        // tests that only need the screen call get().
        start(ProtectActivityScanZs::class.java, intent)
    }

    // Every tap is followed by idle() before anything is asserted.
    fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle()
    }

    // Converted to String so it compares with literals; row appends isEnabled, so a tappable "去修复"
    // row reads "去修复true".
    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** A row's text and whether it can be tapped. */
    fun row(a: Activity, text: Int, row: Int) = text(a, text) + a.findViewById<View>(row).isEnabled

    /** The settings page a tap opened; the usage guide follows 500 ms later. */
    fun opened(a: Activity): Intent {
        val page = shadowOf(a).nextStartedActivity
        // The tap must start exactly one page at once; the guide must not be queued until the
        // delay has passed.
        assertNull(shadowOf(a).peekNextStartedActivity())
        // Advances the clock by the 500 ms delay, after which the guide's start must be next in
        // the queue.
        idle(500)
        assertEquals(UsageDialogActivityScan::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        return page
    }

    // Sets the mode for this process's uid and package; the tests use it for usage access and for
    // the one vendor op.
    fun appOp(op: Int, mode: Int) =
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(op, Process.myUid(), app.packageName, mode)

    // Grants or withdraws the battery-optimisation exemption that the battery row reads.
    fun battery(on: Boolean) =
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, on)

    @Test
    fun rowsReadTheSystemOnResumeAndOnReturn() {
        val nm = app.getSystemService(NotificationManager::class.java)
        shadowOf(nm).setNotificationsEnabled(false)
        // Gives ACTION_USAGE_ACCESS_SETTINGS a resolving activity before the screen is opened.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "settings"; name = "Usage" } })
        appOp(AppOpsManager.OP_GET_USAGE_STATS, AppOpsManager.MODE_IGNORED)
        val c = openSettings()
        val s = c.get()
        // With no vendor manufacturer the count is four and both vendor rows are hidden; Xiaomi
        // and vivo below give six.
        assertEquals("4", text(s, tv_num))
        assertEquals(View.GONE, s.findViewById<View>(pro_sp).visibility)
        assertEquals(View.GONE, s.findViewById<View>(pro_nitifa).visibility)
        // An unmet requirement shows its action label and stays tappable; once it is met the row
        // shows its done label and is disabled.
        assertEquals("去修复true", row(s, tv_safe_nit, pro_safe_notifa))
        assertEquals("去修复true", row(s, tv_xfc, pro_xfc))
        assertEquals("去开启true", row(s, tv_bat_whit, pro_battery))
        assertEquals("去开启true", row(s, tv_bat_usage, pro_usage))
        assertEquals("去开启true", row(s, tv_bz, pro_bz))

        tap(s, pro_safe_notifa)
        val notify = opened(s)
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.action)
        assertEquals(app.packageName, notify.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        shadowOf(nm).setNotificationsEnabled(true)
        // The row flips on the returned result alone, with no resume, so the screen must re-read
        // notification state in its result handling.
        shadowOf(s).receiveResult(notify, Activity.RESULT_OK, null)
        assertEquals("已修复false", row(s, tv_safe_nit, pro_safe_notifa))

        tap(s, pro_xfc)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, opened(s).action)
        tap(s, pro_battery)
        // The battery row starts its request with no usage guide after it, so this reads
        // nextStartedActivity directly instead of calling opened.
        val bat = shadowOf(s).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, bat.action)
        battery(true)
        shadowOf(s).receiveResult(bat, Activity.RESULT_OK, null)
        assertEquals("已开启false", row(s, tv_bat_whit, pro_battery))
        tap(s, pro_usage)
        val usage = opened(s)
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.action)
        appOp(AppOpsManager.OP_GET_USAGE_STATS, AppOpsManager.MODE_ALLOWED)
        shadowOf(s).receiveResult(usage, Activity.RESULT_OK, null)
        assertEquals("已开启false", row(s, tv_bat_usage, pro_usage))

        // These three changes come without any activity result, so only the pause and resume below
        // can show them.
        ShadowSettings.setCanDrawOverlays(true)
        battery(false)
        // the app's channel switched off counts as notifications off
        nm.createNotificationChannel(NotificationChannel("zy", "zy", NotificationManager.IMPORTANCE_NONE))
        // The resume alone re-reads every row: overlay is now granted, the battery exemption is
        // withdrawn, and notifications count as off again through the channel.
        c.pause().resume()
        assertEquals("已修复false", row(s, tv_xfc, pro_xfc))
        assertEquals("去开启true", row(s, tv_bat_whit, pro_battery))
        assertEquals("去修复true", row(s, tv_safe_nit, pro_safe_notifa))

        // Under the same channel setting that turned the new screen's notification row back, the
        // older screen still shows that row as fixed.
        val old = start(ProtectActivityScan::class.java).get()
        assertEquals("已修复false", row(old, tv_safe_nit, pro_safe_notifa))
        assertEquals("已修复false", row(old, tv_xfc, pro_xfc))
    }

    /** vivo's permission provider: every switch granted (state 0). */
    class VivoProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every query gets one row with both columns 0, whatever the uri, projection or selection.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("currentlmode", "currentstate")).apply { addRow(arrayOf(0, 0)) }
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun xiaomiAndVivoShowTheirRowsAndOpenTheirManagers() {
        // Set before openSettings so the fresh screen sees the manufacturer when it builds its
        // rows.
        ShadowBuild.setManufacturer("Xiaomi")
        appOp(10021, AppOpsManager.MODE_IGNORED) // background start off, lock screen left allowed
        var s = openSettings().get()
        assertEquals("6", text(s, tv_num))
        // Only the ignored op's row asks to be enabled, while the other vendor row already reads
        // as enabled.
        assertEquals("去开启true", row(s, tv_ht, pro_nitifa))
        assertEquals("已开启false", row(s, tv_sp, pro_sp))
        tap(s, pro_nitifa)
        // On Xiaomi the row opens an explicit component in the vendor's security-center package,
        // and the usage guide still follows.
        assertEquals("com.miui.securitycenter", opened(s).component!!.packageName)

        // A fresh screen is opened so that it reads the new manufacturer; the earlier screen is
        // left as it is.
        ShadowBuild.setManufacturer("vivo")
        s = openSettings().get()
        assertEquals("6", text(s, tv_num))
        // With no vivo provider registered, the vivo rows read as not granted.
        assertEquals("去修复true", row(s, tv_xfc, pro_xfc))
        assertEquals("去开启true", row(s, tv_sp, pro_sp))
        tap(s, pro_xfc)
        assertEquals("com.vivo.permissionmanager", opened(s).component!!.packageName)
        // Registered under that authority, the provider makes the next fresh screen read state 0
        // for every switch, so all three vivo rows read as done.
        Robolectric.setupContentProvider(VivoProvider::class.java, "com.vivo.permissionmanager.provider.permission")
        s = openSettings().get()
        assertEquals("已修复false", row(s, tv_xfc, pro_xfc))
        assertEquals("已开启false", row(s, tv_ht, pro_nitifa))
        assertEquals("已开启false", row(s, tv_sp, pro_sp))
    }

    @Test
    fun usageGuideAnimatesAtTheBottom() {
        val guide = start(UsageDialogActivityScan::class.java).get()
        assertEquals(Gravity.BOTTOM, guide.window.attributes.gravity)
        // Checked straight after start with no idle, so the animation must already be running when
        // the guide is created.
        assertTrue((guide.findViewById<ImageView>(iv_usage_anim).drawable as AnimationDrawable).isRunning)
    }

    @Test
    fun wallpaperRowAsksStoragePermission() {
        val s = openSettings().get()
        tap(s, pro_bz)
        assertTrue(ShadowDialog.getLatestDialog() is BZDialogScan)
        // Clears the first dialog so the next assertion sees only what the tap shows once
        // permission is granted, which must be nothing.
        ShadowDialog.reset()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        tap(s, pro_bz)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun pushSwitchIsTheStoredFlagOnBothScreens() {
        val s = openSettings().get()
        // The switch starts selected, and each tap writes ACScan's stored flag, which the other
        // screen reads when it starts.
        assertTrue(s.findViewById<View>(iv_check).isSelected)
        tap(s, iv_check)
        assertFalse(ACScan.getInstance().getPush())
        val old = start(ProtectActivityScan::class.java).get()
        assertFalse(old.findViewById<View>(iv_check).isSelected)
        tap(old, iv_check)
        assertTrue(ACScan.getInstance().getPush())
    }

    /** ToastUtils shows its text in its own view. */

    fun checkUpdate(s: Activity) {
        idle(1000)
        // Clears earlier toasts and dialogs so the wait ends only on what this click produces.
        ShadowToast.reset()
        ShadowDialog.reset()
        s.findViewById<View>(rl_update1).performClick()
        // Polls until either a toast or a dialog appears, because the answer comes from the
        // backend server over HTTP rather than from the click itself.
        waitFor { ShadowToast.getLatestToast() != null || ShadowDialog.getLatestDialog() != null }
    }

    // A loopback address, so the update entry never points off the machine.
    val apk = "http://127.0.0.1/a.apk"

    @Test
    fun checkUpdateShowsNewerVersionElseLatest() {
        val s = openSettings().get()
        // Status 1 with 1.3.0, newer than the installed 1.2.0, and mustUpdate "false" gives the
        // dialog with its skip button visible.
        backend.setUpdate(1, "1.3.0", "修复问题", apk, "false")
        checkUpdate(s)
        val d = ShadowDialog.getLatestDialog() as NewVersionDialogScan
        assertEquals("V1.3.0", d.findViewById<TextView>(versionname).text)
        assertEquals("修复问题", d.findViewById<TextView>(descvalue).text)
        assertEquals(View.VISIBLE, d.findViewById<View>(bt_noupdate).visibility)
        d.findViewById<View>(bt_update).performClick()
        assertEquals(View.VISIBLE, d.findViewById<View>(pbhorizontal).visibility)
        // The same entry with mustUpdate "true" hides the skip button.
        backend.setUpdate(1, "1.3.0", "修复问题", apk, "true")
        checkUpdate(s)
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(bt_noupdate).visibility)

        // Each case must end in the "latest version" toast with no dialog: the same version 1.2.0,
        // a newer version with status 0, code 500, and a stopped server, which comes last because
        // the server is not restarted.
        for (answer in listOf<() -> Unit>(
            { backend.setUpdate(1, "1.2.0", "", apk, "false") },
            { backend.setUpdate(0, "1.3.0", "", apk, "false") },
            { backend.setResultCode(500) },
            { backend.stop() })) {
            answer()
            checkUpdate(s)
            assertEquals("您已是最新版本", toast())
            assertNull(ShadowDialog.getLatestDialog())
        }
    }

    // Takes the WAActivity2 that the last tap started and returns its WebView's shadow, so
    // lastLoadedUrl can be read.
    fun web(a: Activity) = shadowOf(next(a, WAActivity2::class.java).findViewById<WebView>(webView))

    @Test
    fun agreementRowsOpenTheStoredUrls() {
        val s = openSettings().get()
        // Each row loads the URL stored under its key plus "_agreement", so the value is stored
        // just before the tap; for example, rl_ys reads privacy_agreement.
        for ((id, key) in listOf(rl_invite1 to "user", rl_ys to "privacy", rl_sdk to "sdk_list")) {
            MmkvUtilScan.set("${key}_agreement", "http://a.example/$key")
            tap(s, id)
            assertEquals("http://a.example/$key", web(s).lastLoadedUrl)
        }
        // The detailed list has no stored key here and comes from the backend as protocolType 8,
        // so the test waits until the WebView has loaded something.
        backend.setAgreement(8, "http://a.example/detailed")
        tap(s, rl_detailed)
        val detailed = web(s)
        waitFor { detailed.lastLoadedUrl != null }
        assertEquals("http://a.example/detailed", detailed.lastLoadedUrl)

        val old = start(ProtectActivityScan::class.java).get()
        tap(old, rl_ys)
        // The older screen does not load the http URL stored above for privacy; it loads an https
        // address instead.
        assertTrue(web(old).lastLoadedUrl.startsWith("https://"))
    }

    @Test
    fun aboutAndFeedbackOpen() {
        val s = openSettings().get()
        tap(s, rl_gywm)
        // The about page shows the version set in openSettings, prefixed with V.
        assertEquals("V1.2.0", text(next(s, AboutUsActivityScanZs::class.java), tv_version))
        tap(s, rl_yjfk)
        next(s, FeedbackActivityScanZs::class.java)
    }

    /** Agrees to the dialog showing, which has the given title. */
    fun sure(title: String) = ShadowDialog.getLatestDialog().let {
        // The title is checked first, so each of the two confirmations must appear in order.
        assertEquals(title, it.findViewById<TextView>(tv_delete_title).text)
        it.findViewById<View>(tv_delete_sure).performClick()
        idle()
    }

    @Test
    fun cancelAccountResetsAndCloses() {
        // Seeds a stored value, the agreement and one history entry, so the reset can be checked
        // on each of them.
        MmkvUtilScan.setLong("permission", 123L)
        ZsAppConfig.saveAgreement(true)
        ScanResultUtilsScan.insertHistory(HistoryBeanScan())
        val s = openSettings().get()
        tap(s, rl_delete)
        sure("注销账户")
        sure("再次确认")
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The screen finishes 3 s after the second confirmation: it is still open at 2900 ms and
        // finishes at 3000 ms, together with home.
        idle(2900)
        assertFalse(s.isFinishing)
        idle(100)
        assertEquals(0L, MmkvUtilScan.getLong("permission"))
        assertFalse(ZsAppConfig.isAgree())
        assertFalse(ACScan.getInstance().getPush())
        assertTrue(ScanResultUtilsScan.historyList.isEmpty())
        assertTrue(s.isFinishing && main.isFinishing)

        tap(s, rl_delete_user)
        // The other delete row only opens DeleteUserDialog.
        assertTrue(ShadowDialog.getLatestDialog() is DeleteUserDialog)
    }
}
