/*
 * Runs the main screen: it shows a home fragment in the content container, handles clicks on the
 * first tab, requires two back presses to exit, and routes results from two started activities.
 * initView records the entry time and creates the fragment before setDefaultFragment commits it,
 * so the fragment must exist before that call. The back handler keeps firstTime, loadTime and
 * isReload across presses to decide whether and when to finish. onActivityResult opens the
 * recognition screen after a successful request 102 when a network is available, and passes a
 * parsed scan result from request 104 to the result screen.
 */
package com.cytaria.professional.scan.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.Toast

import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.cytaria.professional.scan.ui.home.HomeFragmentScan
import com.cytaria.professional.scan.ui.scan.RecognizeActivityScan
import com.cytaria.professional.scan.ui.scan.ScanResultActivityScan
import com.cytaria.professional.scan.util.isInternetAvailable
import com.umeng.analytics.MobclickAgent

import com.king.zxing.CameraScan
import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.ToastUtils

import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.LogUtils

import kotlinx.android.synthetic.main.activity_main_v2.*

class MainActivity : BaseActivityScan() {
    // Written to the saved state and read back under the key last_position.
    private var lastPosition: Int = 0

    var builder: NotificationCompat.Builder? = null

    private val REQUEST_CODE_GENERAL_BASIC_MAIN = 102

    private val REQUEST_CODE_SCAN_MAIN = 104

    // Set true when a first back press comes more than an hour after loadTime, in which case that
    // press finishes the activity itself; a quick second press then schedules finish through the
    // handler.
    var isReload = false
    private var firstTime: Long = 0 //点击退出的第一次时间
    var loadTime: Long = 0 //进入时间
    // Bound to the looper of the thread that creates the activity, so the delayed finish runs
    // there.
    val handler = Handler()

    private var homeFragment: HomeFragmentScan? = null

    // Replaces the content container with homeFragment and highlights the first tab; homeFragment
    // must already be non-null, or the !! throws.
    private fun setDefaultFragment() {
        // The status bar gets dark text before the home fragment is shown; the tab click repeats
        // this.
        ImmersionBar.with(this).apply { statusBarDarkFont(true); init() }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.content, homeFragment!!)
        transaction.commit()
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.ic_recognition_selected)
        ll_one.isSelected = true
    }

    // Resets all three tabs to their unselected text color, icon and selected state; the tab click
    // calls this before it highlights the first tab again.
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_three.isSelected = false
        ll_two.isSelected = false
        tv_one.setTextColor(resources.getColor(R.color.textColorMain))
        tv_two.setTextColor(resources.getColor(R.color.textColorMain))
        tv_three.setTextColor(resources.getColor(R.color.textColorMain))
        iv_one.setImageResource(R.mipmap.ic_recognition)
        iv_two.setImageResource(R.mipmap.ic_more)
        iv_three.setImageResource(R.mipmap.ic_my)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_main_v2
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        //监听启动时间
        loadTime = System.currentTimeMillis()
        if (homeFragment == null) {
            homeFragment = HomeFragmentScan()
        }
        setDefaultFragment()
        ll_one.setOnClickListener {
            // Tapping the active tab does nothing, so the status-bar setup and analytics event are
            // not repeated.
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            updateDefault()
            MobclickAgent.onEvent(this, "yjsmw_connect")
            ImmersionBar.with(this).apply { statusBarDarkFont(true); init() }
            // If homeFragment was cleared, a new one replaces the container content; otherwise the
            // existing instance is shown again.
            if (homeFragment == null) {
                homeFragment = HomeFragmentScan()
                transaction.replace(R.id.content, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.colorAccent))
            iv_one.setImageResource(R.mipmap.ic_recognition_selected)
            ll_one.isSelected = true
            transaction.commit()
        }
    }

    //连续两次返回退出
    override fun onBackPressed() {
        // Example: firstTime starts at 0, so the first press always exceeds 2000 ms, shows the
        // toast and stores its time; a second press 1500 ms later takes the else branch.
        var currentTime = System.currentTimeMillis()
        //两次点击间隔超过2秒
        if (currentTime - firstTime > 2 * 1000) {
            //第一次时点击
            ToastUtils.showShort("再按一次退出程序")
            firstTime = currentTime
            //如果程序进入时间已经超过1小时
            if ((currentTime - loadTime) > 1 * 3600 * 1000) {
                //设置退出标记为true，结束页面并更新程序进入时间
                isReload = true
                finish()
                loadTime = System.currentTimeMillis()
            } else {
                isReload = false
            }
        } else {
            //距离第一次点击2秒内
            if (!isReload) {
                finish()
            } else {
                //退出标记为true时，在距第一次点击1秒后退出
                handler.postDelayed({ finish() }, if (currentTime - firstTime > 1 * 1000) 0 else (1 * 1000 - (currentTime - firstTime)))
                isReload = false
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_GENERAL_BASIC_MAIN && resultCode == Activity.RESULT_OK) {
            // Without a network, the toast replaces the navigation and the return ends the method.
            if (!isInternetAvailable()) {
                Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                return
            } else {
                val intent = Intent(this, RecognizeActivityScan::class.java)
                startActivity(intent)
            }
        }

        // Requires RESULT_OK and non-null data; the result is parsed from the intent and passed on
        // with 2 as the second argument.
        if (requestCode == REQUEST_CODE_SCAN_MAIN && resultCode == Activity.RESULT_OK && data != null) {
            val result = CameraScan.parseScanResult(data)
            LogUtils.e("scan result $result")
            ScanResultActivityScan.actionStart(this, 2, content = result)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written after the superclass saves its state and restored in onRestoreInstanceState
        // under the same key.
        outState.putInt("last_position", lastPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lastPosition = savedInstanceState.getInt("last_position")
    }
}
