/*
 * Tests QR scanning from both home screens. qr() renders a code into the picture the camera
 * screens read. On the Zs home, the QR entry asks for the camera permission. shoot() runs the
 * scanner and hands its result back, and the result screen must show the decoded text with exactly
 * one history entry. Native graphics mode gives real bitmap pixels to encode and decode.
 */
package com.cytaria.professional.scan

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.cytaria.professional.scan.ui.MainActivity
import com.cytaria.professional.scan.ui.MainActivityZs
import com.cytaria.professional.scan.ui.camera.ScanActivity
import com.cytaria.professional.scan.ui.scan.ScanResultActivityScan
import com.cytaria.professional.scan.util.ScanResultUtilsScan
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.king.zxing.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrTest : AppTest() {
    /**
     * Mixes Chinese and ASCII, so the UTF-8 hint below matters.
     */
    val text = "扫码 QR-123"

    /** A QR code of the content (none when null) on white. */
    fun qr(content: String?) {
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        if (content != null) {
            // UTF-8 lets the Chinese characters survive encoding, and the matrix fills the full
            // 400 × 400.
            val bits = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 400, 400, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
            // BitMatrix is indexed [x, y], and each set module becomes a black pixel.
            for (x in 0 until 400) for (y in 0 until 400) if (bits[x, y]) bitmap.setPixel(x, y, Color.BLACK)
        }
        // Runs for null too, so the camera reads a blank white picture with no code.
        takenPicture(bitmap)
    }

    fun tapQr(main: Activity) {
        main.findViewById<View>(R.id.ll_home2).performClick()
        idle()
    }

    /** Answers the camera permission request the home made. */
    fun answerCamera(main: Activity, granted: Boolean) {
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).lastRequestedPermission.requestedPermissions.single())
        // Taking the permission screen's intent off the queue leaves only the app's own starts for
        // later checks.
        shadowOf(main).nextStartedActivity // the system's permission screen
        answer(main, granted)
    }

    fun assertShown(main: Activity) {
        val result = next(main, ScanResultActivityScan::class.java)
        assertEquals(text, result.findViewById<TextView>(R.id.tv_scan_content).text.toString())
        // The tv_jd view stays hidden for a QR result.
        assertEquals(View.GONE, result.findViewById<View>(R.id.tv_jd).visibility)
        // single() fails unless history holds exactly one entry.
        assertEquals(text, ScanResultUtilsScan.historyList.single().result)
    }

    @Test
    fun zsHomeShowsTheCodesText() {
        qr(text)
        val main = start(MainActivityZs::class.java).get()
        tapQr(main)
        answerCamera(main, true)
        assertEquals(Activity.RESULT_OK, shoot(main, ScanActivity::class.java))
        assertShown(main)
    }

    @Test
    fun olderHomeShowsTheCodesText() {
        qr(text)
        val main = start(MainActivity::class.java).get()
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA) // granted before: not asked again
        tapQr(main)
        assertEquals(Activity.RESULT_OK, shoot(main, CaptureActivity::class.java))
        assertShown(main)
    }

    @Test
    fun deniedWarnsAndNoCodeOpensNothing() {
        val main = start(MainActivityZs::class.java).get()
        tapQr(main)
        answerCamera(main, false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is PermissionWarningDialog && dialog.isShowing)
        // Denial opens no scanner.
        assertNull(shadowOf(main).peekNextStartedActivity())
        qr(null)
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        // The permission is granted from outside, then the test waits a second before the next
        // tap.
        idle(1000)
        tapQr(main)
        // With no code in the picture the scanner cancels, and the home opens nothing.
        assertEquals(Activity.RESULT_CANCELED, shoot(main, ScanActivity::class.java))
        assertNull(shadowOf(main).peekNextStartedActivity())
    }
}
