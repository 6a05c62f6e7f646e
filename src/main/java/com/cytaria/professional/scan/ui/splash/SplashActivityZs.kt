/*
 * Runs the launch screen. On creation it fetches agreement links in the background, then either
 * goes straight to the permission step, if the user agreed before, or shows the agreement dialog,
 * whose acceptance saves the choice and initializes the analytics and push SDKs first. The
 * permission step requests server config and, at most once every two days, asks for phone-state
 * and then storage permissions, each behind an explanatory dialog shown only the first time. Every
 * path ends in next(), which schedules openHome after four seconds; onDestroy drops that pending
 * jump. initZMData separately publishes home-screen shortcuts once, guarded by a stored flag.
 */
package com.cytaria.professional.scan.ui.splash

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent

import cn.jpush.android.api.JPushInterface

import com.gzh.base.YSky
import com.gzh.base.yok.YOkCallBack
import com.gzh.dst.aty.base.ZMSplashActivity
import com.gzh.luck.utils.LuckHelper
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.api.ApiResultScan
import com.cytaria.professional.scan.api.NEW_URL
import com.cytaria.professional.scan.api.ZsRetrofitClientScan
import com.cytaria.professional.scan.app.MyApplicationZsScan
import com.cytaria.professional.scan.bean.AgreementConfigScan
import com.cytaria.professional.scan.config.ZsAppConfig
import com.cytaria.professional.scan.dialog.PermissionDialog
import com.cytaria.professional.scan.ui.MainActivityZs
import com.cytaria.professional.scan.util.ActivityStartUtilScan
import com.cytaria.professional.scan.util.ChannelUtilScan
import com.blankj.utilcode.util.LogUtils
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.blankj.utilcode.util.SPUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import io.reactivex.functions.Consumer

import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

class SplashActivityZs : ZMSplashActivity() {
    /**
     * Holds whichever explanatory dialog was created last. Both permission steps reassign it, and
     * their callbacks and next() dismiss it through a safe call, so it may be null or already
     * dismissed.
     */
    private var premissDia: PermissionDialog? = null

    override fun getZMAllConfig() {

    }

    override fun initZMView(savedInstanceState: Bundle?) {
        // The fetch runs on an IO coroutine and is not awaited, so the agreement dialog below can
        // appear before the fetched links are stored.
        getAgreementList()
        if (ZsAppConfig.isAgree()) {
            checkAndRequestPermission()
        } else {
            AgreementDialogScan.showAgreementDialog(
                this,
                object : AgreementDialogScan.AgreementCallBack {
                    override fun onAgree() {
                        ZsAppConfig.saveAgreement(true)
                        initUM()
                        checkAndRequestPermission()
                    }

                    override fun onDelay() {
                        // Declining closes the splash without initializing SDKs or requesting
                        // permissions.
                        finish()
                    }
                })
        }
    }

    override fun initZMData() {
        createShortcut()
    }

    override fun setZMLayoutId(): Int {
        return R.layout.activity_splash_scan
    }

    private val mGoMainTask = Runnable {
        LogUtils.eTag("splash", "goMain")
        openHome()
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity, which
     * is the main thread, so mGoMainTask runs there.
     */
    private val mHandler = Handler()


    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Server config is requested on every pass, before the two-day check, so it still runs
        // when the permission prompts are skipped.
        requestServerConfig()

        // 2*24*60*60*1000 = 172,800,000 ms. A missing stamp reads as 0, so the first launch always
        // enters this branch, while a stamp 36 hours (129,600,000 ms) old stays below the limit
        // and goes straight to next().
        if (Date().time - MmkvUtilScan.getLong("permission",0) > 2*24*60*60*1000) {

            // The stamp is written before prompting, so the next two days skip the prompts even if
            // the user leaves mid-request.
            MmkvUtilScan.setLong("permission",Date().time)
            // This flag limits the phone-state explanation to one showing ever, while the
            // permission request itself repeats in each two-day window; the dialog is posted 500
            // ms later.
            if (!MmkvUtilScan.getBoolean("permissdialog_isShow")) {
                premissDia = PermissionDialog(this, "0")
                Handler(Looper.getMainLooper()).postDelayed({
                    premissDia?.show()
                }, 500)
                MmkvUtilScan.set("permissdialog_isShow",true)
            }
            val rxPermissions = RxPermissions(this)
            // requestEach emits one Permission per name, so with the single READ_PHONE_STATE entry
            // the consumer runs once and moves on to storage whatever the answer.
            rxPermissions.requestEach(*phoneStatePermissions)
                .subscribe(Consumer<Permission> {
                    premissDia?.dismiss()
                    requestStoragePermissions()
                })
        }else{
            next()
        }
    }

    @SuppressLint("CheckResult")
    private fun requestStoragePermissions() {
        // A separate flag, so the storage explanation is shown at most once, independent of the
        // phone-state one.
        if (!MmkvUtilScan.getBoolean("permissdialog_isShow1")) {
            premissDia = PermissionDialog(this, "1")
            Handler(Looper.getMainLooper()).postDelayed({
                premissDia?.show()
            }, 500)
            MmkvUtilScan.set("permissdialog_isShow1",true)
        }
        val rxPermissions = RxPermissions(this)
        // requestEachCombined folds both storage permissions into one emitted Permission, so
        // next() runs once per request, whether granted or denied.
        rxPermissions.requestEachCombined(*storagePermissions)
            .subscribe(Consumer<Permission> {
                premissDia?.dismiss()
                if (it.granted) {
                    next()
                } else {
                    next()
                }
            })
    }

    val phoneStatePermissions = arrayOf(Manifest.permission.READ_PHONE_STATE)
    /**
     * An action is set because ShortcutInfo.Builder rejects intents without one. NEW_TASK lets the
     * launcher start the activity from outside an app task, and the shortcut's tag travels under
     * the extra key intent.
     */
    private fun createIntent(tag: String): Intent {
        val intent = Intent(this@SplashActivityZs, MainActivityZs::class.java)
        intent.action = "android.intent.action.MAIN"
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("intent", tag)
        return intent
    }
    /**
     * Runs only on API 25 and later and only while the stored flag is false. An exception before
     * the flag write leaves it false, so creation is retried on the next launch.
     */
    private fun createShortcut() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {

                val mCreateShortcut = SPUtils.getInstance().getBoolean("isShortcutCreated", false)
                if (!mCreateShortcut) {
                    val shortcutManager = getSystemService(
                        ShortcutManager::class.java
                    )
                    val list = ArrayList<ShortcutInfo>()
                    // Each entry uses its label as both id and label, with ranks 0 to 3 ordering
                    // the four shortcuts. A null result is skipped.
                    val shortcutInfo1 = createShortcutInfo(
                        "文字识别",
                        "文字识别",
                        0,
                        R.mipmap.icon_scan_text,
                        "TextScan"
                    )
                    if (shortcutInfo1 != null) {
                        list.add(shortcutInfo1)
                    }
                    val shortcutInfo2 = createShortcutInfo(
                        "证件处理",
                        "证件处理",
                        1,
                        R.mipmap.icon_scan_document,
                        "DocumentScan"
                    )
                    if (shortcutInfo2 != null) {
                        list.add(shortcutInfo2)
                    }
                    val shortcutInfo3 = createShortcutInfo(
                        "二维码扫描",
                        "二维码扫描",
                        2,
                        R.mipmap.icon_scan_qrcode,
                        "QrCodeScan"
                    )
                    if (shortcutInfo3 != null) {
                        list.add(shortcutInfo3)
                    }
                    val shortcutInfo4 = createShortcutInfo(
                        "一键清理",
                        "一键清理",
                        3,
                        R.mipmap.icon_scan_clear,
                        "CleanUp"
                    )
                    if (shortcutInfo4 != null) {
                        list.add(shortcutInfo4)
                    }
                    if (shortcutManager != null) {
                        // setDynamicShortcuts replaces any dynamic shortcuts the app already
                        // published.
                        shortcutManager.setDynamicShortcuts(list)
                    }
                    // The flag is set even when the ShortcutManager is null, so that device never
                    // retries.
                    SPUtils.getInstance().put("isShortcutCreated", true)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null below N_MR1; otherwise builds a shortcut whose short and long labels are both
     * shortLabel.
     */
    private fun createShortcutInfo(
        id: String,
        shortLabel: String,
        rank: Int,
        iconRes: Int,
        tag: String
    ): ShortcutInfo? {
        var info: ShortcutInfo? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val intent = createIntent(tag)
            if (intent != null) {
                info = ShortcutInfo.Builder(this@SplashActivityZs, id)
                    .setShortLabel(shortLabel)
                    .setLongLabel(shortLabel)
                    .setRank(rank)
                    .setIcon(Icon.createWithResource(this@SplashActivityZs, iconRes))
                    .setIntent(intent)
                    .build()
            }
        }
        return info
    }

    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private fun getAgreementList() {
        CoroutineScope(Dispatchers.IO).launch {
            // 查询网络协议列表
            var result: ApiResultScan<List<AgreementConfigScan?>>? = null
            // A thrown call leaves result null, and the check below then exits early.
            try {
                result = ZsRetrofitClientScan(NEW_URL).service.getAgreementConfig()
            } catch (e: Exception) {

            }

            try {
                // Continues only on code 200 with non-null data.
                if (result == null || result.code != 200 || result.data == null) {
                    return@launch
                }
                val agreements = result.data
                for (agreement in agreements!!) {
                    // protocolType values 1, 2, 7 and 8 map to the keys privacy_agreement,
                    // user_agreement, sdk_list_agreement and detailed_list_agreement. Other types
                    // and null entries are ignored, and a later entry of the same type overwrites
                    // an earlier one.
                    if (agreement != null && agreement.protocolType != null && agreement.protocolType == 1) {
                        MmkvUtilScan.set("privacy_agreement", agreement.protocolUrl)
                    }
                    if (agreement != null && agreement.protocolType != null && agreement.protocolType == 2) {
                        MmkvUtilScan.set("user_agreement", agreement.protocolUrl)
                    }
                    if (agreement != null && agreement.protocolType != null && agreement.protocolType == 7) {
                        MmkvUtilScan.set("sdk_list_agreement", agreement.protocolUrl)
                    }
                    if (agreement != null && agreement.protocolType != null && agreement.protocolType == 8) {
                        MmkvUtilScan.set("detailed_list_agreement", agreement.protocolUrl)
                    }
                }

            } catch (e: Exception) {

            }

        }
    }


    /**
     * Reached from the storage callback or directly when the two-day check skips prompts. It
     * dismisses any leftover dialog before scheduling the jump home.
     */
    fun next() {
        premissDia?.dismiss()

        // Runs before the 4000 ms post, so the file check and write happen while the splash is
        // still showing.
        setReportAndBj()
        //延迟进入主页
        mHandler.postDelayed(mGoMainTask, 4000)
        YSky.deviceYActive()

    }
    private fun initApplog() {
        // The channel reported by ChannelUtilScan is passed as the AppLog channel.
        val applog = InitConfig("YOUR_APPLOG_APP_ID", ChannelUtilScan.getChannel(this))
        applog.setUriConfig(0)
        AppLog.setEnableLog(true)
        applog.setEnablePlay(true)
        AppLog.init(this, applog)
    }
    /**
     * In this class only onAgree calls this, right after the agreement is saved. The casts assume
     * MyApplicationZsScan.CONTEXT is that application type; otherwise they throw
     * ClassCastException.
     */
    private fun initUM() {
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", ChannelUtilScan.getChannel(this))
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",ChannelUtilScan.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)

        LuckHelper.init(this@SplashActivityZs, "YOUR_LUCK_APP_ID",
            "YOUR_LUCK_APP_KEY");
        JPushInterface.init(this)

        initApplog()
        (MyApplicationZsScan.CONTEXT as MyApplicationZsScan).initZMReceiver()
        (MyApplicationZsScan.CONTEXT as MyApplicationZsScan).initZMService()
    }
    private fun requestServerConfig() {
        // The callback's finish() hands control to initZMSplsh in the base class. The second
        // argument is true on API 31 and above.
        YSky.reqYFirstSerConfig(
            object : YOkCallBack {
                override fun finish() {
                    initZMSplsh()
                }
            }, Build.VERSION.SDK_INT >= 31
        )
    }

    private fun setReportAndBj() {
        // Writes only when YSky.isYBjFileExistx() is false and YSky.isYMarker() is true.
        if (!YSky.isYBjFileExistx() && YSky.isYMarker()) {
            YSky.writeYBjFilex(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears everything posted to handler; mGoMainTask lives on mHandler and is removed
        // separately.
        handler.removeCallbacksAndMessages(null)
        // Drop the pending jump to the home screen once this screen is gone
        mHandler.removeCallbacks(mGoMainTask)
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Consuming the back key with true keeps the user on the splash. Other keys fall through to
     * the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun openHome() {
        val intent = Intent(this, MainActivityZs::class.java)
        // CLEAR_TOP removes activities above an existing MainActivityZs in the task. finish() then
        // keeps the splash off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("tag", "splash")
        startActivity(intent)
        finish()
    }
    override fun onResume() {
        super.onResume()
        // Called each time the splash returns to the foreground, with this activity as the
        // argument.
        ActivityStartUtilScan.cancle(this)
    }

}
