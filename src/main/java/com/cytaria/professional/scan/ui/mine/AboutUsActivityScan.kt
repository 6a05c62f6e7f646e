/*
 * Shows an about page whose back icon closes it. initData pads the top bar under the status bar,
 * applies StatusBarUtilScan.darkMode, and fills in the title and the app version name with a V
 * prefix, so version 1.2.0 shows as V1.2.0.
 */
package com.cytaria.professional.scan.ui.mine

import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import kotlinx.android.synthetic.main.activity_about_us_scan.*

class AboutUsActivityScan : BaseActivityScan() {
    override fun setLayoutId(): Int {
        return R.layout.activity_about_us_scan
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_back.setOnClickListener { finish() }
    }

    override fun initData() {
        StatusBarUtilScan.setPaddingSmart(this, findViewById(R.id.rl_top))
        StatusBarUtilScan.darkMode(this)
        tv_title.text = "关于我们"
        tv_version.text = "V" + AppUtils.getAppVersionName()
    }
}
