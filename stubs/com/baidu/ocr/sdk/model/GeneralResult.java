// Stand-in for the Baidu OCR SDK's general-basic result (com.baidu.ocr.sdk.model.GeneralResult).
package com.baidu.ocr.sdk.model;

public class GeneralResult {
    private final String jsonRes;

    public GeneralResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    /** The words-result JSON as the OCR server answers it. */
    public String getJsonRes() {
        return jsonRes;
    }
}
