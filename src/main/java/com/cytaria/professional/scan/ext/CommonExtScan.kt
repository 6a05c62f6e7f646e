package com.cytaria.professional.scan.ext

import android.view.View
import com.cytaria.professional.scan.R

fun View.click(block: (View) -> Unit) {
    setOnClickListener { block(it) }
}

/** The style every screen of the app uses. */
fun getAppTheme(): Int = R.style.AppTheme

/** A mainland mobile number: 11 digits, starting with 13 to 19. */
fun String.isMobileNO(): Boolean = Regex("^1[3-9]\\d{9}$").matches(this)
