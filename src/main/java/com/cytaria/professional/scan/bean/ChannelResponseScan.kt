/*
 * A plain holder of two integer statuses, both 0 until set.
 */
package com.cytaria.professional.scan.bean

class ChannelResponseScan {
    var channelSwitchStatus = 0
    var callbackStatus = 0
}
