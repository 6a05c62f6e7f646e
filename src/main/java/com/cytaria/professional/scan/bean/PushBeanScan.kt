/*
 * Models a nested payload: values, each holding nameValuePairs with one intent string, and every
 * level may be null.
 */
package com.cytaria.professional.scan.bean

class PushBeanScan {
    var values: List<ValuesBean>? = null
    class ValuesBean {
        var nameValuePairs: NameValuePairsBean? = null
        class NameValuePairsBean {
            var intent: String? = null
        }
    }
}
