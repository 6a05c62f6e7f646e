/*
 * Acts as the completion screen of the one-tap clean flow, which DeepClearActivityScan opens. It
 * pads its title bar below the status bar, shows a fixed title, and closes on either the back icon
 * or the back key.
 */
package com.cytaria.professional.scan.ui.home

import android.os.Bundle
import android.view.KeyEvent
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import java.util.Random
import kotlinx.android.synthetic.main.activity_finish_scan.*

class FinishActivityScan : BaseActivityScan() {

    override fun setLayoutId(): Int {
        return R.layout.activity_finish_scan
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtilScan.setPaddingSmart(this, findViewById(R.id.rl_com_title))
        tv_common_title.text = "一键清理"
        iv_com_back.setOnClickListener { finish() }
    }

    override fun initData() {

    }

    // Returning true after finish() consumes the key, so the default back handling does not also
    // run.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    var  random = Random()
}
