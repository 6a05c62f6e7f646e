/*
 * Tests the scan history as the screens use it. Each opening of ScanResultActivityScan stores one
 * entry through ScanResultUtilsScan, with ids that rise by 1, and TxtHistoryActivityScan lists the
 * entries newest first in a three-column grid. Further tests cover copy, TXT export behind the
 * storage permission followed by sharing through a content URI, correction that updates an entry
 * only when its text changed, edit-mode selection and deletion of entries along with their
 * exported files, and opening an entry's detail.
 */
package com.cytaria.professional.scan

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.ocr.ui.util.PermissionWarningDialog
import com.cytaria.professional.scan.adapter.HistoryAdapterScan
import com.cytaria.professional.scan.bean.ScanBeanScan
import com.cytaria.professional.scan.dialog.DeleteHistoryDialogScan
import com.cytaria.professional.scan.dialog.TextDCDialogScan
import com.cytaria.professional.scan.ui.scan.CheckResultActivityScan
import com.cytaria.professional.scan.ui.scan.ScanResultActivityScan
import com.cytaria.professional.scan.ui.scan.TxtDetailActivityScan
import com.cytaria.professional.scan.ui.scan.TxtHistoryActivityScan
import com.cytaria.professional.scan.util.ScanResultUtilsScan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class HistoryTest : AppTest() {

    /** Opens the result screen as a text scan does (type 1, one line per word result). */
    fun scan(image: String?, vararg lines: String): ScanResultActivityScan {
        // actionStart needs an activity to start from; next then reads the started intent back off
        // this host.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ScanResultActivityScan.actionStart(host, 1, image, null,
            lines.map { l -> ScanBeanScan.WordsResultBean().apply { words = l } })
        return next(host, ScanResultActivityScan::class.java)
    }

    /** Opens the result screen as a QR scan does (type 2, no picture). */
    fun qr(text: String): ScanResultActivityScan {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A QR text is stored as given, with no trailing newline added.
        ScanResultActivityScan.actionStart(host, 2, null, text)
        return next(host, ScanResultActivityScan::class.java)
    }

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Moves the clock on a second after each tap so any delayed work posted by the click runs.
     */
    fun tap(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); idle(1000) }
    /**
     * Path of a TXT export, named by history id and app name in the app's files directory; both
     * export and delete use it.
     */
    fun txt(a: Activity, id: Int) = File(a.filesDir, "$id-${a.getString(R.string.app_name)}.txt")
    /**
     * Fails if the row has not been laid out yet.
     */
    fun row(h: Activity, i: Int) = h.findViewById<RecyclerView>(R.id.rcv_history).findViewHolderForAdapterPosition(i)!!.itemView
    fun check(h: Activity, i: Int) { row(h, i).findViewById<View>(R.id.cb_gouxuan_goods).performClick(); idle() }

    /** History with the given QR texts (the last is shown first). */
    fun history(vararg texts: String): TxtHistoryActivityScan {
        // Each opening adds one entry at the front, so the last text ends up first.
        texts.forEach { qr(it).finish() }
        return start(TxtHistoryActivityScan::class.java).get()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachOpeningAddsAnEntryWithNewIdThatTheHistoryShowsLater() {
        val png = File.createTempFile("scan", ".png")
        png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val first = qr("QR 二维码")
        val second = scan(png.path, "第一行", "line 2")
        // Ids are handed out consecutively.
        assertEquals(first.historyId + 1, second.historyId)
        assertEquals("第一行\nline 2\n", text(second, R.id.tv_scan_content))
        first.finish(); second.finish()

        val h = start(TxtHistoryActivityScan::class.java).get()
        val list = h.findViewById<RecyclerView>(R.id.rcv_history)
        // The list shows three columns.
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanCount)
        val shown = (list.adapter as HistoryAdapterScan).mHistoryList
        // Newest first: the text scan, then the QR entry.
        assertEquals(listOf(second.historyId, first.historyId), shown.map { it.id })
        assertEquals(listOf("第一行\nline 2\n", "QR 二维码"), shown.map { it.result })
        // The QR entry has no image.
        assertEquals(listOf(png.path, null), shown.map { it.imageUrl })
        // The time is stored and shown as yyyy/MM/dd HH:mm.
        assertTrue(shown[0].time!!.matches(Regex("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}")))
        assertEquals(shown[0].time, row(h, 0).findViewById<TextView>(R.id.tv_time).text.toString())
        // The thumbnail loads in the background, so the test waits for it.
        waitFor { row(h, 0).findViewById<ImageView>(R.id.iv_image).drawable != null }
        assertEquals(View.GONE, h.findViewById<View>(R.id.ll_no_history).visibility)
        assertEquals(View.VISIBLE, h.findViewById<View>(R.id.tv_edit).visibility)
    }

    @Test
    fun copyPutsTheTextOnTheClipboard() {
        val r = qr("复制 copy")
        tap(r, R.id.ll_scan_1)
        val clip = r.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("复制 copy", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Counts the dialogs of type T that are still showing.
     */
    inline fun <reified T : Dialog> showing() = ShadowDialog.getShownDialogs().count { it is T && it.isShowing }

    @Test
    fun exportAsksPermissionWritesTheFileAndOnlyThenShares() {
        val denied = qr("拒绝")
        tap(denied, R.id.ll_scan_2)
        // Export asks for write storage first; denying it brings up the permission warning dialog.
        assertTrue(Manifest.permission.WRITE_EXTERNAL_STORAGE in shadowOf(denied).lastRequestedPermission.requestedPermissions)
        answer(denied, false)
        assertEquals(1, showing<PermissionWarningDialog>())
        denied.finish()

        val r = qr("导出 export")
        shadowOf(r).clearNextStartedActivities() // the denied screen's permission request
        tap(r, R.id.iv_share)
        // Sharing before any export shows this toast and starts nothing.
        assertEquals("请先导出指定格式，再分享!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(r).nextStartedActivity)
        tap(r, R.id.ll_scan_2)
        answer(r, true)
        // Once the permission is granted, the format dialog appears; the test picks TXT and
        // confirms.
        assertEquals(1, showing<TextDCDialogScan>())
        val dialog = ShadowDialog.getLatestDialog() as TextDCDialogScan
        dialog.findViewById<View>(R.id.rl_txt).performClick()
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        idle(1000)
        // The file holds exactly the scan text.
        assertEquals("导出 export", txt(r, r.historyId).readText())
        assertEquals("导出成功!", ShadowToast.getTextOfLatestToast())

        shadowOf(r).clearNextStartedActivities() // its permission request
        tap(r, R.id.iv_share)
        val chooser = shadowOf(r).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a send intent whose stream is a content URI ending in the exported
        // file's name.
        val uri = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals(txt(r, r.historyId).name, uri.lastPathSegment)
    }

    /** Taps correction, sets the text, taps complete and hands the outcome back. */
    fun correct(r: ScanResultActivityScan, edited: String): CheckResultActivityScan {
        tap(r, R.id.tv_jd)
        // The result screen is started for a result; the test builds it from that intent and hands
        // its result back by hand below.
        val started = shadowOf(r).nextStartedActivityForResult
        val c = start(CheckResultActivityScan::class.java, started.intent).get()
        // The edit field starts with the stored text.
        assertEquals(ScanResultUtilsScan.historyList.single().result, text(c, R.id.et_scan_content))
        c.findViewById<EditText>(R.id.et_scan_content).setText(edited)
        tap(c, R.id.tv_complete)
        assertTrue(c.isFinishing)
        shadowOf(r).receiveResult(started.intent, shadowOf(c).resultCode, shadowOf(c).resultIntent)
        idle()
        return c
    }

    @Test
    fun correctionReplacesTextAndEntryOnlyWhenEdited() {
        val r = scan(null, "旧文字")
        // Text equal to the stored "旧文字\n" counts as unedited: the result is cancelled and the
        // entry keeps its text.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(correct(r, "旧文字\n")).resultCode)
        assertEquals("旧文字\n", ScanResultUtilsScan.historyList.single().result)
        correct(r, "新文字")
        assertEquals("新文字", text(r, R.id.tv_scan_content))
        // The entry keeps its id and only its text changes, as updateHistory matches by id.
        assertEquals(listOf(r.historyId to "新文字"), ScanResultUtilsScan.historyList.map { it.id to it.result })
    }

    @Test
    fun emptyHistoryShowsEmptyViewAndHidesEdit() {
        val h = history()
        assertEquals(View.VISIBLE, h.findViewById<View>(R.id.ll_no_history).visibility)
        assertEquals(View.GONE, h.findViewById<View>(R.id.tv_edit).visibility)
    }

    @Test
    fun editShowsCheckboxesAndKeepsSelectionCount() {
        val h = history("a", "b", "c")
        val bottom = h.findViewById<View>(R.id.rl_bottom)
        assertEquals(View.GONE, bottom.visibility)
        // Edit mode shows the bottom bar and a checkbox on every row.
        tap(h, R.id.tv_edit)
        assertEquals(View.VISIBLE, bottom.visibility)
        assertEquals(View.VISIBLE, row(h, 0).findViewById<CheckBox>(R.id.cb_gouxuan_goods).visibility)

        check(h, 0)
        // With one row checked the button offers select all; with all rows checked it offers
        // invert.
        assertEquals("已选择(1)" to "全选", text(h, R.id.tv_select_num) to text(h, R.id.tv_all))
        assertTrue(h.findViewById<View>(R.id.tv_delete).isEnabled)
        check(h, 1); check(h, 2)
        assertEquals("已选择(3)" to "反选", text(h, R.id.tv_select_num) to text(h, R.id.tv_all))
        // Tapping it with all rows checked clears the selection and disables delete.
        tap(h, R.id.tv_all)
        assertEquals("已选择(0)" to "全选", text(h, R.id.tv_select_num) to text(h, R.id.tv_all))
        assertFalse(h.findViewById<View>(R.id.tv_delete).isEnabled)
        assertFalse(row(h, 1).findViewById<CheckBox>(R.id.cb_gouxuan_goods).isChecked)
        tap(h, R.id.tv_all)
        assertEquals("已选择(3)" to "反选", text(h, R.id.tv_select_num) to text(h, R.id.tv_all))
        // Unchecking one row after select all brings the label back to "全选".
        check(h, 1)
        assertEquals("已选择(2)" to "全选", text(h, R.id.tv_select_num) to text(h, R.id.tv_all))

        // Tapping edit again leaves edit mode.
        tap(h, R.id.tv_edit)
        assertEquals(View.GONE, bottom.visibility)
    }

    @Test
    fun deleteRemovesTheChosenEntriesAndTheirFiles() {
        val h = history("a", "b", "c")
        // Ids newest first (c, b, a); each gets an export file so the test can see which files
        // deletion removes.
        val ids = ScanResultUtilsScan.historyList.map { it.id }
        ids.forEach { txt(h, it).writeText("x") }
        tap(h, R.id.tv_edit)
        // Row 0 is the newest entry.
        check(h, 0)
        tap(h, R.id.tv_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        idle()
        assertEquals(ids.drop(1), ScanResultUtilsScan.historyList.map { it.id })
        // Only the chosen entry's file is gone.
        assertEquals(listOf(false, true, true), ids.map { txt(h, it).exists() })
        assertEquals(2, h.findViewById<RecyclerView>(R.id.rcv_history).adapter!!.itemCount)
    }

    @Test
    fun deleteWithAllSelectedClearsTheHistory() {
        val h = history("a", "b")
        val ids = ScanResultUtilsScan.historyList.map { it.id }
        ids.forEach { txt(h, it).writeText("x") }
        tap(h, R.id.tv_edit)
        tap(h, R.id.tv_all)
        tap(h, R.id.tv_delete)
        // Deleting first asks for confirmation in this dialog.
        assertTrue(ShadowDialog.getLatestDialog() is DeleteHistoryDialogScan)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        idle()
        assertTrue(ScanResultUtilsScan.historyList.isEmpty())
        assertFalse(ids.any { txt(h, it).exists() })
        assertEquals(View.VISIBLE, h.findViewById<View>(R.id.ll_no_history).visibility)
        assertEquals(View.GONE, h.findViewById<View>(R.id.tv_edit).visibility)
    }

    @Test
    fun tapOnEntryOpensItsDetail() {
        // The image path points to no file, yet the detail still shows the image view.
        scan("/no/such.png", "图片行").finish()
        val h = history("二维码")
        // Row 0 is the newer QR entry, shown without an image; row 1 is the text scan, which has
        // an image path.
        for ((i, shown, image) in listOf(Triple(0, "二维码", View.GONE), Triple(1, "图片行\n", View.VISIBLE))) {
            row(h, i).performClick()
            val d = next(h, TxtDetailActivityScan::class.java)
            assertEquals(shown, text(d, R.id.et_scan_content))
            assertEquals(image, d.findViewById<View>(R.id.iv_scan_result).visibility)
        }
    }
}
