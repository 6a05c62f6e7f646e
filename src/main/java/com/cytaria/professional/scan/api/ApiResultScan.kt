/*
 * Wraps a server response: apiData returns the possibly null payload for code 200 and otherwise
 * throws.
 */
package com.cytaria.professional.scan.api

data class ApiResultScan<T>(
    val code: Int,
    val message: String,
    val data: T?
) {
    fun apiData(): T? {

        if (code == 200) {
            return data
        } else {
            throw ApiExceptionScan(code, message)
        }
    }
}
