/*
 * Holds a result with a direction, a log id, a count and a nullable list of entries, each carrying
 * one words string.
 */
package com.cytaria.professional.scan.bean

class ScanBeanScan {
    var direction = 0
    var log_id: Long = 0
    var words_result_num = 0
    var words_result: List<WordsResultBean>? = null
    class WordsResultBean {
        var words: String? = null
    }
}
