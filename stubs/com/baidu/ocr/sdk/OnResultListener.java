// Stand-in for the Baidu OCR SDK's result callback (com.baidu.ocr.sdk.OnResultListener).
package com.baidu.ocr.sdk;

import androidx.annotation.NonNull;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(@NonNull T result);

    void onError(OCRError error);
}
