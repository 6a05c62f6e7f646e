/*
 * Mutable battery snapshot. The constructors set only connection state and, optionally, charge
 * type, leaving the other fields at 0 or null.
 */
package com.cytaria.professional.scan.bean

/**
 * 当前电池信息对象
 */

class BatteryConnectEventScan {
    //是否连接电源
    var isConnected = false

    //电池健康状态
    var batteryHealth = 0

    var conncectType = 0 // 充电方式

    //当前电池温度
    var batteryTem: String? = null

    //当前电池电量
    var percent: Int = 0

    constructor() {}
    constructor(isConnected: Boolean) {
        this.isConnected = isConnected
    }

    constructor(isConnected: Boolean, conncectType: Int) {
        this.isConnected = isConnected
        this.conncectType = conncectType
    }
}
