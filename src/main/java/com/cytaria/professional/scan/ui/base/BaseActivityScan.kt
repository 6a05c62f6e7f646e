package com.cytaria.professional.scan.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.cytaria.professional.scan.ui.ProgressDialogFragmentScan

import u7c72u8836u9c45u77e1.u7c72u8836u9c45u77e1.u8836u9c45u9f15.u9dd9u9f98_2

import u7c72u8836u9c45u77e1.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.u8836u9c45u9f15.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e

/**
 * 描述 Activity基类
 */
abstract class BaseActivityScan : AppCompatActivity() {
    private lateinit var progressDialogFragment: ProgressDialogFragmentScan

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate and setContentView, or the window and
        // inflated views keep the manifest theme.
        setTheme(u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e.蠶鱅鼕())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())

        try {
            // Any exception is swallowed so a refused orientation request does not abort creation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    /**
     * Views are set up before data is loaded.
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    open fun initImmersionBar() {
        val bar = u9dd9u9f98_2.龘蠶鬚矡鱅龘鷙(this)
        bar.齇鱅貜鬚鷙颱竈貜(true)
        bar.癵鱅籲糴糴鷙蠶(2131034353)
        bar.颱齇蠶爩貜鬚()
    }

    fun showProgressDialog(progress: Int) {
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragmentScan.newInstance()
        }
        // Skipping an already added dialog avoids adding the same fragment twice.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, progress, false)
        }
    }

    fun dismissProgressDialog() {
        // The isInitialized check avoids an exception when nothing was shown. Dismissing with
        // state loss allowed avoids a crash after the state is saved.
        if (this::progressDialogFragment.isInitialized && progressDialogFragment.isVisible) {
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }
}
