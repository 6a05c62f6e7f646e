package com.cytaria.professional.scan.util

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object ActivityStartUtilScan {

    /** Id of the notification through which a screen of the app is brought up from the background. */
    const val NOTIFICATION_ID = 10086

    /** The app is in front again: that notification is no longer needed. */
    fun cancle(context: Context) {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }
}
