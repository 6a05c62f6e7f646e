package com.cytaria.professional.scan.util

import android.os.SystemClock
import android.view.View

object RxUtilsScan {

    /** A second tap within this many milliseconds of the last handled one is ignored. */
    private const val WINDOW = 1000L

    fun doubleClick(view: View, onEvent: OnEvent) {
        var last: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= WINDOW) {
                last = now
                onEvent.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
