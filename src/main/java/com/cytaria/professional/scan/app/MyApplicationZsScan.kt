/*
 * Sets up process-wide state when the app starts. attachBaseContext installs MultiDex before
 * onCreate runs. onCreate stores the application context in CONTEXT, then on Android P and later
 * gives WebView a data-directory suffix in any process whose name differs from the package name.
 * After that it returns early unless the current process name equals appPackage. Only in that
 * process does it start Koin with scanModules, initialise Umeng analytics when
 * ZsAppConfig.isAgree() is true, and initialise MMKV. initZMReceiver and initZMService only
 * forward to YSky and are left for callers to invoke.
 */
package com.cytaria.professional.scan.app

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import app.di.module.scan.vm.scanModules
import com.cytaria.professional.scan.config.ZsAppConfig
import com.cytaria.professional.scan.util.ChannelUtilScan
import com.gzh.base.YSky
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class MyApplicationZsScan : Application() {
    /**
     * The process name is compared with this value, so every other process of the app skips Koin,
     * analytics and MMKV setup.
     */
    private val appPackage = "com.cytaria.professional.scan"

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the process check, so CONTEXT can be read in every process, including ones
        // that return early.
        CONTEXT = applicationContext
        //解决报错：在 Android 28（独立进程） 开始 多进程ProcessName不能 相同
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName(this)
            if (packageName != processName) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        if (!TextUtils.equals(appPackage, getProcessName(this))) { //判断不等于默认进程名称
            return
        }
        //Koin
        startKoin {
            // Koin 2.1.6 times module loading at INFO with kotlin.time, whose TimeMark became an
            // interface after the Kotlin it was built with: at INFO, startKoin fails on this stdlib.
            androidLogger(Level.ERROR)
            androidContext(this@MyApplicationZsScan)
            modules(scanModules)
        }
        if (ZsAppConfig.isAgree()) {
            // 在调用第三方分析SDK接口之前请先调用此接口
            UMConfigure.init(this, "YOUR_UMENG_APP_KEY", ChannelUtilScan.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
            //页面采集模式：自动
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            //统计SDK支持采集在子进程中打点的自定义事件
            UMConfigure.setProcessEvent(true)
        }
        MMKV.initialize(this)
    }

    fun initZMReceiver() {
        YSky.initYReceiver(this)
    }

    fun initZMService() {
        YSky.initYService(this)
    }

    /**
     * Finds this process by matching Process.myPid() against ActivityManager's running processes.
     * It returns null for a null context or when no entry has this pid.
     */
    fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningApps = manager.runningAppProcesses
        for (info in runningApps) {
            if (info.pid == Process.myPid()) {
                return info.processName
            }
        }
        return null
    }

    companion object {
        /**
         * Reading this before onCreate assigns it throws IllegalStateException, because of
         * Delegates.notNull.
         */
        var CONTEXT: Context by Delegates.notNull()
    }
}
