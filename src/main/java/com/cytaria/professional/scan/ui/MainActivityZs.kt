package com.cytaria.professional.scan.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.baidu.ocr.ui.camera.CameraActivity
import com.gzh.base.YSky
import com.gzh.base.yuts.YMmkvUtils
import com.gzh.base.ywall.ybean.YWallMsg
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.config.ZsAppConfig
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan
import com.cytaria.professional.scan.ui.camera.ScanActivity
import com.cytaria.professional.scan.ui.home.DeepClearActivityScanZs
import com.cytaria.professional.scan.ui.home.HomeFragmentScanZs
import com.cytaria.professional.scan.ui.scan.FileUtilScan
import com.cytaria.professional.scan.ui.zsscan.OcrUtilScan
import com.cytaria.professional.scan.ui.zsscan.RecognizeActivityScanZs
import com.cytaria.professional.scan.ui.scan.ScanResultActivityScan
import com.cytaria.professional.scan.util.AppRomutilsScan
import com.blankj.utilcode.util.LogUtils
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.cytaria.professional.scan.util.isInternetAvailable
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.umeng.analytics.MobclickAgent

import java.io.File

import kotlinx.android.synthetic.main.activity_main_scan.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.gyf.immersionbar.ImmersionBar

/**
 * Hosts the home fragment and runs the shortcut named by the "intent" extra, both on first launch
 * and when a new intent arrives.
 */
class MainActivityZs : ZsBaseActivityScan() {
    private var homeFragment: HomeFragmentScanZs? = null
    private var firstTime: Long = 0
    private val REQUEST_CODE_GENERAL_BASIC_MAIN = 102
    private val REQUEST_CODE_SCAN_MAIN = 104
    var lastIntent: Intent? = null
    private var lastPosition = 0

    /**
     * Created with the activity on the main thread, so the delayed device manager prompt runs on
     * the UI thread.
     */
    val handler = Handler()

    var loadTime: Long = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_main_scan
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Needed for the YWallMsg subscriber below. It is unregistered in onDestroy.
        EventBus.getDefault().register(this)
        loadTime = System.currentTimeMillis()

        // setDefaultFragment dereferences homeFragment with !!, so it must be set before that
        // call.
        if (null == homeFragment) {
            // After a recreate the fragment manager has already restored the home fragment.
            homeFragment = supportFragmentManager.findFragmentById(R.id.layoutMain) as? HomeFragmentScanZs ?: HomeFragmentScanZs()
        }
        setDefaultFragment()
        ll_one.setOnClickListener {
            // Tapping the tab that is already selected does nothing, so the fragment is never
            // added or shown twice.
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            // All three tabs are reset before the first one is highlighted again.
            updateDefault()
            val immersionBar = ImmersionBar.with(this)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            if (homeFragment == null) {
                homeFragment = HomeFragmentScanZs()
                transaction.add(R.id.layoutMain, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            tv_one.setTextColor(resources.getColor(R.color.colorAccent))
            iv_one.setImageResource(R.mipmap.icon_home_selected)
            ll_one.setSelected(true)
            transaction.commit()
        }
    }
    override fun initData() {

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("last_position", lastPosition)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so lastPosition is not yet restored while onCreate dispatches
        // the shortcut.
        lastPosition = savedInstanceState.getInt("last_position")
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isbz becomes true only when the wallpaper tag is on and a non-empty "tag" extra is
        // present. While it is true, onResume shows nothing. Event 222 clears it.
        if(YSky.isYTagWallpaper()){
            if(ObjectUtils.isNotEmpty(intent.getStringExtra("tag"))){
                isbz = YSky.showYWallWgX1(this)
            }
        }
        // This local shadows the activity's intent property, so the removal below uses
        // getIntent().
        val intent = intent.getStringExtra("intent")
        if(ObjectUtils.isNotEmpty(intent)){
            when(intent){
                "DocumentScan",
                "TextScan"->{
                    // Returning here skips removeExtra, so the "intent" extra stays on the
                    // activity's intent.
                    if(!isInternetAvailable()){
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Without a token, OCR is initialised first, and the camera opens only when
                    // the listener reports true.
                    if (!ZsAppConfig.hasGotToken()) {
                        OcrUtilScan.initOcr(this,object : OcrUtilScan.InitListener{
                            override fun onResult(state: Boolean?) {
                                if(state!!){
                                    toCamera()
                                }
                            }

                        })
                    }else{
                        toCamera()
                    }
                }
                "QrCodeScan"->{
                    lastIntent = Intent(this@MainActivityZs, ScanActivity::class.java)
                    startActivityForResult(lastIntent, REQUEST_CODE_SCAN_MAIN)
                }
                "CleanUp"->{
                    lastIntent = Intent(this@MainActivityZs, DeepClearActivityScanZs::class.java)
                    startActivity(lastIntent)
                }
            }
            // Removed after dispatch so that recreating the activity with the same intent does not
            // run the shortcut again.
            getIntent().removeExtra("intent")
        }
    }

    private fun setDefaultFragment() {

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        val transaction = supportFragmentManager.beginTransaction()
        if (!homeFragment!!.isAdded) transaction.add(R.id.layoutMain, homeFragment!!).commit()
        tv_one.setTextColor(resources.getColor(R.color.colorAccent))
        iv_one.setImageResource(R.mipmap.icon_home_selected)
        ll_one.isSelected = true
    }

    /**
     * 还原底部栏
     */
    private fun updateDefault() {
        ll_one.setSelected(false)
        ll_three.setSelected(false)
        ll_two.setSelected(false)
        tv_one.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_two.setTextColor(resources.getColor(R.color.color_AFB0B3))
        tv_three.setTextColor(resources.getColor(R.color.color_AFB0B3))
        iv_one.setImageResource(R.mipmap.icon_home)
        iv_two.setImageResource(R.mipmap.icon_news)
        iv_three.setImageResource(R.mipmap.icon_video)
    }
    var isbz = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent is not called here, so getIntent() below still returns the intent that created
        // the activity.
        val intent = intent!!.getStringExtra("intent")
        if(ObjectUtils.isNotEmpty(intent)){

            when(intent){
                "DocumentScan",
                "TextScan"->{
                    if(!isInternetAvailable()){
                        Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                        return
                    }
                    if (!ZsAppConfig.hasGotToken()) {
                        OcrUtilScan.initOcr(this,object : OcrUtilScan.InitListener{
                            override fun onResult(state: Boolean?) {
                                if(state!!){
                                    toCamera()
                                }
                            }

                        })
                    }else{
                        toCamera()
                    }
                }
                "QrCodeScan"->{
                    lastIntent = Intent(this@MainActivityZs, ScanActivity::class.java)
                    startActivityForResult(lastIntent, REQUEST_CODE_SCAN_MAIN)
                }
                "CleanUp"->{
                    lastIntent = Intent(this@MainActivityZs, DeepClearActivityScanZs::class.java)
                    startActivity(lastIntent)
                }
            }
            getIntent().removeExtra("intent")
        }
    }

    override fun onResume() {
        super.onResume()
        if(!isbz){
            // The intervals are in seconds and are scaled to milliseconds. For example, an
            // interval of 3600 allows 3,600,000 ms. The widget is recreated only after the YDT
            // interval has passed.
            var time: Long = YMmkvUtils.getLong(YSky.wgtimeYKey(), YSky.wgtimeYValue())
            var otime = SPUtils.getInstance().getLong("floatTime",0)
            if (System.currentTimeMillis() - time < YSky.getYDTInterTime() * 1000) {
                if (System.currentTimeMillis() - otime < YSky.getYFWInterTime() * 1000) {
                    showDeveiceManager()
                }else{
                    showDeveiceManager()
                }
            } else {
                YSky.createYWpWidget(this)
                showDeveiceManager()
            }
        }
    }

    var builder: NotificationCompat.Builder?=null

    private fun showDeveiceManager() {
        if (!YSky.isYTagDeviceMag()) {
            return
        }
        // Throttled by the last "ShowDeviceManagerTime". This method does not write that key.
        if(System.currentTimeMillis() - MmkvUtilScan.getLong("ShowDeviceManagerTime") < YSky.getYDMInterTime() * 1000){
            return
        }
        // Each resume can post this again. Clearing every pending callback after the first one
        // runs means only one prompt is shown.
        handler.postDelayed(object : Runnable {
            override fun run() {
                YSky.showDeveMag(this@MainActivityZs)
                handler.removeCallbacksAndMessages(null)
            }
        }, 1500)
    }

    /**
     * 打开拍照页，结果返回后进行通用文字识别
     */
    private fun toCamera() {
        val intent = Intent(this, CameraActivity::class.java)
        // CameraActivity writes the photo to this path, and "general" selects plain text capture.
        val saveFile: File = FileUtilScan.getSaveFile(this)
        intent.putExtra("outputFilePath", saveFile.absolutePath)
        intent.putExtra("contentType", "general")
        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASIC_MAIN)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 识别成功回调，通用文字识别
        if (requestCode == REQUEST_CODE_GENERAL_BASIC_MAIN && resultCode == Activity.RESULT_OK) {
            // With no network, the photo result is dropped after the toast.
            if(!isInternetAvailable()){
                Toast.makeText(this, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(this@MainActivityZs, RecognizeActivityScanZs::class.java)
            startActivity(intent)
        }

        if (requestCode == REQUEST_CODE_SCAN_MAIN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A successful scan must carry a non-null "result" extra.
                val result = data.getStringExtra("result")!!
                LogUtils.e("scan result $result")
                ScanResultActivityScan.actionStart(this, 2, null, result)
            }
        }
    }
    /**
     * 退出app
     */
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // firstTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms finishes the activity.
        if (secondTime - firstTime > 2000) {
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            firstTime = secondTime
        } else {
            finish()
        }
    }




    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: YWallMsg) {
        // Only code 222 is handled. It re-enables the resume prompts and logs "yy" or "fh",
        // depending on the wallpaper check.
        when(wallMsg.type){
            222 ->{
                isbz = false
                if (AppRomutilsScan.isOppoonWallpaper(this)){
                    MobclickAgent.onEvent(this,"yy")
                }else{
                    MobclickAgent.onEvent(this,"fh")
                }

            }
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }
}
