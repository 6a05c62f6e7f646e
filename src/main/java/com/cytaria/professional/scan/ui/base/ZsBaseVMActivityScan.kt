package com.cytaria.professional.scan.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * Activity with a view model: the view model is made and observed before initView and initData
 * run, so both can use it.
 */
abstract class ZsBaseVMActivityScan<VM : ViewModel> : ZsBaseActivityScan() {
    lateinit var mViewModel: VM

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }

    abstract fun initVM(): VM
    abstract fun startObserve()
}
