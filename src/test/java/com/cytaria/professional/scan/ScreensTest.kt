/*
 * Checks the screens outside the start path. Every activity in the manifest must start, and
 * JPush's daemon intent and service action must resolve to the app's own components. Other tests
 * cover the older MainActivity's home tab, back handling and result routing, the screens that only
 * forward to a browser or to settings and finish, the five-second ad screen, the agreement web
 * screen and two dialogs. installBrowser() registers a package with a launcher activity for the
 * forwarding screens to find; before it is called, they must finish and open nothing.
 */
package com.cytaria.professional.scan

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.cytaria.professional.scan.dialog.BZDialogScan
import com.cytaria.professional.scan.dialog.WFDisDialogScan
import com.cytaria.professional.scan.ui.MainActivity
import com.cytaria.professional.scan.ui.ManageSpaceActivityScan
import com.cytaria.professional.scan.ui.ManageSpaceActivityScanZs
import com.cytaria.professional.scan.ui.home.AActivityScanScan
import com.cytaria.professional.scan.ui.home.BrowserActivityScan
import com.cytaria.professional.scan.ui.home.EmptyActivityScan
import com.cytaria.professional.scan.ui.home.HomeFragmentScan
import com.cytaria.professional.scan.ui.home.ZsBrowserActivityScan
import com.cytaria.professional.scan.ui.jpush.JDActivity
import com.cytaria.professional.scan.ui.jpush.JGService
import com.cytaria.professional.scan.ui.scan.RecognizeActivityScan
import com.cytaria.professional.scan.ui.scan.ScanResultActivityScan
import com.cytaria.professional.scan.ui.web.WAActivityScan3
import com.king.zxing.CameraScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

class ScreensTest : AppTest() {
    val app = RuntimeEnvironment.getApplication()
    /**
     * Package name the browser forwarding screens must launch.
     */
    val browser = "com.heytap.browser"

    /** Installs a stand-in browser package with a launcher activity. */
    fun installBrowser() {
        val pm = shadowOf(app.packageManager)
        // A bare package record; the launcher activity and filter below make it findable as a
        // launchable app.
        pm.installPackage(PackageInfo().apply {
            packageName = browser
            applicationInfo = ApplicationInfo().apply { packageName = browser }
        })
        val main = ComponentName(browser, "$browser.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun everyManifestActivityStarts() {
        installBrowser()
        val pkg = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES)
        // The manifest's manage-space screen is the Zs one.
        assertEquals(ManageSpaceActivityScanZs::class.java.name, app.applicationInfo.manageSpaceActivityName)
        // Guards against an empty list, which would let the loop below pass without starting
        // anything.
        assertTrue(pkg.activities.size > 30)
        for (info in pkg.activities) {
            // Each name from the manifest is loaded and started, so one failing screen fails the
            // whole test.
            @Suppress("UNCHECKED_CAST")
            start(Class.forName(info.name) as Class<Activity>)
        }
        // JPush's daemon intent carries the app package as its category and must resolve to
        // JDActivity.
        val daemon = Intent("cn.jpush.android.intent.DaemonService").addCategory(app.packageName).setPackage(app.packageName)
        assertEquals(JDActivity::class.java.name, app.packageManager.resolveActivity(daemon, 0)!!.activityInfo.name)
        val service = Intent("cn.jiguang.user.service.action").setPackage(app.packageName)
        assertEquals(JGService::class.java.name, app.packageManager.resolveService(service, 0)!!.serviceInfo.name)
    }

    @Test
    fun olderMainShowsHomeTabAndLeavesOnBack() {
        val main = start(MainActivity::class.java).get()
        // The home tab fragment sits in R.id.content.
        val home = main.supportFragmentManager.findFragmentById(R.id.content)
        assertTrue(home is HomeFragmentScan && home.isVisible)
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        // The selected tab's label takes the accent color.
        assertEquals(main.getColor(R.color.colorAccent), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
        // The first back stays on the screen; the second leaves.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        // an hour after it opened, the first back leaves
        val later = start(MainActivity::class.java).get()
        // Subtracts 3600 × 1000 + 1 = 3 600 001 ms, just over an hour since loading, so the first
        // back leaves.
        later.loadTime -= 3600 * 1000 + 1
        later.onBackPressed()
        assertTrue(later.isFinishing)
    }

    @Test
    fun olderMainRoutesCameraAndQrResults() {
        val main = start(MainActivity::class.java).get()
        // Request code 102 routes to the recognise screen; 104 takes the CameraScan result text to
        // the result screen.
        shadowOf(main).callOnActivityResult(102, Activity.RESULT_OK, null)
        assertEquals(RecognizeActivityScan::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        shadowOf(main).callOnActivityResult(104, Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, "二维码 QR"))
        val result = next(main, ScanResultActivityScan::class.java)
        assertEquals("二维码 QR", result.findViewById<TextView>(R.id.tv_scan_content).text.toString())
    }

    @Test
    fun passThroughScreensOpenTheirTargetAndClose() {
        // Without the browser installed, the screen finishes and opens nothing.
        val bare = start(ZsBrowserActivityScan::class.java).get()
        assertTrue(bare.isFinishing)
        assertNull(shadowOf(bare).nextStartedActivity)
        installBrowser()
        for (cls in listOf(ZsBrowserActivityScan::class.java, BrowserActivityScan::class.java)) {
            val screen = start(cls).get()
            assertTrue(screen.isFinishing)
            // Both forwarding screens finish and open the installed package.
            assertEquals(browser, shadowOf(screen).nextStartedActivity.component!!.packageName)
        }
        val empty = start(EmptyActivityScan::class.java).get()
        assertTrue(empty.isFinishing)
        // EmptyActivityScan opens the system settings and finishes.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(empty).nextStartedActivity.action)
    }

    @Test
    fun adScreenClosesAfterFiveSecondsOrOnTap() {
        val waiting = start(AActivityScanScan::class.java).get()
        // At 4.9 s the screen is still open; 200 ms later, at 5.1 s, it has closed.
        idle(4900)
        assertFalse(waiting.isFinishing)
        idle(200)
        assertTrue(waiting.isFinishing)
        // On this device model the tap target is lifted 392 dp from the bottom.
        ShadowBuild.setModel("DUA-AL00")
        val tapped = start(AActivityScanScan::class.java).get()
        val lifted = tapped.findViewById<View>(R.id.iv_click).layoutParams as FrameLayout.LayoutParams
        assertEquals(SizeUtils.dp2px(392f), lifted.bottomMargin)
        // A tap on the root closes the screen at once.
        tapped.findViewById<View>(R.id.root).performClick()
        assertTrue(tapped.isFinishing)
    }

    @Test
    fun agreementScreenLoadsFetchedUrl() {
        backend.setAgreement(2, "http://127.0.0.1/user.html")
        val key = "https://h5.ntyy888.com/protocol-config/zysmds/26216d66042148968603c404776e22cf.html"
        // Started with an agreement address as the url extra, the screen must load the type 2
        // address fetched from the backend instead.
        val web = start(WAActivityScan3::class.java, Intent(app, WAActivityScan3::class.java).putExtra("url", key)).get()
        val view = web.findViewById<WebView>(R.id.webView)
        // Loading waits on the fetch, so this polls.
        waitFor { shadowOf(view).lastLoadedUrl == "http://127.0.0.1/user.html" }
    }

    @Test
    fun dialogsShowAndTheirButtonsAct() {
        val host = start(ManageSpaceActivityScan::class.java).get()
        // Counts sure() calls across both WFDisDialogScan dialogs.
        var sure = 0
        // Two WFDisDialogScan dialogs, one for each button.
        val wf = listOf(R.id.tv_cancel, R.id.tv_connect).map { id ->
            WFDisDialogScan(host).apply {
                setOnSelectButtonListener(object : WFDisDialogScan.OnSelectButtonListener { override fun sure() { sure++ } })
            } to id
        }
        // Each dialog shows, and one click on its button dismisses it.
        for ((dialog, id) in wf + listOf(R.id.close, R.id.textBZ).map { BZDialogScan(host) to it }) {
            dialog.show()
            assertTrue(dialog.isShowing)
            dialog.findViewById<View>(id).performClick()
            assertFalse(dialog.isShowing)
        }
        // Exactly one of the two WFDisDialogScan buttons reports sure().
        assertEquals(1, sure)
    }
}
