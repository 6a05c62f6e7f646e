/*
 * Mutable record for one entry of an app list. It holds name, link, text, source and channel
 * strings, plus integer deleted, status and sort fields. Every String starts as null and every Int
 * starts at 0 until assigned.
 */
package com.cytaria.professional.scan.bean

class AppListBeanScan {
    /**
     * id
     */
    var id = 0

    /**
     * 名称
     */
    var name: String? = null

    /**
     * app_url
     */
    var appUrl: String? = null

    /**
     * ioc_url
     */
    var iocUrl: String? = null

    /**
     * 描述
     */
    var description: String? = null

    /**
     * 备注
     */
    var remark: String? = null

    /**
     * 是否删除
     */
    var deleted = 0

    /**
     * 发布状态
     */
    var status = 0

    /**
     * app_source
     */
    var appSource: String? = null

    /**
     * 创建时间
     */
    var createTime: String? = null

    /**
     * 按钮名称
     */
    var buttonname: String? = null

    /**
     * 渠道名称
     */
    var channelName: String? = null

    /**
     * 排序
     */
    var appSort = 0
}
