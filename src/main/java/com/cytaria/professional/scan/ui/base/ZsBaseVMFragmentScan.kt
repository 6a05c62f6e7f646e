package com.cytaria.professional.scan.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/**
 * Fragment with a view model: made and observed once in onCreate, so a recreated view does not
 * add the observers again.
 */
abstract class ZsBaseVMFragmentScan<VM : ViewModel> : ZsBaseFragmentScan() {
    lateinit var mViewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = initVM()
        startObserve()
    }

    abstract fun initVM(): VM
    abstract fun startObserve()
}
