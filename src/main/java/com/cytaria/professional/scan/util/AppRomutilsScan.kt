package com.cytaria.professional.scan.util

import android.app.Activity
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings

/**
 * Permission checks and settings pages, including the ones Xiaomi and vivo add (background start,
 * showing on the lock screen, their own overlay switch). vivo reports its switches as a status:
 * 0 granted, 1 not granted.
 */
object AppRomutilsScan {

    private const val VIVO_PERMISSIONS = "content://com.vivo.permissionmanager.provider.permission/"

    /** Xiaomi's app-ops codes for starting activities from the background and showing when locked. */
    private const val MIUI_OP_BACKGROUND_START = 10021
    private const val MIUI_OP_SHOW_WHEN_LOCKED = 10020

    /** Xiaomi's permission editor for this app. */
    fun goMiMainager(activity: Activity) {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        intent.putExtra("extra_pkgname", activity.packageName)
        startOrDetails(activity, intent)
    }

    /** vivo's permission manager page for this app. */
    fun goVivoMainager(activity: Activity) {
        val intent = Intent("secure.intent.action.softPermissionDetail")
        intent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity")
        intent.putExtra("packagename", activity.packageName)
        startOrDetails(activity, intent)
    }

    fun requestFloatPermission(activity: Activity) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        startOrDetails(activity, intent)
    }

    /** Where a page is missing, the system's details page of the app opens instead. */
    private fun startOrDetails(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
        }
    }

    fun checkFloatPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** vivo's overlay status; where its provider is missing, the system's overlay permission. */
    fun getFloatPermissionStatus(context: Context): Int =
        queryVivo(context, "float_window_apps", "currentlmode")
            ?: if (checkFloatPermission(context)) 0 else 1

    /** vivo's background start status; 1 where its provider cannot be read. */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int =
        queryVivo(context, "start_bg_activity", "currentstate") ?: 1

    /** vivo's lock screen status; 1 where its provider cannot be read. */
    fun getVivoLockStatus(context: Context): Int =
        queryVivo(context, "control_locked_screen_action", "currentstate") ?: 1

    private fun queryVivo(context: Context, table: String, column: String): Int? {
        return try {
            context.contentResolver.query(
                Uri.parse(VIVO_PERMISSIONS + table), null, "pkgname = ?", arrayOf(context.packageName), null
            )?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(cursor.getColumnIndexOrThrow(column)) else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /** Xiaomi: may the app start activities from the background. */
    fun canBackgroundStart(context: Context): Boolean = miuiOpAllowed(context, MIUI_OP_BACKGROUND_START)

    /** Xiaomi: may the app show on the lock screen. */
    fun canShowLockView(context: Context): Boolean = miuiOpAllowed(context, MIUI_OP_SHOW_WHEN_LOCKED)

    private fun miuiOpAllowed(context: Context, op: Int): Boolean {
        return try {
            val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            method.invoke(ops, op, Process.myUid(), context.packageName) as Int == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            false
        }
    }

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true
        val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return power.isIgnoringBatteryOptimizations(context.packageName)
    }

    /** True when the live wallpaper in use is this app's. */
    fun checkBz(context: Context): Boolean =
        WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName

    fun checkBzPermission(context: Context): Boolean = checkBz(context)

    fun isOppoonWallpaper(context: Context): Boolean = checkBz(context)
}
