/*
 * Carries WxUnionid and appSource as nullable strings.
 */
package com.cytaria.professional.scan.bean

class UseDayRequestScan {
    var WxUnionid: String? = null
    var appSource: String? = null
}
