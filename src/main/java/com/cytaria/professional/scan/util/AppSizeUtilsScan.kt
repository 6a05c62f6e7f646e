package com.cytaria.professional.scan.util

object AppSizeUtilsScan {

    /**
     * True when the remote version is newer than the local one, compared part by part as numbers:
     * "1.2.10" is newer than "1.2.9", "1.3" than "1.2.9"; a missing or non-numeric part counts 0.
     */
    fun isUpdata(local: String?, remote: String): Boolean {
        val localParts = local.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
        val remoteParts = remote.split(".").map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(localParts.size, remoteParts.size)) {
            val l = localParts.getOrElse(i) { 0 }
            val r = remoteParts.getOrElse(i) { 0 }
            if (r != l) return r > l
        }
        return false
    }
}
