package com.cytaria.professional.scan.ui

import android.os.Bundle

import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan

/**
 * Screen that only sets its layout and does no view or data setup.
 */
class ManageSpaceActivityScanZs : ZsBaseActivityScan() {

    override fun setLayoutId(): Int {
        return R.layout.activity_manage_space_scan
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }
}
