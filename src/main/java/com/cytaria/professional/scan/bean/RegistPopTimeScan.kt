/*
 * Holds one nullable Int interval that starts at 0 when not set.
 */
package com.cytaria.professional.scan.bean

/**
 * 请求弹窗时间接口返回数据
 */
class RegistPopTimeScan {
    var registPopIntervalTime: Int? = 0
}
