package com.cytaria.professional.scan.ext

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the cookies each host sets, for the life of the process, and sends them back to that host.
 */
object CookieClassScan {

    private val cookies = HashMap<String, MutableList<Cookie>>()

    val cookieJar: CookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, received: List<Cookie>) {
            synchronized(cookies) {
                val kept = cookies.getOrPut(url.host()) { mutableListOf() }
                // A cookie with the same name replaces the one kept before.
                kept.removeAll { old -> received.any { it.name() == old.name() } }
                kept.addAll(received)
            }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            synchronized(cookies) {
                val kept = cookies[url.host()] ?: return emptyList()
                kept.removeAll { it.expiresAt() < System.currentTimeMillis() }
                return kept.toList()
            }
        }
    }
}
