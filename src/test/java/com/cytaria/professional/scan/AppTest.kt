package com.cytaria.professional.scan

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import android.os.Looper
import backend.BackendServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Base of the app's tests: the backend stand-in on 127.0.0.1 (api.host), Koin stopped after each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // blankj's SPUtils keeps its preferences object from the last test's application
        com.blankj.utilcode.util.SPUtils.getInstance().clear()
        backend = BackendServer(0).start()
        System.setProperty("api.host", backend.url())
    }

    @After
    fun stopAll() {
        System.clearProperty("camera.picture")
        backend.stop()
        stopKoin()
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { idle() }

    /** Runs the main looper, then moves its clock on by ms. */
    fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idle()
        if (ms > 0) ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    }

    /** Runs the main looper until cond holds (background work posts back to it), at most 20 s. */
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (true) {
            idle()
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            Thread.sleep(20)
        }
    }

    /** The activity the given one started last, created and resumed. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        org.junit.Assert.assertEquals(cls.name, intent.component!!.className)
        return start(cls, intent).get()
    }

    /** Answers the permission request the activity made last. */
    fun answer(activity: Activity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        val result = IntArray(request.requestedPermissions.size) {
            if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, result)
        idle()
    }

    /** The latest toast's text; blankj's ToastUtils shows it in its own view. */
    fun toast(): String? = ShadowToast.getLatestToast()?.let {
        it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }
}
