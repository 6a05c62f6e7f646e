/*
 * Carries appSource, channelName and configKey as nullable strings, the same names UpdateBeanScan
 * holds.
 */
package com.cytaria.professional.scan.bean

class UpdateRequestScan {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
