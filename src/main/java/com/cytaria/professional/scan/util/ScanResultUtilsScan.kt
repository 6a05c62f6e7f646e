/*
 * Keeps the scan history as one JSON array under a single key. Every read parses the stored text
 * into a new list, and every change reads that list, edits it and writes the whole array back, so
 * callers never share one in-memory copy.
 */
package com.cytaria.professional.scan.util

import com.cytaria.professional.scan.bean.HistoryBeanScan
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The scan history, newest first, kept as JSON in MmkvUtilScan so it outlives the app.
 * Entries are matched by id.
 */
object ScanResultUtilsScan {

    private const val KEY_HISTORY = "scan_history"

    /**
     * Each access returns a fresh list, so edits to it are lost unless they are written back
     * through save.
     */
    val historyList: MutableList<HistoryBeanScan>
        get() {
            val json = MmkvUtilScan.getString(KEY_HISTORY)
            if (json.isNullOrEmpty()) return mutableListOf()
            return Gson().fromJson(json, object : TypeToken<MutableList<HistoryBeanScan>>() {}.type)
        }

    private fun save(list: List<HistoryBeanScan>) {
        MmkvUtilScan.set(KEY_HISTORY, Gson().toJson(list))
    }

    fun insertHistory(bean: HistoryBeanScan) {
        save(historyList.apply { add(0, bean) })
    }

    fun updateHistory(bean: HistoryBeanScan) {
        save(historyList.map { if (it.id == bean.id) bean else it })
    }

    fun deleteHistory(bean: HistoryBeanScan) {
        save(historyList.filter { it.id != bean.id })
    }

    /**
     * Ids are compared as text, so an id of 7 matches "7".
     */
    fun findHistoryById(id: String): HistoryBeanScan? =
        historyList.firstOrNull { it.id.toString() == id }

    /**
     * Removes the key, so the next read finds no JSON and returns an empty list.
     */
    fun clearHistory() {
        MmkvUtilScan.set(KEY_HISTORY, null)
    }
}
