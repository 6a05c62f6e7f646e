/*
 * Gives the base activity the activity_manage_space layout and leaves its view and data setup
 * hooks empty.
 */
package com.cytaria.professional.scan.ui

import android.os.Bundle

import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.base.BaseActivityScan

class ManageSpaceActivityScan : BaseActivityScan() {
    override fun setLayoutId(): Int {
        return R.layout.activity_manage_space
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

}
