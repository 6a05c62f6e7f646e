/*
 * Drives a settings screen that shows, for each device permission (notifications, overlay,
 * background start, lock-screen display, battery-optimisation exemption, wallpaper, usage access),
 * whether it is granted, and sends the user to the matching system settings page when its row is
 * tapped. initView wires the header text, the push toggle and the update-check, agreement, about
 * and feedback rows, while initData wires the permission rows and reads the usage-access state
 * once. Each permission has a status method that sets its label text, its selected state and
 * whether its row is enabled, so a granted row stops taking taps. onResume and onActivityResult
 * call these status methods again, so the rows show whatever the user changed in system settings.
 * Several taps also post a launch of UsageDialogActivityScan on mHandler 500 ms later, and
 * onDestroy clears those pending posts.
 */
package com.cytaria.professional.scan.ui.mine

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
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.cytaria.professional.scan.R
import com.cytaria.professional.scan.api.NEW_URL
import com.cytaria.professional.scan.api.ZsRetrofitClientScan
import com.cytaria.professional.scan.bean.UpdateInfoBeanScan
import com.cytaria.professional.scan.bean.UpdateRequestScan
import com.cytaria.professional.scan.config.ACScan
import com.cytaria.professional.scan.dialog.NewVersionDialogScan
import com.cytaria.professional.scan.ext.click
import com.cytaria.professional.scan.ui.base.BaseActivityScan
import com.cytaria.professional.scan.ui.web.WebHelperScan
import com.cytaria.professional.scan.util.AppRomutilsScan
import com.cytaria.professional.scan.util.AppSizeUtilsScan
import com.cytaria.professional.scan.util.ChannelUtilScan
import com.cytaria.professional.scan.util.LockUtilScan
import com.cytaria.professional.scan.util.NotificationsUtilsScan
import com.cytaria.professional.scan.util.RxUtilsScan
import com.cytaria.professional.scan.util.StatusBarUtilScan
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProtectActivityScan : BaseActivityScan() {

    /**
     * Request codes passed to startActivityForResult; onActivityResult matches them to choose
     * which status method to run again, so the four values must stay distinct.
     */
    private val REQUEST_NOTIFA = 1//通知

    private val REQUEST_BACKRUN = 2//白名单

    /**
     * A result with this code makes onActivityResult call getbz to refresh the wallpaper row.
     */
    private val REQUEST_CODE_SET_WALLPAPER = 3

    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    /**
     * Set only when an update check finds a newer version; each such check replaces it with a new
     * dialog.
     */
    private var mVersionDialogScan: NewVersionDialogScan? = null

    /**
     * Filled in initView and compared by exact, case-sensitive string equality in onResume and the
     * click listeners to pick per-manufacturer settings pages and status checks.
     */
    private var manufacturer: String? = null

    /**
     * Cached by getStatu so getNotification can decide whether to open settings without querying
     * again; it stays stale until getStatu runs again.
     */
    private var notificationEnabled: Boolean = false

    /**
     * Assigned only on API 26 and above, where notification channels exist; below that it stays
     * false and is never read.
     */
    private var notificationChannelEnabled: Boolean = false

    /**
     * Holds the coroutine of the most recent update check; each tap assigns a new Job here.
     */
    private var updateCheckJob: Job? = null

    // 初始化控件和数据
    override fun initView(savedInstanceState: Bundle?) {
        // Must be set here, before onResume and the click listeners compare it.
        manufacturer = DeviceUtils.getManufacturer()

        // Builds the hint from three spans: grey text, the red figure, then grey text again.
        SpanUtils.with(findViewById(R.id.tv_xf_hint))
            .append("修复后预计提升").setForegroundColor(resources.getColor(R.color.color_999999))
            .append("20%").setForegroundColor(
                Color.parseColor("#F4422E"))
            .append("不卡慢").setForegroundColor(resources.getColor(R.color.color_999999))
            .create()

        // Pads the top bar so its content sits below the status bar.
        StatusBarUtilScan.setPaddingSmart(this, findViewById(R.id.rl_pro_top))

        findViewById<TextView>(R.id.tv_version).text = "V ${AppUtils.getAppVersionName()}"

        // The toggle starts from the stored push flag; each click flips the selected state and
        // writes the new value straight back to ACScan, so the stored flag and the button agree.
        findViewById<ImageButton>(R.id.iv_check).isSelected = ACScan.getInstance().getPush()
        findViewById<ImageButton>(R.id.iv_check).click {
            findViewById<ImageButton>(R.id.iv_check).isSelected =
                !findViewById<ImageButton>(R.id.iv_check).isSelected
            ACScan.getInstance().setPush(findViewById<ImageButton>(R.id.iv_check).isSelected)
        }

        // The request carries a fixed appSource, the install channel and a fixed configKey;
        // getUpdate runs in a Main-dispatcher coroutine, so the toasts and the dialog below are
        // shown on the UI thread.
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_update1), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivityScan, "jcgx")
                val upBean = UpdateRequestScan()
                upBean.appSource = "yjsmw"
                upBean.channelName = ChannelUtilScan.getChannel(this@ProtectActivityScan)
                upBean.configKey = "version_message_info"
                updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        ZsRetrofitClientScan(NEW_URL).service.getUpdate(
                            upBean
                        ).let {
                            // Only one path shows the dialog: code 200, a non-empty configValue,
                            // status 1 and a remote version newer than the installed one. A
                            // non-200 code, an empty value, another status, a version that is not
                            // newer, or any exception all show the same latest-version toast.
                            when (it.code) {
                                200 -> {
                                    //请求数据成功
                                    if ((!it.data?.configValue.isNullOrEmpty())) {
                                        // configValue is itself a JSON string, parsed by Gson into
                                        // UpdateInfoBeanScan; a malformed string throws and ends
                                        // in the catch below.
                                        val updateInfo = it.data?.let { up ->
                                            Gson().fromJson(
                                                up.configValue, UpdateInfoBeanScan::class.java
                                            )
                                        }
                                        if (it.data!!.status == 1) {
                                            // If versionId is null the let block is skipped and
                                            // neither the dialog nor a toast appears; otherwise
                                            // isUpdata compares it with the installed version
                                            // name.
                                            updateInfo?.versionId?.let { up ->
                                                if (AppSizeUtilsScan.isUpdata(
                                                        AppUtils.getAppVersionName(),
                                                        up
                                                    )
                                                ) {
                                                    // The !! on body, URL and mustUpdate throw
                                                    // NullPointerException when a field is absent, and
                                                    // the catch below turns that into the latest-version
                                                    // toast.
                                                    mVersionDialogScan = NewVersionDialogScan(
                                                        this@ProtectActivityScan,
                                                        updateInfo.versionId!!,
                                                        updateInfo.versionBody!!,
                                                        updateInfo.downloadUrl!!,
                                                        updateInfo.mustUpdate!!
                                                    )
                                                    mVersionDialogScan?.show()
                                                } else {
                                                    ToastUtils.showShort("您已是最新版本")
                                                }
                                            }
                                        } else {
                                            ToastUtils.showShort("您已是最新版本")
                                        }
                                    } else {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                }
                                else -> {
                                    ToastUtils.showShort("您已是最新版本")
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Covers network, parse and null failures alike, so the user never sees an
                        // error, only the latest-version toast.
                        ToastUtils.showShort("您已是最新版本")
                    }
                }
            }
        })

        // Records an analytics event, then opens the user-agreement page in WebHelperScan under
        // that title.
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_invite1), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivityScan, "xhys")
                WebHelperScan.showWeb(this@ProtectActivityScan, "https://h5.vendor.example/protocol-config/zysmds/26216d66042148968603c404776e22cf.html", "用户协议")
            }
        })

        // Records an analytics event, then opens the about screen.
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_gywm), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivityScan, "gywm")
                startActivity(Intent(this@ProtectActivityScan, AboutUsActivityScan::class.java))
            }
        })

        // Records an analytics event, then opens the feedback screen.
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_yjfk), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivityScan, "yjfk")
                startActivity(Intent(this@ProtectActivityScan, FeedbackActivityScan::class.java))
            }
        })

        // Records an analytics event, then opens the privacy-policy page in WebHelperScan.
        RxUtilsScan.doubleClick(findViewById<RelativeLayout>(R.id.rl_ys), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectActivityScan, "ysxy")
                WebHelperScan.showWeb(this@ProtectActivityScan, "https://h5.vendor.example/protocol-config/zysmds/37867bc4fd3d40d79dea662e11f7d0ab.html", "隐私政策")
            }
        })
    }

    // 设置点击事件
    override fun initData() {
        // Closes this screen.
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Once getStatu finds notifications granted it disables this row, so the tap only reaches
        // getNotification while something is still off.
        findViewById<LinearLayout>(R.id.pro_safe_notifa).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getNotification()
            }
        })

        // For one manufacturer it opens that vendor's manager page and, on models whose name
        // contains the listed model string, returns early without the guide; every other device
        // gets the generic overlay-permission request instead.
        findViewById<LinearLayout>(R.id.pro_xfc).setOnClickListener {
            if ("vivo" == manufacturer) {
                AppRomutilsScan.goVivoMainager(this)
                if (android.os.Build.MODEL.contains("vivo Y55")) {
                    return@setOnClickListener
                }
            } else {
                AppRomutilsScan.requestFloatPermission(this)
            }

            // The guide activity is started 500 ms after the settings request through mHandler, so
            // onDestroy can cancel it if this screen closes first.
            mHandler.postDelayed({
                val intent =
                    Intent(
                        this@ProtectActivityScan,
                        UsageDialogActivityScan::class.java
                    )
                startActivity(intent)
            }, 500)
        }

        // Opens a vendor page for each of the two matched manufacturers (with the same early
        // return for the listed model); on other devices no settings page opens, but the guide
        // still starts after 500 ms.
        findViewById<LinearLayout>(R.id.pro_nitifa).setOnClickListener {
            if ("Xiaomi" == manufacturer) {
                AppRomutilsScan.goMiMainager(this)
            }
            if ("vivo" == manufacturer) {
                AppRomutilsScan.goVivoMainager(this)
                if (android.os.Build.MODEL.contains("vivo Y55")) {
                    return@setOnClickListener
                }
            }
            mHandler.postDelayed({
                val intent =
                    Intent(
                        this@ProtectActivityScan,
                        UsageDialogActivityScan::class.java
                    )
                startActivity(intent)
            }, 500)
        }

        // Same flow as the background-start row: a vendor page for the two matched manufacturers,
        // the early return for the listed model, then the delayed guide.
        findViewById<LinearLayout>(R.id.pro_sp).setOnClickListener {
            if ("Xiaomi" == manufacturer) {
                AppRomutilsScan.goMiMainager(this)
            }
            if ("vivo" == manufacturer) {
                AppRomutilsScan.goVivoMainager(this)
                if (android.os.Build.MODEL.contains("vivo Y55")) {
                    return@setOnClickListener
                }
            }
            mHandler.postDelayed({
                val intent =
                    Intent(
                        this@ProtectActivityScan,
                        UsageDialogActivityScan::class.java
                    )
                startActivity(intent)
            }, 500)
        }

        // Requests the battery-optimisation exemption; the result comes back under REQUEST_BACKRUN
        // and refreshes the row through getWhite.
        findViewById<LinearLayout>(R.id.pro_battery).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestIgnoreBatteryOptimizations()
            }
        })

        // Opens the system usage-access list with a request code, so returning from it runs
        // getUsage; the guide follows 500 ms later.
        RxUtilsScan.doubleClick(findViewById<LinearLayout>(R.id.pro_usage), object : RxUtilsScan.OnEvent {
            override fun onEventClick() {
                val usageIntent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                startActivityForResult(usageIntent, RESULT_ACTION_USAGE_ACCESS_SETTINGS)
                mHandler.postDelayed({
                    val intent =
                        Intent(
                            this@ProtectActivityScan,
                            UsageDialogActivityScan::class.java
                        )
                    startActivity(intent)
                }, 500)
            }
        })

        // Usage access is read here and again only after the usage settings page returns, because
        // onResume does not refresh this row.
        getUsage()
    }

    //布局id
    override fun setLayoutId(): Int =
        R.layout.activity_protect_scan

    /**
     * Routes each returning request code to its status method; an unknown code refreshes nothing,
     * and any exception, including one from super, is swallowed, leaving the rows as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN) {//白名单
                getWhite()
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getbz()
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Bound to the main looper, so the delayed guide launches run on the UI thread; it is set up
     * when the object is constructed, before any lifecycle callback can use it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        // Drops every pending delayed guide launch so none starts after the activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * In every manufacturer branch the counter shows 1 and the background-start and lock-screen
     * rows are hidden; the status updates below still set those rows' text and enabled state.
     */
    override fun onResume() {
        super.onResume()
        if ("Xiaomi" == manufacturer || "vivo" == manufacturer) {

            findViewById<TextView>(R.id.tv_num).setText("1")
            findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
            findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE
        } else {
            if ("OPPO" == manufacturer) {
                findViewById<TextView>(R.id.tv_num).setText("1")
                findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE
                findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_num).setText("1")
                findViewById<LinearLayout>(R.id.pro_sp).visibility = View.GONE
                findViewById<LinearLayout>(R.id.pro_nitifa).visibility = View.GONE
            }
        }

        // Refreshes on every return to this screen. Overlay status uses getVivo for one
        // manufacturer and getFloat for the rest; background start and lock screen are checked
        // only for the two matched manufacturers; battery and wallpaper are checked for all.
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
        getWhite()
        getbz()
    }

    /**
     * Sets the shared notification flags that getNotification reads and marks the row as fixed
     * (disabled, selected) or still to fix (enabled, unselected).
     */
    private fun getStatu() {
        notificationEnabled = NotificationsUtilsScan.areNotificationsEnabled(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ both the app-level switch and the channel with id Notifa must be on; if
            // either is off, the row stays tappable.
            notificationChannelEnabled = NotificationsUtilsScan.checkNotificationsChannelEnabled(this, "Notifa")
            if (notificationEnabled && notificationChannelEnabled) {
                findViewById<TextView>(R.id.tv_safe_nit).setText("已修复")
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = true
            } else {
                findViewById<TextView>(R.id.tv_safe_nit).setText("去修复")
                findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                findViewById<TextView>(R.id.tv_safe_nit).isSelected = false
            }
        } else {
            // Below API 26 only the app-level switch counts, and any exception while updating the
            // views is swallowed.
            try {
                if (notificationEnabled) {
                    findViewById<TextView>(R.id.tv_safe_nit).setText("已修复")
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = false
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = true
                } else {
                    findViewById<TextView>(R.id.tv_safe_nit).setText("去修复")
                    findViewById<LinearLayout>(R.id.pro_safe_notifa).isEnabled = true
                    findViewById<TextView>(R.id.tv_safe_nit).isSelected = false
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Acts only when getStatu last found notifications not fully on. API 26+ passes the package
     * name under the platform extra key; older versions pass app_package and app_uid instead. The
     * result returns as REQUEST_NOTIFA, so getStatu runs again, and the guide starts 500 ms later.
     */
    private fun getNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationEnabled || !notificationChannelEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivityForResult(intent, REQUEST_NOTIFA)

                mHandler.postDelayed({
                    val intent =
                        Intent(
                            this@ProtectActivityScan,
                            UsageDialogActivityScan::class.java
                        )
                    startActivity(intent)
                }, 500)
            }
        } else {
            if (!notificationEnabled) {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed({
                    val intent =
                        Intent(
                            this@ProtectActivityScan,
                            UsageDialogActivityScan::class.java
                        )
                    startActivity(intent)
                }, 500)
            }
        }
    }

    /**
     * The row stays tappable until the app is exempt from battery optimisation; after that it
     * shows as enabled and ignores taps.
     */
    private fun getWhite() {
        if (!AppRomutilsScan.isIgnoringBatteryOptimizations(this)) {
            findViewById<TextView>(R.id.tv_bat_whit).setText("去开启")
            findViewById<LinearLayout>(R.id.pro_battery).isEnabled = true
            findViewById<TextView>(R.id.tv_bat_whit).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_bat_whit).setText("已开启")
            findViewById<LinearLayout>(R.id.pro_battery).isEnabled = false
            findViewById<TextView>(R.id.tv_bat_whit).isSelected = true
        }

    }

    /**
     * Reflects checkBz on pro_bz; when the check passes the row is disabled and selected.
     */
    private fun getbz() {
        if (AppRomutilsScan.checkBz(this)) {
            findViewById<TextView>(R.id.tv_bz).setText("已开启")
            findViewById<LinearLayout>(R.id.pro_bz).isEnabled = false
            findViewById<TextView>(R.id.tv_bz).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_bz).setText("去开启")
            findViewById<LinearLayout>(R.id.pro_bz).isEnabled = true
            findViewById<TextView>(R.id.tv_bz).isSelected = false
        }
    }

    /**
     * Generic overlay check used on every device except the one manufacturer handled by getVivo.
     */
    private fun getFloat() {
        if (AppRomutilsScan.checkFloatPermission(this)) {
            findViewById<TextView>(R.id.tv_xfc).setText("已修复")
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = false
            findViewById<TextView>(R.id.tv_xfc).isSelected = true
        } else {
            findViewById<TextView>(R.id.tv_xfc).setText("去修复")
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = true
            findViewById<TextView>(R.id.tv_xfc).isSelected = false
        }
    }

    /**
     * Status 1 shows the row as needing a fix and 0 shows it as fixed; any other value leaves the
     * row as it was. The status is fetched twice, once for each comparison.
     */
    private fun getVivo() {
        if (AppRomutilsScan.getFloatPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_xfc).setText("去修复")
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = true
            findViewById<TextView>(R.id.tv_xfc).isSelected = false
        } else if (AppRomutilsScan.getFloatPermissionStatus(this) == 0) {
            findViewById<TextView>(R.id.tv_xfc).setText("已修复")
            findViewById<LinearLayout>(R.id.pro_xfc).isEnabled = false
            findViewById<TextView>(R.id.tv_xfc).isSelected = true
        }

    }

    /**
     * Shows background start as on when canBackgroundStart is true; the row is disabled once it is
     * granted.
     */
    private fun getMiStatu() {
        if (!AppRomutilsScan.canBackgroundStart(this)) {
            findViewById<TextView>(R.id.tv_ht).setText("去开启")
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = true
            findViewById<TextView>(R.id.tv_ht).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_ht).setText("已开启")
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = false
            findViewById<TextView>(R.id.tv_ht).isSelected = true
        }
    }

    /**
     * Only status 1 counts as not granted; every other value, unknown ones included, shows the row
     * as on and disables it, unlike getVivo, which leaves unknown values unchanged.
     */
    private fun getVivoHt() {
        if (AppRomutilsScan.getvivoBgStartActivityPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_ht).setText("去开启")
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = true
            findViewById<TextView>(R.id.tv_ht).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_ht).setText("已开启")
            findViewById<LinearLayout>(R.id.pro_nitifa).isEnabled = false
            findViewById<TextView>(R.id.tv_ht).isSelected = true
        }
    }

    /**
     * Shows the lock-screen display permission as on when canShowLockView is true.
     */
    private fun getMiSp() {
        if (!AppRomutilsScan.canShowLockView(this)) {
            findViewById<TextView>(R.id.tv_sp).setText("去开启")
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = true
            findViewById<TextView>(R.id.tv_sp).isSelected = false

        } else {
            findViewById<TextView>(R.id.tv_sp).setText("已开启")
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = false
            findViewById<TextView>(R.id.tv_sp).isSelected = true
        }
    }

    /**
     * Uses the same rule as getVivoHt: status 1 means the row needs enabling, and anything else
     * shows it as on.
     */
    private fun getVivoSp() {
        if (AppRomutilsScan.getVivoLockStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_sp).setText("去开启")
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = true
            findViewById<TextView>(R.id.tv_sp).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_sp).setText("已开启")
            findViewById<LinearLayout>(R.id.pro_sp).isEnabled = false
            findViewById<TextView>(R.id.tv_sp).isSelected = true
        }
    }

    /**
     * Builds a package: URI for this app; if startActivityForResult throws (for example when no
     * activity handles the action), the stack trace is printed and nothing else happens.
     */
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both LockUtilScan checks must pass for the row to show as on; if either fails, the row stays
     * tappable.
     */
    private fun getUsage() {
        if (LockUtilScan.isNoOption(this) && LockUtilScan.isStatAccessPermissionSet(this)) {
            findViewById<TextView>(R.id.tv_bat_usage).setText("已开启")
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = true
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_bat_usage).setText("去开启")
            findViewById<TextView>(R.id.tv_bat_usage).isSelected = false
            findViewById<LinearLayout>(R.id.pro_usage).isEnabled = true
        }
    }
}
