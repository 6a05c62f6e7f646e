/*
 * Request object carrying only the app source, which starts as null.
 */
package com.cytaria.professional.scan.bean

class AppListRequestScan {
    /**
     * app_source
     */
    var appSource: String? = null
}
