package com.cytaria.professional.scan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.cytaria.professional.scan.ui.MainActivityZs
import com.cytaria.professional.scan.ui.splash.SplashActivityZs
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command (not part of the test run): starts the app from its launcher activity with
 * the backend stand-in running, agrees as a new user, and prints and draws (target/screens/) each screen
 * it reaches on its way to the home screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    private var shots = 0

    private fun show(name: String, view: View) {
        val w = 720
        val h = 1280
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/${++shots}-$name.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $name -> $file")
    }

    private fun show(activity: Activity) = show(activity.javaClass.simpleName, activity.window.decorView)

    @Test
    fun start() {
        backend.setAgreement(1, "https://example.com/privacy.html")
        backend.setAgreement(2, "https://example.com/user.html")
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java).setup().get()
        idle()
        show(splash)
        val dialog = ShadowDialog.getLatestDialog()
        show("AgreementDialogScan", dialog.window!!.decorView)
        StartTest().run {
            agree(dialog)
            answer(splash, true)
            answer(splash, true)
        }
        show(splash)
        idle(4000)
        val main = next(splash, MainActivityZs::class.java)
        idle()
        show(main)
    }
}
