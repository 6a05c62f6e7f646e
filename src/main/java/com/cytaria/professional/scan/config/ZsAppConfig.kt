package com.cytaria.professional.scan.config

import com.cytaria.professional.scan.util.MmkvUtilScan

/** Consent to the agreements and the OCR token flag, kept across restarts. */
object ZsAppConfig {

    private const val KEY_AGREE = "agreement_agreed"

    /** Stored under the key the home screen and the scan screens read directly. */
    private const val KEY_TOKEN = "hasGotToken"

    fun isAgree(): Boolean = MmkvUtilScan.getBoolean(KEY_AGREE)

    fun saveAgreement(agree: Boolean) {
        MmkvUtilScan.set(KEY_AGREE, agree)
    }

    var gotToken: Boolean
        get() = MmkvUtilScan.getBoolean(KEY_TOKEN)
        set(value) = MmkvUtilScan.set(KEY_TOKEN, value)

    fun hasGotToken(): Boolean = gotToken
}
