/*
 * A plain holder of one feedback entry: the text fields start null and the type starts at 1.
 */
package com.cytaria.professional.scan.bean

class FeedbackBeanScan {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    /** 1 suggestion, 2 complaint, 3 fault, 99 other. */
    var feedbackType: Int = 1
}
