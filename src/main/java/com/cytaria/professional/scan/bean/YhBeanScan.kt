/*
 * Holds a total count and a nullable rows list; each row records a request name and count, device
 * and app details, use days and a deleted flag.
 */
package com.cytaria.professional.scan.bean

class YhBeanScan {
    var total = 0
    var rows: List<RowsBean>? = null

    class RowsBean {
        var id = 0
        var requestName: String? = null
        var requestCount = 0
        /**
         * creatTime stays a string, so no date parsing happens here.
         */
        var creatTime: String? = null
        var appSource: String? = null
        var deviceId: String? = null
        var appVersion: String? = null
        var mobileBrand: String? = null
        var useDays = 0
        var deleted = 0
    }
}
