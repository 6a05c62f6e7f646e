/*
 * Tests both feedback screen variants. Sending from the settings row posts one JSON body whose
 * fields the backend records. The input rules (type buttons and their colours, the 200-character
 * limit, phone checks, blank content) let nothing reach the backend. An error answer ends the
 * request with no toast, and the contact dialog copies each variant's number to the clipboard.
 */
package com.cytaria.professional.scan

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.DeviceUtils
import com.cytaria.professional.scan.ui.mine.FeedbackActivityScan
import com.cytaria.professional.scan.ui.mine.FeedbackActivityScanZs
import com.cytaria.professional.scan.ui.mine.ProtectActivityScan
import com.cytaria.professional.scan.ui.mine.ProtectActivityScanZs
import com.google.gson.JsonParser
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class FeedbackTest : AppTest() {

    /** The toast the block shows (null: none). */
    fun toastOf(block: () -> Unit): String? {
        // Without the reset, an earlier toast would be returned when the block shows none.
        ShadowToast.reset()
        block()
        idle()
        return toast()
    }

    fun submit(a: Activity, idea: String, phone: String) {
        a.findViewById<EditText>(R.id.et_idea).setText(idea)
        a.findViewById<EditText>(R.id.et_phone).setText(phone)
        a.findViewById<View>(R.id.tv_commit).performClick()
    }

    /**
     * The two variants share no type, so the safe cast picks whichever applies; any other activity
     * throws.
     */
    fun type(a: Activity) = (a as? FeedbackActivityScanZs)?.feedbackType ?: (a as FeedbackActivityScan).feedbackType

    /** Settings row -> feedback screen -> "other" feedback sent; the backend keeps every field. */
    fun sendsFromSettings(settings: Class<out Activity>, cls: Class<out Activity>, source: String) {
        val protect = start(settings).get()
        protect.findViewById<View>(R.id.rl_yjfk).performClick()
        val a = next(protect, cls)
        a.findViewById<View>(R.id.rb_qt).performClick()
        // The padding and trailing newline are trimmed, since the backend receives "扫描太慢".
        submit(a, "  扫描太慢\n", "13812345678")
        waitFor { a.isFinishing }
        assertEquals("反馈成功", toast())
        // single() checks that exactly one request arrived.
        val body = JsonParser().parse(backend.getFeedback().single()).asJsonObject
        val version = a.packageManager.getPackageInfo(a.packageName, 0).versionName
        // Guards against passing the comparison with two empty ids.
        assertTrue(DeviceUtils.getUniqueDeviceId().isNotEmpty())
        // Comparing the whole key set means no field may be missing or extra; 99 is the code of
        // rb_qt, and appSource differs per variant.
        assertEquals(mapOf("appSource" to source, "appVersion" to version, "deviceId" to DeviceUtils.getUniqueDeviceId(),
            "content" to "扫描太慢", "contactInformation" to "13812345678", "feedbackType" to "99"),
            body.keySet().associateWith { body[it].asString })
    }

    @Test
    fun settingsRowSendsFeedback() =
        sendsFromSettings(ProtectActivityScanZs::class.java, FeedbackActivityScanZs::class.java, "zysmds")

    @Test
    fun olderSettingsRowSendsFeedback() =
        sendsFromSettings(ProtectActivityScan::class.java, FeedbackActivityScan::class.java, "YOUR_APP_SOURCE")

    @Test
    fun inputRules() {
        val screens = listOf(
            Triple(FeedbackActivityScanZs::class.java, R.color.color_383838, R.color.color_888888),
            Triple(FeedbackActivityScan::class.java, R.color.aty_item, R.color.color_main_txt))
        // Each type button paired with the feedbackType code it should set.
        val buttons = listOf(R.id.rb_ts to 2, R.id.rb_gz to 3, R.id.rb_qt to 99, R.id.rb_jy to 1)
        for ((cls, on, off) in screens) {
            val a = start(cls).get()
            for ((id, code) in buttons) {
                a.findViewById<View>(id).performClick()
                assertEquals(code, type(a))
                for ((b, _) in buttons) {
                    // Only the tapped button takes the "on" colour; every other button shows
                    // "off".
                    assertEquals(a.getColor(if (b == id) on else off), a.findViewById<TextView>(b).currentTextColor)
                }
            }
            val idea = a.findViewById<EditText>(R.id.et_idea)
            // 199 characters pass silently; reaching 200 shows the limit toast.
            assertNull(toastOf { idea.setText("字".repeat(199)) })
            assertEquals("已达到最大输入限制", toastOf { idea.setText("字".repeat(200)) })
            // Ten digits, twelve digits, and eleven digits not starting with 1 are all rejected.
            for (phone in listOf("1381234567", "138123456789", "23812345678")) {
                assertEquals("请输入正确的手机号码", toastOf { submit(a, "内容", phone) })
            }
            // Whitespace-only content counts as empty.
            assertEquals("反馈内容或者联系人不能为空", toastOf { submit(a, " \n\t ", "13812345678") })
            assertFalse(a.isFinishing)
        }
        // Lets any late request land before checking that none arrived.
        idle(500)
        assertTrue(backend.getFeedback().isEmpty())
    }

    @Test
    fun errorAnswerReachesNothing() {
        // The backend answers every request with result code 500.
        backend.setResultCode(500)
        val a = start(FeedbackActivityScanZs::class.java).get()
        ShadowToast.reset()
        submit(a, "内容", "13812345678")
        // The view model scope's Job has one child per launched coroutine. Asserting that one
        // exists right after submit proves the request started; waiting until none remain proves
        // it has ended.
        val jobs = a.mViewModel.viewModelScope.coroutineContext[Job]!!
        assertTrue(jobs.children.any())
        waitFor { jobs.children.none() }
        // Neither the success toast nor any other toast is shown, and the screen stays open.
        assertNull(ShadowToast.getLatestToast())
        assertFalse(a.isFinishing)
    }

    @Test
    fun contactDialogCopiesServiceNumber() {
        // Per variant: the dialog's close button id and the number its copy button should place on
        // the clipboard.
        val screens = listOf(
            Triple(FeedbackActivityScanZs::class.java, R.id.iv_fock, "1234567890"),
            Triple(FeedbackActivityScan::class.java, R.id.iv_close, "1000000000"))
        for ((cls, close, number) in screens) {
            val a = start(cls).get()
            a.findViewById<View>(R.id.tv_lxkf).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals("复制成功", toastOf { dialog.findViewById<View>(R.id.tv_copy).performClick() })
            val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
            assertEquals(number, clip.getItemAt(0).text)
            dialog.findViewById<View>(close).performClick()
            assertFalse(dialog.isShowing)
        }
    }
}
