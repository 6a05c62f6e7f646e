/*
 * Holds a token, a vipEndTime string and Int flags and counts, each 0 or null until set.
 */
package com.cytaria.professional.scan.bean

class UseDayBeanScan {
    var token: String? = null
    var isBoundPhone = 0
    var isNewbieGuide = 0
    var useDays = 0
    var vipEndTime: String? = null
    var isVip = 0
}
