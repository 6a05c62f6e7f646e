/*
 * Pairs a nullable title with an Int resoureId that defaults to 0.
 */
package com.cytaria.professional.scan.bean

class SetbeanScan {
    var title: String? = null
    var resoureId = 0
}
