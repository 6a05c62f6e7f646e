/*
 * Plain holder for a config record: key, value, last value, channel and source strings, Int type
 * and status, timestamps kept as strings.
 */
package com.cytaria.professional.scan.bean

class UpdateBeanScan {
    var id = 0
    var configKey: String? = null
    var channelName: String? = null
    var name: String? = null
    var type = 0
    var status = 0
    var remark: String? = null
    var lastValues: String? = null
    var appSource: String? = null
    var configValue: String? = null
    /**
     * deleted is an Int flag, 0 by default, not a Boolean.
     */
    var deleted = 0
    var createTime: String? = null
    var updateTime: String? = null
}
