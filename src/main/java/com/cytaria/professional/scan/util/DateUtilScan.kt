package com.cytaria.professional.scan.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtilScan {

    /** Number of the local calendar day since 1970-01-01, so consecutive days differ by 1. */
    fun getDayInt(date: Date): Int {
        val local = date.time + TimeZone.getDefault().getOffset(date.time)
        return (local / (24 * 60 * 60 * 1000L)).toInt()
    }

    fun dateToStr(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
