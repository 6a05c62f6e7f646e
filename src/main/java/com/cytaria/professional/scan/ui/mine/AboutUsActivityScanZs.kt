/*
 * Shows an about screen whose layout comes from setLayoutId; initView makes the back icon close
 * the screen, and initData styles the status bar and fills in the title and version text.
 */
package com.cytaria.professional.scan.ui.mine

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan
import com.cytaria.professional.scan.util.StatusBarUtilScan

class AboutUsActivityScanZs : ZsBaseActivityScan() {
    override fun setLayoutId() : Int {
        return R.layout.activity_about_us_scan
    }

    override fun initData() {
//设置数据

        findViewById<RelativeLayout>(R.id.rl_top).let {
            StatusBarUtilScan.setPaddingSmart(this, it)
        }
        StatusBarUtilScan.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // Prefixes the installed app's version name with V, so version name 1.2 displays as V1.2.
        findViewById<TextView>(R.id.tv_version).text = "V${AppUtils.getAppVersionName()}"

    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

}
