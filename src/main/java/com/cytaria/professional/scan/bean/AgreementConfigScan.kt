/*
 * Holds one agreement entry: source, channel, integer protocol type and its URL.
 */
package com.cytaria.professional.scan.bean

class AgreementConfigScan {
    var appSource: String? = null
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
}
