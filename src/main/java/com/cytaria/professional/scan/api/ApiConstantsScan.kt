package com.cytaria.professional.scan.api

/**
 * api的相关常量
 */

const val IS_DEBUG = false

/**
 * 正式
 */
const val NEW_URL = 1

/**
 * 测试地址
 */
const val debugUrl = "http://api.scanner.example/"
const val newUrl = "http://api.scanner.example/"

/** Base URL for the given environment type; fails if the type is unknown. */
fun getHost(type: Int): String {
    lateinit var host: String
    when (type) {
        NEW_URL -> host = newUrl
    }
    // For any type other than NEW_URL, host is never assigned, and reading it throws
    // UninitializedPropertyAccessException.
    return host
}
