/*
 * Base activity that sets the theme, inflates the subclass layout, locks portrait orientation and
 * styles the status bar with dark icons on white, then calls initView followed by initData. One
 * progress dialog fragment is created on first use and reused for each later show and dismiss.
 */
package com.cytaria.professional.scan.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.ProgressDialogFragmentScan

import com.gyf.immersionbar.ImmersionBar

import com.cytaria.professional.scan.ext.getAppTheme

/**
 * 描述 Activity基类
 */
abstract class BaseActivityScan : AppCompatActivity() {
    private lateinit var progressDialogFragment: ProgressDialogFragmentScan

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that the views inflated afterwards use it.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())

        try {
            // Any exception is swallowed, so creation continues in whatever orientation the system
            // allows.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    open fun initImmersionBar() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.statusBarColor(R.color.white)
        bar.init()
    }

    fun showProgressDialog(@StringRes message: Int) {
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragmentScan.newInstance()
        }
        // Skipping when the fragment is already added keeps repeated calls from adding it twice.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, message, false)
        }
    }

    fun dismissProgressDialog() {
        if (this::progressDialogFragment.isInitialized && progressDialogFragment.isVisible) {
            // This allows dismissal even after the activity state has been saved.
            progressDialogFragment.dismissAllowingStateLoss()
        }
    }
}
