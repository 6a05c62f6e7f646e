// Stand-in for the Baidu OCR UI library's permission warning (com.baidu.ocr.ui.util.PermissionWarningDialog).
package com.baidu.ocr.ui.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PermissionWarningDialog extends AlertDialog {

    public PermissionWarningDialog(Context context) {
        super(context);
        setTitle("权限提示");
        setMessage("未获得所需权限，请在系统设置中为本应用开启相机和存储权限后重试。");
        setButton(BUTTON_POSITIVE, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
