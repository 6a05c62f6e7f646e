/*
 * Holds version details as nullable strings; mustUpdate is text, so callers compare its string
 * value.
 */
package com.cytaria.professional.scan.bean

class UpdateInfoBeanScan {
    var versionId: String? = null
    var versionBody: String? = null
    var mustUpdate: String? = null
    var downloadUrl: String? = null
}
