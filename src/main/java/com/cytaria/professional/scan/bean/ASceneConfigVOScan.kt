package com.cytaria.professional.scan.bean

/**
 * 广告配置记录对象
 */
class ASceneConfigVOScan {
    //数据类型
    var dataType: String? = null

    //value值
    var value: String? = null

    //开关
    var onoff: String? = null

    //场景名称
    var tab: String? = null

    //value的string值
    var valueStr: String? = null
}
