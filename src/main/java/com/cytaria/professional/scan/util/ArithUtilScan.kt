package com.cytaria.professional.scan.util

import java.math.BigDecimal
import java.math.RoundingMode

object ArithUtilScan {

    /** Rounds half up to the given number of decimal places. */
    fun round(value: Double, scale: Int): Double =
        BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
