package com.cytaria.professional.scan.bean

/**
 * 广告场景配置对象
 */
class ASceneConfigScan {
    //广告配置列表
    var adSceneConfigVOList: List<ASceneConfigVOScan>? = null
}
