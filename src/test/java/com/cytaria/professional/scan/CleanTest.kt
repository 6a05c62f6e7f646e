/*
 * Tests the deep clean flow on both home variants. Tapping the home's clean entry opens a clean
 * screen whose counter starts at 0 and climbs to the home fragment's deepSize, while the back key
 * is swallowed; the screen then finishes and opens the finish screen. The @Before pauses the
 * choreographer, so counter frames only advance when run moves the clock. A second clean within
 * five minutes of the first skips the count entirely.
 */
package com.cytaria.professional.scan

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SPUtils
import com.cytaria.professional.scan.config.ACScan
import com.cytaria.professional.scan.ui.MainActivity
import com.cytaria.professional.scan.ui.MainActivityZs
import com.cytaria.professional.scan.ui.home.DeepClearActivityScan
import com.cytaria.professional.scan.ui.home.DeepClearActivityScanZs
import com.cytaria.professional.scan.ui.home.FinishActivityScan
import com.cytaria.professional.scan.ui.home.FinishActivityScanZs
import com.cytaria.professional.scan.ui.home.HomeFragmentScan
import com.cytaria.professional.scan.ui.home.HomeFragmentScanZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.util.Date

class CleanTest : AppTest() {

    @Before
    fun noEarlierClean() {
        // The clean screen reads this key to decide whether to count again, so each test starts as
        // if no clean had ever run.
        SPUtils.getInstance().remove("deepscan_time")
        ShadowChoreographer.setPaused(true) // animation frames follow the clock
    }

    /** Taps the Zs home's clean entry; returns the home and the clean screen it opened. */
    fun cleanFromZsHome(main: MainActivityZs): Pair<HomeFragmentScanZs, DeepClearActivityScanZs> {
        // single() fails if there is not exactly one home fragment.
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragmentScanZs>().single()
        home.requireView().findViewById<View>(R.id.ll_home5).performClick()
        idle()
        return home to next(main, DeepClearActivityScanZs::class.java)
    }

    fun counter(a: Activity) = a.findViewById<TextView>(R.id.natv).text.toString()
    /**
     * Strips the GB postfix the counter appends; an empty counter would throw here, so the skip
     * test reads counter instead.
     */
    fun counted(a: Activity) = counter(a).removeSuffix("GB").toDouble()
    /**
     * Returns whether the activity consumed the key; the tests pair true with the screen still
     * open, meaning back is swallowed.
     */
    fun back(a: Activity) = a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    /** Moves the clock on frame by frame (a paused choreographer draws one frame per clock move). */
    fun run(ms: Int) = repeat(ms / 16) { idle(16) }
    /**
     * Builds the one-decimal text the counter ends on, e.g. 3.46 gives "3.5GB" (default locale).
     */
    fun gb(size: Double) = String.format("%.1fGB", size)

    @Test
    fun zsCleanCountsToHomeDeepSizeThenShowsFinish() {
        val (home, clean) = cleanFromZsHome(start(MainActivityZs::class.java).get())
        // Right after opening, nothing has been counted yet.
        assertEquals(0.0, counted(clean), 0.0)
        run(1500)
        // After 1500 ms of frames, the clean animation is started by work posted back to the main
        // looper, so the test waits for it.
        waitFor { clean.findViewById<LottieAnimationView>(R.id.lottie_clean).isAnimating }
        assertTrue(back(clean))
        assertFalse(clean.isFinishing)
        // Mid-count, the value lies strictly between 0 and the target.
        assertTrue(counted(clean) > 0 && counted(clean) < home.deepSize)
        // 1500 + 1600 ms covers the whole count.
        run(1600)
        // The shared ACScan singleton ends up with the same size the home shows.
        assertEquals(home.deepSize, ACScan.getInstance().deepSize, 0.0)
        assertEquals(gb(home.deepSize), counter(clean))
        assertTrue(clean.isFinishing)
        val intent = shadowOf(clean).peekNextStartedActivity()
        // The finish screen is told it came from a clean (from_statu 1).
        assertEquals(1, intent.getIntExtra("from_statu", 0))
        val finish = next(clean, FinishActivityScanZs::class.java)
        assertEquals("一键清理", finish.findViewById<TextView>(R.id.tv_common_title).text)
        assertEquals(0, finish.findViewById<FrameLayout>(R.id.fl_result_container).childCount)
        finish.findViewById<View>(R.id.iv_com_back).performClick()
        assertTrue(finish.isFinishing)
    }

    @Test
    fun secondCleanWithinFiveMinutesGoesStraightToFinish() {
        val main = start(MainActivityZs::class.java).get()
        cleanFromZsHome(main)
        // The first clean recorded its time; moving the clock on one second keeps it well inside
        // five minutes.
        idle(1000)
        val again = cleanFromZsHome(main).second
        assertTrue(again.isFinishing)
        // The counter was never set, because this screen finished before counting.
        assertEquals("", counter(again))
        val finish = next(again, FinishActivityScanZs::class.java)
        assertTrue(back(finish))
        assertTrue(finish.isFinishing)
        // five minutes after the last clean it counts again
        SPUtils.getInstance().put("deepscan_time", Date().time - 300001)
        idle(1000)
        val later = cleanFromZsHome(main).second
        assertFalse(later.isFinishing)
        assertEquals(0.0, counted(later), 0.0)
    }

    @Test
    fun olderCleanCountsToHomeDeepSizeThenShowsFinish() {
        val main = start(MainActivity::class.java).get()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragmentScan>().single()
        home.requireView().findViewById<View>(R.id.ll_home5).performClick()
        idle()
        val clean = next(main, DeepClearActivityScan::class.java)
        // On the older screen, back is already swallowed at the start.
        assertTrue(back(clean))
        // 3100 ms, the same total as the Zs test, brings the count to its end.
        run(3100)
        assertEquals(gb(home.deepSize), counter(clean))
        assertTrue(clean.isFinishing)
        val finish = next(clean, FinishActivityScan::class.java)
        assertEquals("一键清理", finish.findViewById<TextView>(R.id.tv_common_title).text)
        assertTrue(back(finish))
        assertTrue(finish.isFinishing)
    }
}
