/*
 * Robolectric tests of the app's start: the splash agreement dialog and what agreeing or declining
 * starts, the permission requests and their two-day gap, the agreement addresses fetched into
 * MMKV, the four launcher shortcuts, and the home screen's entries and back handling. Each test
 * begins in fresh(), so static SDK flags and SPUtils carry nothing over from earlier tests. Tests
 * then drive screens with splash(), tap() and back(), which idle the main looper so posted work
 * has run before any assertion. opened() takes the next started intent off the queue, so each
 * started screen is checked once and a later call sees only what came after.
 */
package com.cytaria.professional.scan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.KeyEvent
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.baidu.ocr.ui.camera.CameraActivity
import com.blankj.utilcode.util.SPUtils
import com.bytedance.applog.AppLog
import com.cytaria.professional.scan.app.MyApplicationZsScan
import com.cytaria.professional.scan.config.ZsAppConfig
import com.cytaria.professional.scan.dialog.PermissionDialog
import com.cytaria.professional.scan.ui.MainActivityZs
import com.cytaria.professional.scan.ui.camera.ScanActivity
import com.cytaria.professional.scan.ui.home.DeepClearActivityScanZs
import com.cytaria.professional.scan.ui.home.HomeFragmentScanZs
import com.cytaria.professional.scan.ui.mine.ProtectActivityScanZs
import com.cytaria.professional.scan.ui.scan.TxtHistoryActivityScan
import com.cytaria.professional.scan.ui.splash.SplashActivityZs
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.gzh.base.YService
import com.gzh.luck.utils.LuckHelper
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

class HomeStartTest : AppTest() {
    /**
     * A getter, so each access reads the application Robolectric created for the current test
     * rather than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplicationZsScan

    /** The SDK stand-ins and SPUtils keep static state from earlier tests in this JVM: start each test fresh. */
    @Before
    fun fresh() {
        SPUtils.getInstance().clear()
        // Each pair names a private static field: the three init flags go back to false and
        // AppLog's recorded start goes back to null. set(null, …) works only because the fields
        // are static.
        for ((cls, name) in listOf(UMConfigure::class.java to "init", JPushInterface::class.java to "init",
            LuckHelper::class.java to "init", AppLog::class.java to "startedWith")) {
            cls.getDeclaredField(name).apply { isAccessible = true }.set(null, if (name == "init") false else null)
        }
    }

    /**
     * setup() runs create, start and resume before idle(), so the agreement dialog the splash
     * posts is already showing when this returns.
     */
    fun splash(): SplashActivityZs = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get().also { idle() }

    fun tap(dialogView: Int) {
        // Acts on the newest dialog only; with no dialog shown, getLatestDialog() is null and this
        // throws.
        ShadowDialog.getLatestDialog().findViewById<View>(dialogView).performClick()
        idle()
    }

    fun back(activity: Activity) {
        // Both halves are sent because the platform's back handling starts on the down event and
        // fires on the matching up event.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
    }

    /** The class the activity started next, or null. */
    fun opened(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** The OCR token arrives on a worker thread, whose start of the camera reaches the main looper later. */
    fun waitOpened(activity: Activity): String {
        var next: String? = null
        // The name is kept in next because opened() takes the intent off the queue, so a second
        // call would return null.
        waitFor { next = opened(activity); next != null }
        return next!!
    }

    /**
     * Same shape the launcher shortcuts carry, MainActivityZs with the job in the "intent" extra,
     * as checked in fourShortcutsAreCreatedOncePerInstall.
     */
    fun shortcut(tag: String) = Intent(app, MainActivityZs::class.java).putExtra("intent", tag)

    /**
     * Reports a Wi-Fi network that is available but not connected, so any check of the active
     * network sees no connection.
     */
    fun networkOff() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false))

    @Test
    fun agreeStartsTheSdks() {
        splash()
        tap(R.id.tv_agreement_agree)
        // Agreeing alone must start all three SDKs, with no further tap.
        assertTrue(UMConfigure.isInit() && JPushInterface.isInit() && LuckHelper.isInit())
        assertEquals("YOUR_APPLOG_APP_ID", AppLog.startedWith()!!.appId)
        assertEquals(YService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // ACTION_USER_PRESENT is sent when the user unlocks the device, so a receiver for it must
        // be registered on agree.
        assertTrue(shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(Intent.ACTION_USER_PRESENT) })
    }

    @Test
    fun declineClosesTheSplashAndStartsNothing() {
        val splash = splash()
        tap(R.id.tv_agreement_disagree)
        // Four seconds let any delayed navigation run, so the null checks below also cover work
        // posted with a delay.
        idle(4000)
        assertTrue(splash.isFinishing)
        assertFalse(ZsAppConfig.isAgree() || UMConfigure.isInit() || JPushInterface.isInit() || LuckHelper.isInit())
        assertNull(AppLog.startedWith())
        assertNull(shadowOf(app).nextStartedService)
        assertNull(shadowOf(splash).lastRequestedPermission)
        assertNull(opened(splash))
    }

    @Test
    fun laterStartsSkipTheDialogAndAskPermissionsOnlyAfterTwoDays() {
        val first = splash()
        tap(R.id.tv_agreement_agree)
        // The permission dialog is posted after agree and must be showing within half a second.
        idle(500)
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDialog && ShadowDialog.getLatestDialog().isShowing)
        // The first start makes two requests in turn, and both are denied.
        answer(first, false)
        idle(500)
        answer(first, false)
        // Counted now so the third start can be shown to add no dialog.
        val shown = ShadowDialog.getShownDialogs().size

        val second = splash()
        // A second start within two days asks for nothing and moves on to MainActivityZs.
        idle(4000)
        assertNull(shadowOf(second).lastRequestedPermission)
        assertEquals(MainActivityZs::class.java.name, opened(second))

        // Back-dates the stored request time by three days, 3 × 24 × 3600 × 1000 = 259 200 000 ms,
        // which is past the two-day gap.
        MmkvUtilScan.setLong("permission", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)
        val third = splash()
        idle(500)
        // The third start asks again straight away, READ_PHONE_STATE first, and shows no dialog.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(third).lastRequestedPermission.requestedPermissions[0])
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun backIsSwallowedOnTheSplash() {
        val splash = splash()
        tap(R.id.tv_agreement_agree)
        back(splash)
        assertFalse(splash.isFinishing)
    }

    @Test
    fun agreementListIsStoredByType() {
        // Five types are served, but only 1, 2, 7 and 8 have keys below, so type 3 must be
        // dropped.
        for (type in listOf(1, 2, 3, 7, 8)) backend.setAgreement(type, "https://a.test/$type")
        splash()
        // The fetch is asynchronous, so the test waits on the type 8 key.
        waitFor { MmkvUtilScan.getString("detailed_list_agreement") != null }
        assertEquals(listOf("https://a.test/1", "https://a.test/2", "https://a.test/7", "https://a.test/8"),
            listOf("privacy_agreement", "user_agreement", "sdk_list_agreement", "detailed_list_agreement").map { MmkvUtilScan.getString(it) })
    }

    @Test
    fun failedAgreementFetchKeepsWhatWasStored() {
        MmkvUtilScan.set("privacy_agreement", "https://old.test/1")
        backend.setAgreement(1, "https://new.test/1")
        // The first fetch fails with a server error status.
        backend.setResultCode(500)
        splash()
        // Real sleeps are used because the fetch runs off the main looper and idle() alone does
        // not wait for it.
        Thread.sleep(1500)
        // The second fetch goes to a closed local port and fails on connecting, so the 200 set
        // next is never reached. Both kinds of failure must leave the stored address in place.
        System.setProperty("api.host", "http://127.0.0.1:1/")
        backend.setResultCode(200)
        splash()
        Thread.sleep(1500)
        idle()
        assertEquals("https://old.test/1", MmkvUtilScan.getString("privacy_agreement"))
    }

    @Test
    fun fourShortcutsAreCreatedOncePerInstall() {
        val manager = app.getSystemService(ShortcutManager::class.java)
        splash()
        val shortcuts = manager.dynamicShortcuts.sortedBy { it.rank }
        assertEquals(listOf("TextScan", "DocumentScan", "QrCodeScan", "CleanUp"), shortcuts.map { it.intent!!.getStringExtra("intent") })
        assertTrue(shortcuts.all { it.intent!!.component!!.className == MainActivityZs::class.java.name })
        // After removal, a second start must not add the shortcuts back: they are created once and
        // that is remembered.
        manager.removeAllDynamicShortcuts()
        splash()
        assertTrue(manager.dynamicShortcuts.isEmpty())
    }

    @Test
    fun shortcutsOpenTheirJobs() {
        val controller = start(MainActivityZs::class.java, shortcut("TextScan"))
        val main = controller.get()
        assertEquals(CameraActivity::class.java.name, waitOpened(main))
        // The camera must also have been started for a result.
        assertEquals(CameraActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
        // newIntent reaches the running home. Later jobs are checked without waiting, so with a
        // token already got they must open the camera at once.
        controller.newIntent(shortcut("DocumentScan"))
        assertEquals(CameraActivity::class.java.name, opened(main))
        controller.newIntent(shortcut("QrCodeScan"))
        assertEquals(ScanActivity::class.java.name, opened(main))
        controller.newIntent(shortcut("CleanUp"))
        assertEquals(DeepClearActivityScanZs::class.java.name, opened(main))
    }

    @Test
    fun withoutNetworkScansToastAndOpenNothing() {
        networkOff()
        val controller = start(MainActivityZs::class.java, shortcut("TextScan"))
        val main = controller.get()
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        // Reset so the next check cannot pass on the earlier toast.
        ShadowToast.reset()
        controller.newIntent(shortcut("DocumentScan"))
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        main.findViewById<View>(R.id.ll_home1).performClick()
        idle()
        assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast())
        assertNull(opened(main))
        assertFalse(ZsAppConfig.hasGotToken())
    }

    @Test
    fun homeEntriesOpenTheirScreensOnce() {
        val main = start(MainActivityZs::class.java).get()
        // Hides the class's dialog tap(): this one clicks a home view and returns the screen it
        // opened, if any.
        fun tap(id: Int): String? {
            main.findViewById<View>(id).performClick()
            idle()
            return opened(main)
        }
        main.findViewById<View>(R.id.ll_home1).performClick()
        assertEquals(CameraActivity::class.java.name, waitOpened(main))
        assertEquals(CameraActivity::class.java.name, tap(R.id.ll_home3))
        // The QR entry first asks for the camera permission and opens the scanner only once it is
        // granted.
        assertNull(tap(R.id.ll_home2))
        answer(main, true)
        assertEquals(ScanActivity::class.java.name, opened(main))
        assertEquals(DeepClearActivityScanZs::class.java.name, tap(R.id.ll_home5))
        assertEquals(TxtHistoryActivityScan::class.java.name, tap(R.id.ll_home4))
        assertEquals(ProtectActivityScanZs::class.java.name, tap(R.id.iv_setting))
        // A second settings tap right away opens nothing; after a second it works again.
        assertNull(tap(R.id.iv_setting))
        idle(1000)
        assertEquals(ProtectActivityScanZs::class.java.name, tap(R.id.iv_setting))
    }

    @Test
    fun recreatedHomeHoldsOneHomeFragment() {
        // recreate() rebuilds the activity, and the restored fragment must not be joined by a
        // second one.
        val main = start(MainActivityZs::class.java).recreate().get().also { idle() }
        assertEquals(1, main.supportFragmentManager.fragments.count { it is HomeFragmentScanZs })
    }

    @Test
    fun backTwiceWithinTwoSecondsLeavesHome() {
        val main = start(MainActivityZs::class.java).get()
        back(main)
        // The first back only shows the press-again toast.
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        // 2.1 s puts the next back past the two-second window, so it counts as a first press
        // again.
        Thread.sleep(2100)
        back(main)
        assertFalse(main.isFinishing)
        // The third back comes within two seconds of the second and leaves.
        back(main)
        assertTrue(main.isFinishing)
    }
}
