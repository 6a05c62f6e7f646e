package com.cytaria.professional.scan.bean

/**
 * One scan in the history: its id, the picture scanned (none for a QR code), the text and the
 * time as yyyy/MM/dd HH:mm. isSelected is the history screen's check mark.
 */
class HistoryBeanScan {
    var id: Int = 0
    var imageUrl: String? = null
    var isSelected: Boolean? = false
    var result: String? = null
    var time: String? = null
}
