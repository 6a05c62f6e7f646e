package com.cytaria.professional.scan.util

import com.cytaria.professional.scan.app.MyApplicationZsScan
import com.tencent.mmkv.MMKV

/**
 * The app's key-value store on MMKV.
 */
object MmkvUtilScan {

    private val mmkv: MMKV
        get() {
            // The Application reads the consent flag before it initialises MMKV itself.
            MMKV.initialize(MyApplicationZsScan.CONTEXT)
            return MMKV.defaultMMKV()
        }

    /** Stores a String, Boolean, Int or Long; null removes the key. */
    fun set(key: String, value: Any?) {
        when (value) {
            null -> mmkv.removeValueForKey(key)
            is String -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    fun setLong(key: String, value: Long) {
        mmkv.encode(key, value)
    }

    fun getString(key: String): String? = mmkv.decodeString(key, null)

    fun getBoolean(key: String, default: Boolean = false): Boolean = mmkv.decodeBool(key, default)

    fun getInt(key: String, default: Int = 0): Int = mmkv.decodeInt(key, default)

    fun getLong(key: String, default: Long = 0L): Long = mmkv.decodeLong(key, default)
}
