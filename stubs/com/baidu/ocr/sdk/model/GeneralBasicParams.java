// Stand-in for the Baidu OCR SDK's general-basic request parameters (com.baidu.ocr.sdk.model.GeneralBasicParams).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralBasicParams {
    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
