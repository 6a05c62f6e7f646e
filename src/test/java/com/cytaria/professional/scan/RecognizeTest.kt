/*
 * Tests text recognition from both home screens and the two recognise screens. takenPicture() and
 * shoot() are shared with QrTest: the first sets the picture every later camera screen reads, and
 * the second runs the camera a screen started and delivers its result. recognizeFrom() walks the
 * full path: the token on a worker thread, then the camera, the recognise screen, a two-second
 * step and finally the result screen. Other tests cover a refused token, leaving before that step,
 * an empty or failed answer and the 50 s timeout. clearTokenRefusal() drops the error property
 * after each test so it cannot reach the next one.
 */
package com.cytaria.professional.scan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.baidu.ocr.ui.camera.CameraActivity
import com.cytaria.professional.scan.config.ZsAppConfig
import com.cytaria.professional.scan.ui.MainActivity
import com.cytaria.professional.scan.ui.MainActivityZs
import com.cytaria.professional.scan.ui.scan.FileUtilScan
import com.cytaria.professional.scan.ui.scan.RecognizeActivityScan
import com.cytaria.professional.scan.ui.scan.ScanResultActivityScan
import com.cytaria.professional.scan.ui.zsscan.RecognizeActivityScanZs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Writes the bitmap as a PNG and makes it the camera stand-ins' picture. */
fun takenPicture(bitmap: Bitmap): File {
    // The file is deleted when the JVM exits, not after the test.
    val file = File.createTempFile("picture", ".png").apply { deleteOnExit() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // A JVM-wide property, so the last picture set is the one every later camera screen reads.
    System.setProperty("camera.picture", file.path)
    return file
}

/** Runs the camera screen that `from` started last and hands its result back; returns the result code. */
fun <T : Activity> AppTest.shoot(from: Activity, cls: Class<T>): Int {
    // Takes the start off the queue; the class check fails at once if another screen was opened.
    val request = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, request.component!!.className)
    // Started with the exact request intent, so its extras reach the camera screen.
    val camera = shadowOf(start(cls, request).get())
    // Delivers the camera's result code and data to `from` as an activity result.
    shadowOf(from).receiveResult(request, camera.resultCode, camera.resultIntent)
    idle()
    return camera.resultCode
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecognizeTest : AppTest() {
    /**
     * Both recognise screens, for tests that start them directly on the saved picture.
     */
    val recognizers = listOf(RecognizeActivityScanZs::class.java, RecognizeActivityScan::class.java)

    @After
    fun clearTokenRefusal() {
        System.clearProperty("ocr.token.error")
    }

    /** Black lines of large print on white. */
    fun text(vararg lines: String): File {
        // The height is 170 px per line plus 60. Two lines give 1000 × 400 with baselines at 170
        // and 340, leaving 60 px below the last line for descenders.
        val bitmap = Bitmap.createBitmap(1000, 170 * lines.size + 60, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = 100f }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 170f * (i + 1), paint) }
        return takenPicture(bitmap)
    }

    /** Taps the home's text entry; returns the text of the result screen the recognise screen opens. */
    fun <T : Activity> recognizeFrom(main: Activity, recognizer: Class<T>): String {
        main.findViewById<View>(R.id.ll_home1).performClick()
        waitFor { shadowOf(main).peekNextStartedActivity() != null }
        // The camera opens only after the token was got.
        assertTrue(ZsAppConfig.hasGotToken())
        assertEquals(Activity.RESULT_OK, shoot(main, CameraActivity::class.java))
        val rec = next(main, recognizer)
        // answered: the 2 s step is the next task due, not the 50 s timeout
        waitFor { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() < SystemClock.uptimeMillis() + 3000 }
        // Nothing opens before the two-second step runs.
        assertNull(shadowOf(rec).peekNextStartedActivity())
        idle(2000)
        assertTrue(rec.isFinishing)
        val result = next(rec, ScanResultActivityScan::class.java)
        // tv_jd is shown for text results and hidden for QR ones.
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.tv_jd).visibility)
        return result.findViewById<TextView>(R.id.tv_scan_content).text.toString()
    }

    @Test
    fun zsHomeShowsBothLines() {
        text("HELLO 2026", "SCAN TEXT")
        val shown = recognizeFrom(start(MainActivityZs::class.java).get(), RecognizeActivityScanZs::class.java)
        // The shown text is the failure message, and each line must end with a newline.
        assertTrue(shown, shown.contains("HELLO 2026\n") && shown.contains("SCAN TEXT\n"))
    }

    @Test
    fun olderHomeShowsBothLines() {
        text("HELLO 2026", "SCAN TEXT")
        val shown = recognizeFrom(start(MainActivity::class.java).get(), RecognizeActivityScan::class.java)
        assertTrue(shown, shown.contains("HELLO 2026\n") && shown.contains("SCAN TEXT\n"))
    }

    @Test
    fun onlyAGrantedTokenOpensTheCameraAndNoPictureEndsThere() {
        // The next token requests fail with this error code.
        System.setProperty("ocr.token.error", "283504")
        // The older home goes first, and its toast must arrive before the Zs home is tried.
        start(MainActivity::class.java).get().findViewById<View>(R.id.ll_home1).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "请检查网络是否连接!" }
        ShadowToast.reset()
        val main = start(MainActivityZs::class.java).get()
        val entry = main.findViewById<View>(R.id.ll_home1)
        entry.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "请检查网络是否连接!" }
        // both token threads return once their toasts are handed to the main thread
        waitFor { Thread.getAllStackTraces().keys.none { it.name == "ocr-token" } }
        assertFalse(ZsAppConfig.hasGotToken())
        assertNull(shadowOf(main).peekNextStartedActivity())
        // Marks the token as got, so the entry opens the camera without a request.
        ZsAppConfig.gotToken = true
        // Waits a second before the entry accepts the next tap.
        idle(1000)
        entry.performClick()
        // The camera returns canceled, and the home then opens nothing.
        assertEquals(Activity.RESULT_CANCELED, shoot(main, CameraActivity::class.java))
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun closedBeforeTheResultStepOpensNothingAndLeavesNothingQueued() {
        // Copied straight to the save file the recognise screens read, so no camera is needed.
        text("HELLO 2026").copyTo(FileUtilScan.getSaveFile(RuntimeEnvironment.getApplication()))
        for (cls in recognizers) {
            val controller = Robolectric.buildActivity(cls).setup()
            // Waits until the two-second step is the next task due, which means recognition has
            // answered.
            waitFor { shadowOf(Looper.getMainLooper()).nextScheduledTaskTime.toMillis() < SystemClock.uptimeMillis() + 3000 }
            // Back is pressed before that step runs.
            controller.get().onBackPressed()
            idle(2000)
            assertNull(shadowOf(controller.get()).peekNextStartedActivity())
            controller.pause().stop().destroy()
            // the 50 s timeout went with the screen
            assertTrue(shadowOf(Looper.getMainLooper()).lastScheduledTaskTime.toMillis() < SystemClock.uptimeMillis() + 40000)
        }
    }

    /** Each recognise screen on the saved picture, run until it closes: the toasts it left. */
    fun recognizeSaved(): List<String> = recognizers.map {
        val rec = start(it).get()
        // Waits because recognition answers on another thread.
        waitFor { rec.isFinishing }
        ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun noWordsOrNoJsonCloseWithTheirToasts() {
        // no picture: the OCR's answer is its error message, not the JSON
        assertEquals(listOf("识别异常，请重新扫描！", "识别异常，请重新扫描！"), recognizeSaved())
        // No lines: a 1000 × 60 white picture with no words.
        text().copyTo(FileUtilScan.getSaveFile(RuntimeEnvironment.getApplication()))
        assertEquals(listOf("识别结果为空，请重新扫描！", "识别结果为空，请重新扫描！"), recognizeSaved())
    }

    @Test
    fun noAnswerIn50sClosesWithTimeout() {
        text("HELLO 2026").copyTo(FileUtilScan.getSaveFile(RuntimeEnvironment.getApplication()))
        for (cls in recognizers) {
            val rec = Robolectric.buildActivity(cls).setup().get()
            // Advances the main looper clock by 50 s in one step, up to the timeout.
            idle(50000)
            assertTrue(rec.isFinishing)
            assertEquals("识别超时，请重新扫描！", ShadowToast.getTextOfLatestToast())
        }
    }
}
