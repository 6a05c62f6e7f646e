// Stand-in for the ZXingLite scan helper (com.king.zxing.CameraScan): the result key and its reader.
package com.king.zxing;

import android.content.Intent;

public class CameraScan {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    public static String parseScanResult(Intent data) {
        return data != null ? data.getStringExtra(SCAN_RESULT) : null;
    }
}
