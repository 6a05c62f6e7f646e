/*
 * Base activity that fixes the startup order for its subclasses: onCreate applies the app theme,
 * inflates the layout from setLayoutId, requests portrait, registers with YIActivityUtil, styles
 * the status bar, then runs initView followed by initData. One progress dialog fragment is created
 * lazily on the first showProgressDialog call and reused afterwards.
 */
package com.cytaria.professional.scan.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.gzh.base.yuts.YIActivityUtil
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ext.getAppTheme
import com.cytaria.professional.scan.ui.ProgressDialogFragmentScan

import com.gyf.immersionbar.ImmersionBar

abstract class ZsBaseActivityScan : AppCompatActivity() {
    lateinit var progressDialogFragment: ProgressDialogFragmentScan

    /**
     * The isInitialized check is needed because reading the lateinit field before
     * showProgressDialog ever ran would throw; only a visible dialog is dismissed, and state loss
     * is allowed so this also works after state was saved.
     */
    fun dismissProgressDialog() {
        if (this::progressDialogFragment.isInitialized) {
            if (progressDialogFragment.isVisible) {
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }

    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    open fun initImmersionBar() {
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.statusBarColor(R.color.white)
        mImmersionBar.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated views pick it
        // up.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        YIActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addActivity in onCreate, handing the same instance back to YIActivityUtil on
        // destruction.
        YIActivityUtil.getInstance().finishActivity(this)
    }

    fun showProgressDialog(@StringRes message: Int) {
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragmentScan.newInstance()
        }
        // isAdded stops a second show of the same fragment instance, which the fragment manager
        // would reject as already added.
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, message, false)
        }
    }

    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()
}
