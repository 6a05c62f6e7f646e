package com.cytaria.professional.scan.util

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings

/** Usage access (the usage statistics of other apps). */
object LockUtilScan {

    /** True when the system has a usage access settings page to grant it on. */
    fun isNoOption(context: Context): Boolean {
        val list = context.packageManager.queryIntentActivities(
            Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY
        )
        return list.isNotEmpty()
    }

    /** True when the app has been granted usage access. */
    fun isStatAccessPermissionSet(context: Context): Boolean {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val mode = ops.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName
        )
        return mode == AppOpsManager.MODE_ALLOWED
    }
}
