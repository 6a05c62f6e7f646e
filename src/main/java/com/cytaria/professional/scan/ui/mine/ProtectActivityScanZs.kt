/*
 * Shows a settings screen of permission rows and account actions, and keeps each row's label and
 * tap state in step with what the device reports. onResume re-checks most rows, and
 * onActivityResult re-checks only the row whose request code came back. Tapping a row that still
 * needs action opens a system or maker settings page, then posts UsageDialogActivityScan on the
 * shared mHandler 500 ms later so it lands on top of that page. The nested listener classes hold
 * the activity and reach its private manufacturer, mHandler and request code. Account deletion
 * passes two DeleteDialog confirmations before a delayed task on mHandler2 resets stored flags and
 * closes every activity.
 */
package com.cytaria.professional.scan.ui.mine

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.gzh.base.YSky
import com.gzh.base.yuts.YIActivityUtil
import com.gzh.base.ywall.ybean.YWallMsg
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.api.NEW_URL
import com.cytaria.professional.scan.api.ZsRetrofitClientScan
import com.cytaria.professional.scan.bean.UpdateInfoBeanScan
import com.cytaria.professional.scan.bean.UpdateRequestScan
import com.cytaria.professional.scan.config.ACScan
import com.cytaria.professional.scan.config.ZsAppConfig
import com.cytaria.professional.scan.dialog.BZDialogScan
import com.cytaria.professional.scan.dialog.DeleteDialog
import com.cytaria.professional.scan.dialog.DeleteUserDialog
import com.cytaria.professional.scan.dialog.NewVersionDialogScan
import com.cytaria.professional.scan.ext.click
import com.cytaria.professional.scan.ui.base.ZsBaseActivityScan
import com.cytaria.professional.scan.ui.web.WebHelperScan
import com.cytaria.professional.scan.util.AppRomutilsScan
import com.cytaria.professional.scan.util.AppSizeUtilsScan
import com.cytaria.professional.scan.util.ChannelUtilScan
import com.cytaria.professional.scan.util.LockUtilScan
import com.cytaria.professional.scan.util.MmkvUtilScan
import com.cytaria.professional.scan.util.NotificationsUtilsScan
import com.cytaria.professional.scan.util.RxUtilsScan
import com.cytaria.professional.scan.util.ScanResultUtilsScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.umeng.analytics.MobclickAgent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.jetbrains.anko.startActivity

/**
 * Row checks go through AppRomutilsScan, NotificationsUtilsScan and LockUtilScan, and what they
 * report is shown as the label text "已开启"/"已修复" or "去开启"/"去修复".
 */
class ProtectActivityScanZs : ZsBaseActivityScan() {

    /**
     * Holds the last result of areNotificationsEnabled, written only by getStatu. getNotification
     * reads it, so it can be stale until the next onResume or REQUEST_NOTIFA result.
     */
    private var notificationEnabled : Boolean = false
    /**
     * Holds the result of checkNotificationsChannelEnabled for channel "zy", set only on API 26
     * and up. It stays false on older releases, where getNotification ignores it.
     */
    private var q : Boolean = false

    /**
     * onActivityResult matches codes 1 to 4 to choose the single row to re-check, so the values
     * must stay distinct.
     */
    private val REQUEST_NOTIFA = 1 //通知弹框权限
    private val REQUEST_BACKRUN = 2 //后台运行监听
    private val REQUEST_CODE_SET_WALLPAPER = 3 //壁纸
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    /**
     * Holds the job of the most recent update check started from the rl_update1 row.
     */
    private var updateCheckJob: Job? = null

    /**
     * Is null until initView fills it. It is compared case-sensitively with the exact strings
     * "Xiaomi", "vivo" and "OPPO" here and in the nested click classes.
     */
    private var manufacturer: String? = null
    override fun setLayoutId(): Int = R.layout.activity_protect_scan

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {

        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener { finish()
        }

        findViewById<LinearLayout>(R.id.pro_bz).setOnClickListener(WallpaperRowClick(this))

        findViewById<LinearLayout>(R.id.pro_safe_notifa).setOnClickListener {
            getNotification()
        }
        // pro_nitifa and pro_sp share one MakerManagerRowClick type, so both rows open the same
        // maker page.
        findViewById<LinearLayout>(R.id.pro_xfc).setOnClickListener(FloatWindowRowClick(this))
        findViewById<LinearLayout>(R.id.pro_nitifa).setOnClickListener(MakerManagerRowClick(this))
        findViewById<LinearLayout>(R.id.pro_sp).setOnClickListener(MakerManagerRowClick(this))
        findViewById<LinearLayout>(R.id.pro_battery).setOnClickListener {
            requestIgnoreBatteryOptimizations()
        }
        RxUtilsScan.doubleClick(findViewById<LinearLayout>(R.id.pro_usage), UsageAccessRowClick(this))
        // onResume never calls getUsage, so this call and the request-4 result are the only places
        // the usage row's state is set.
        getUsage()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must run before onResume reads manufacturer for row visibility and the vivo and Xiaomi
        // checks.
        manufacturer = DeviceUtils.getManufacturer()

        // Builds the hint from three spans so that only the middle "20%" is drawn in red between
        // two grey segments.
        SpanUtils.with(findViewById(R.id.tv_xf_hint))
            .append("修复后预计提升")
            .setForegroundColor(resources.getColor(R.color.color_999999))
            .append("20%")
            .setForegroundColor(Color.parseColor("#F4422E"))
            .append("不卡慢")
            .setForegroundColor(resources.getColor(R.color.color_999999))
            .create();

        StatusBarUtilScan.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_pro_top))
        findViewById<TextView>(R.id.tv_version).text = "V "+AppUtils.getAppVersionName()
        // The button's selected state starts from the stored push flag. Each click inverts it and
        // writes the new value back through setPush, so the two stay equal.
        findViewById<ImageButton>(R.id.iv_check).isSelected = ACScan.getInstance().getPush()
        findViewById<ImageButton>(R.id.iv_check).click {
            findViewById<ImageButton>(R.id.iv_check).isSelected = !findViewById<ImageButton>(R.id.iv_check).isSelected
            ACScan.getInstance().setPush( findViewById<ImageButton>(R.id.iv_check).isSelected)
        }
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_update1), object : RxUtilsScan.OnEvent{
            override fun onEventClick() {
                // Wraps the request in Ref.ObjectRef, and checkVersionUpdate reads it back through
                // element. The server is expected to answer the "version_message_info" key with a
                // JSON configValue.
                val upBean = Ref.ObjectRef<UpdateRequestScan>()
                upBean.element = UpdateRequestScan()
                upBean.element.appSource = "yjsmw"
                upBean.element.channelName = ChannelUtilScan.getChannel(this@ProtectActivityScanZs)
                upBean.element.configKey = "version_message_info"
                // Runs on Dispatchers.Main so the toasts and the NewVersionDialogScan shown by
                // checkVersionUpdate are created on the UI thread.
                updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                    checkVersionUpdate(upBean)
                }
            }
        })
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_invite1), object : RxUtilsScan.OnEvent{
            override fun onEventClick() {
                // Each account row logs its own MobclickAgent event id before opening its page.
                MobclickAgent.onEvent(this@ProtectActivityScanZs, "xhys")
                WebHelperScan.showWeb(this@ProtectActivityScanZs,"user_agreement","用户协议")
            }
        })
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_gywm), object : RxUtilsScan.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivityScanZs, "gywm")
                startActivity<AboutUsActivityScanZs>()
            }
        })
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_yjfk), object : RxUtilsScan.OnEvent{
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivityScanZs, "yjfk")
                startActivity<FeedbackActivityScanZs>()
            }
        })
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtilsScan.OnEvent{
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@ProtectActivityScanZs, "ysxy")
                    WebHelperScan.showWeb(this@ProtectActivityScanZs,"privacy_agreement","隐私政策")
                }
            })
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete), object : RxUtilsScan.OnEvent{
            override fun onEventClick() {
                // The first confirmation dialog (mode 0) is created once and reused. Each click
                // sets a fresh listener that replaces the old one, and agreeing leads to
                // showUnRegistAccoutTwo.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialog(this@ProtectActivityScanZs, 0)
                }
                unRegistAccountDialog?.let {
                    it.setSurekListen(object : DeleteDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccoutTwo()
                        }
                    })
                    it.show()
                }
            }
        })
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_delete_user), object : RxUtilsScan.OnEvent{
            override fun onEventClick() {
                // Created on the first tap and reused on later taps, so any state the dialog holds
                // persists between showings.
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialog(this@ProtectActivityScanZs)
                }
                deleteUserDialog!!.show()
            }
        })
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_sdk), object : RxUtilsScan.OnEvent{
            override fun onEventClick() {
                // WebHelperScan.showWeb takes a page key plus a title. The sdk and detailed rows
                // follow the same pattern as the agreement rows but log no event.
                WebHelperScan.showWeb(this@ProtectActivityScanZs,"sdk_list_agreement","第三方SDK列表")
            }
        })
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_detailed), object : RxUtilsScan.OnEvent{
            override fun onEventClick() {
                WebHelperScan.showWeb(this@ProtectActivityScanZs,"detailed_list_agreement","收集个人信息明示清单")
            }
        })
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {
                getWhite()
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getbz()
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }
        }catch (ex: Exception){}
    }
    override fun onDestroy() {
        super.onDestroy()
        // Drops any UsageDialogActivityScan launch still pending on mHandler. mHandler2 is not
        // cleared, so a scheduled account reset still runs.
        mHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: YWallMsg){
        if (wallMsg.type == 111){
            if (AppRomutilsScan.checkBzPermission(this)){
                findViewById<TextView>(R.id.tv_bz).text = "已开启"
                findViewById<LinearLayout>(R.id.pro_bz).isEnabled = false
                findViewById<TextView>(R.id.tv_bz).isSelected = true
                MobclickAgent.onEvent(this, "yy")
            } else{
                MobclickAgent.onEvent(this, "fh")
            }
        }
    }

    /**
     * Like the other row checks, this sets three things together: the label text, the label's
     * selected styling, and whether the row accepts taps. A row in the done state is disabled, so
     * its click handler cannot fire again.
     */
    private fun getFloat(){
        if (AppRomutilsScan.checkFloatPermission(this)) {
            findViewById<TextView>(R.id.tv_xfc).text = "已修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = false
            findViewById<TextView>(R.id.tv_xfc).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_xfc).text = "去修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = true
            findViewById<TextView>(R.id.tv_xfc).isSelected = false
        }

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {
            findViewById<TextView>(R.id.tv_num).text = "6"
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.VISIBLE
        } else if ("OPPO" == manufacturer) {
            findViewById<TextView>(R.id.tv_num).text = "4"
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_num).text = "4"
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE
        }
        // On vivo the float row uses the vivo status code instead of checkFloatPermission. The
        // lock-screen and background rows are refreshed only on Xiaomi and vivo, because they are
        // hidden everywhere else.
        getStatu()
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }
        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }
        // The battery row and the getbz row are re-checked on every resume, whatever the maker.
        getWhite()
        getbz()
    }

    /**
     * Acts only when the cached flags say something is off. The row is disabled in the done state,
     * so this normally runs from the "去修复" state.
     */
    private fun getNotification(){
        // On API 26 and up, settings open unless both the app switch and channel "zy" are on. For
        // example, app notifications on but the channel off gives q false, so settings open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //直接跳入通知页面
            if (!notificationEnabled || !q) {
                var intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // Passes the package through the "android.provider.extra.APP_PACKAGE" key. The
                // branch for older releases uses the separate "app_package" and "app_uid" extras
                // instead.
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivityForResult(intent, REQUEST_NOTIFA)
                // The 500 ms delay lets the settings page start first, so UsageDialogActivityScan
                // opens over it rather than under it.
                mHandler.postDelayed({
                    var intent = Intent(this, UsageDialogActivityScan::class.java)
                    this.startActivity(intent)
                }, 500)

            }
        } else if (!notificationEnabled) {
            var intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivityForResult(intent, REQUEST_NOTIFA)
            mHandler.postDelayed({
                var intent = Intent(this, UsageDialogActivityScan::class.java)
                this.startActivity(intent)
            }, 500)
        }
    }

    /**
     * Refreshes both cached flags before using them, so getNotification sees the latest state
     * after this runs from onResume or a REQUEST_NOTIFA result.
     */
    private fun getStatu(){
        notificationEnabled = NotificationsUtilsScan.areNotificationsEnabled(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            q =NotificationsUtilsScan.checkNotificationsChannelEnabled(this, "zy")
            // Both values must be true for the done state on API 26 and up. Below API 26,
            // notificationEnabled alone decides.
            if (notificationEnabled && q) {
                findViewById<TextView>(R.id.tv_safe_nit).text = "已修复"
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = true
            } else {
                findViewById<TextView>(R.id.tv_safe_nit).text = "去修复"
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = false
            }
        } else {
            try {
                if (notificationEnabled) {
                    findViewById<TextView>(R.id.tv_safe_nit).text = "已修复"
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = true
                } else {
                    findViewById<TextView>(R.id.tv_safe_nit).text = "去修复"
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = false
                }
            } catch (e: Exception) {
            }
        }
    }
    private fun getMiSp(){
        // The pro_sp row on Xiaomi counts as done only when canShowLockView returns true.
        if (!AppRomutilsScan.canShowLockView(this)) {
            findViewById<TextView>(R.id.tv_sp).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = true
            findViewById<TextView>(R.id.tv_sp).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_sp).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = false
            findViewById<TextView>(R.id.tv_sp).isSelected = true
        }

    }

    private fun getVivoSp(){
        // Only status 1 counts as not granted. Any other value, such as 0 or 2, shows the done
        // state and disables the row.
        if (AppRomutilsScan.getVivoLockStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_sp).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = true
            findViewById<TextView>(R.id.tv_sp).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_sp).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = false
            findViewById<TextView>(R.id.tv_sp).isSelected = true
        }

    }

    private fun getMiStatu(){
        // The pro_nitifa row on Xiaomi follows canBackgroundStart, while vivo uses getVivoHt for
        // the same row.
        if (!AppRomutilsScan.canBackgroundStart(this)) {
            findViewById<TextView>(R.id.tv_ht).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = true
            findViewById<TextView>(R.id.tv_ht).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_ht).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = false
            findViewById<TextView>(R.id.tv_ht).isSelected = true
        }

    }

    private fun getVivoHt(){
        // Only 1 means "去开启" here too; every other code from the vivo status call is treated as
        // granted.
        if (AppRomutilsScan.getvivoBgStartActivityPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_ht).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = true
            findViewById<TextView>(R.id.tv_ht).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_ht).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = false
            findViewById<TextView>(R.id.tv_ht).isSelected = true
        }

    }
    private fun getVivo(){
        // Only codes 1 and 0 change the row. Any other value, for example 2, leaves the text and
        // enabled state from the layout or the previous check. The status is read a second time in
        // the 0 branch.
        if (AppRomutilsScan.getFloatPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_xfc).text = "去修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = true
            findViewById<TextView>(R.id.tv_xfc).isSelected = false
        } else if (AppRomutilsScan.getFloatPermissionStatus(this) == 0) {
            findViewById<TextView>(R.id.tv_xfc).text = "已修复"
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = false
            findViewById<TextView>(R.id.tv_xfc).isSelected= true
        }

    }

    /**
     * Main-looper handler shared by getNotification and the nested row listeners for the delayed
     * dialog launch, and cleared in onDestroy.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private fun getbz() {
        // Also re-checked when a YWallMsg of type 111 arrives, with the same effect on the done
        // path.
        if (AppRomutilsScan.checkBzPermission(this)) {
            findViewById<TextView>(R.id.tv_bz).text = "已开启"
            findViewById<LinearLayout>(R.id.pro_bz).isEnabled = false
            findViewById<TextView>(R.id.tv_bz).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_bz).text = "去开启"
            findViewById<LinearLayout>(R.id.pro_bz).isEnabled = true
            findViewById<TextView>(R.id.tv_bz).isSelected = false
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun getWhite() {
            if (!AppRomutilsScan.isIgnoringBatteryOptimizations(this)) {
                findViewById<TextView>(R.id.tv_bat_whit).text = "去开启"
                findViewById<LinearLayout>(R.id.pro_battery).isEnabled = true
                findViewById<TextView>(R.id.tv_bat_whit).isSelected = false
            } else {
                findViewById<TextView>(R.id.tv_bat_whit).text = "已开启"
                findViewById<LinearLayout>(R.id.pro_battery).isEnabled = false
                findViewById<TextView>(R.id.tv_bat_whit).isSelected = true
            }
        }

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun requestIgnoreBatteryOptimizations() {
        try {
            // The package: URI names this app in the system request. The result returns under
            // REQUEST_BACKRUN, and any exception, such as no activity handling the intent, is only
            // printed and leaves the row as it was.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getUsage(){
        // Both LockUtilScan checks must be true for the done state; either one false keeps the row
        // tappable.
        if(LockUtilScan.isNoOption(this) && LockUtilScan.isStatAccessPermissionSet(this)){
            findViewById<TextView>(R.id.tv_bat_usage).text = "已开启"
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = true
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = false
        }else{
            findViewById<TextView>(R.id.tv_bat_usage).text = "去开启"
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = false
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = true
        }
    }

    /**
     * Every path that shows a toast shows the same text "您已是最新版本", whether the request throws, the
     * code is not 200, configValue is empty, status is not 1, or the version is not newer. Only a
     * newer version shows a dialog.
     */
    private suspend fun checkVersionUpdate(bean: Ref.ObjectRef<UpdateRequestScan>) {
        val mData = try {
            ZsRetrofitClientScan(NEW_URL).service.getUpdate(
                bean.element
            )
        } catch (e: Exception) {
            ToastUtils.showShort("您已是最新版本")
            return
        }
        try {
            // configValue is itself a JSON string that Gson parses into UpdateInfoBeanScan.
            if (mData.code == 200 && mData.data != null && !mData.data.configValue.isNullOrEmpty()) {
                val mData1 = mData.data
                val u = Gson().fromJson(
                    mData1.configValue,
                    UpdateInfoBeanScan::class.java
                )
                // status 1 enables the update check; any other status goes straight to the toast.
                if (mData1.status ==1) {
                    if (u != null) {
                        if (u.versionId != null) {
                            // Compares the installed version name with the server's versionId, and
                            // the dialog opens only when isUpdata returns true.
                            if (AppSizeUtilsScan.isUpdata(
                                    AppUtils.getAppVersionName(),
                                    u.versionId!!
                                )
                            ) {
                                // The dialog is stored in mVersionDialogScan, and the early return
                                // skips the toast.
                                mVersionDialogScan = NewVersionDialogScan(
                                    this,
                                    u.versionId!!,
                                    u.versionBody!!,
                                    u.downloadUrl!!,
                                    u.mustUpdate!!
                                )
                                mVersionDialogScan!!.show()
                                return
                            }else{
                                ToastUtils.showShort("您已是最新版本")
                            }
                        }
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            } else {
                ToastUtils.showShort("您已是最新版本")
            }
        } catch (e: Exception) {
            ToastUtils.showShort("您已是最新版本")
        }

    }

    /**
     * Cached dialogs: each is built on first use and then reused by later clicks.
     */
    private var mVersionDialogScan: NewVersionDialogScan? = null
    private var unRegistAccountDialog: DeleteDialog? = null
    private var unRegistAccountDialogTwo: DeleteDialog? = null
    private var deleteUserDialog :  DeleteUserDialog? = null

    /**
     * A handler separate from mHandler, so onDestroy's clearing of mHandler cannot cancel a
     * scheduled account reset.
     */
    private var mHandler2 = Handler(Looper.getMainLooper())
    /**
     * Resets stored state before it closes the screens: the MMKV "permission" value goes to 0, the
     * agreement flag to false, push to false, and scan history is cleared. popAllActivity runs
     * last, after all state is written.
     */
    private val mGoUnlockTask = object : Runnable {
        override fun run() {
            mHandler2.removeCallbacksAndMessages(null)
            MmkvUtilScan.setLong("permission", 0)
            ZsAppConfig.saveAgreement(false)
            ACScan.getInstance().setPush(false)
            ScanResultUtilsScan.clearHistory()
            YIActivityUtil.getInstance().popAllActivity()
        }
    }

    /**
     * 注销账户二次确认
     */
    fun showUnRegistAccoutTwo() {
        // The second confirmation uses DeleteDialog mode 1, is cached like the first, and gets a
        // fresh listener on each call.
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo =
                DeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo?.let {
            it.setSurekListen(object : DeleteDialog.OnClickListen {
                override fun onClickAgree() {
                    Toast.makeText(
                        this@ProtectActivityScanZs,
                        "已注销，3s后将自动退出应用",
                        Toast.LENGTH_SHORT
                    ).show()
                    // The 3000 ms delay matches the 3 s that the toast announces before the app
                    // closes.
                    mHandler2.postDelayed(mGoUnlockTask, 3000)
                }
            })
            it.show()
        }
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE through SoulPermission. Once it is granted,
     * YSky.showYWallWgX1 is called with this activity.
     */
    class WallpaperRowClick(val zs: ProtectActivityScanZs) : View.OnClickListener {
        override fun onClick(v: View?) {
            SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE),
                object : CheckRequestPermissionsListener {
                    override fun onAllPermissionOk(allPermissions: Array<out Permission>?) {
                        YSky.showYWallWgX1(zs, false)
                    }

                    // Any denial shows BZDialogScan, even a partial one. The denied list is never read.
                    override fun onPermissionDenied(permissions: Array<out Permission>?) {
                        BZDialogScan(zs).show()
                    }

                })
        }

    }

    class FloatWindowRowClick(val zs: ProtectActivityScanZs) : View.OnClickListener {
        /**
         * Sets no request code, so the float row is re-checked only on the next onResume.
         */
        override fun onClick(v: View?) {
            if (zs.manufacturer == "vivo") {
                AppRomutilsScan.goVivoMainager(zs)
                // contains matches any model name with that substring, such as "vivo Y55A". Those
                // models return before the delayed dialog is posted.
                if (Build.MODEL.contains("vivo Y55")) {
                    return
                }
            } else {
                AppRomutilsScan.requestFloatPermission(zs)
            }
            zs.mHandler.postDelayed(object : Runnable {
                override fun run() {
                    //跳转使用统计
                    val intent = Intent(zs, UsageDialogActivityScan::class.java)
                    zs.startActivity(intent)
                }
            }, 500)
        }

    }

    /** The background-start and lock-screen rows both open the maker's permission manager. */
    class MakerManagerRowClick(val zs: ProtectActivityScanZs) : View.OnClickListener {
        /**
         * On makers other than Xiaomi and vivo, no settings page opens and only the delayed
         * UsageDialogActivityScan starts. onResume hides the rows that use this class on those
         * makers.
         */
        override fun onClick(v: View?) {
            if (zs.manufacturer == "Xiaomi") {
                AppRomutilsScan.goMiMainager(zs)
            }
            if (zs.manufacturer == "vivo") {
                AppRomutilsScan.goVivoMainager(zs)
                if (Build.MODEL.contains("vivo Y55")) {
                    return
                }
            }
            zs.mHandler.postDelayed(object : Runnable {
                override fun run() {
                    //跳转使用统计
                    val intent = Intent(zs, UsageDialogActivityScan::class.java)
                    zs.startActivity(intent)
                }
            }, 500)
        }

    }

    class UsageAccessRowClick(val zs: ProtectActivityScanZs) : RxUtilsScan.OnEvent {
        override fun onEventClick() {
            // Opens the system usage-access list under RESULT_ACTION_USAGE_ACCESS_SETTINGS, so
            // returning from it runs getUsage, the only refresh this row gets besides initData.
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            zs.startActivityForResult(intent, zs.RESULT_ACTION_USAGE_ACCESS_SETTINGS)
            zs.mHandler.postDelayed(object : Runnable {
                override fun run() {
                    //跳转使用统计
                    val intent = Intent(zs, UsageDialogActivityScan::class.java)
                    zs.startActivity(intent)
                }
            }, 500)
        }

    }
}
