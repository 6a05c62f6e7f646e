package com.cytaria.professional.scan.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cytaria.professional.scan.R;

/**
 * Shown at the top while the system asks for a permission, to say what it is for: "0" the phone
 * state, "1" the storage. It has no buttons; the caller dismisses it with the system's answer.
 */
public class PermissionDialog extends BaseDialogScan {

    private final String type;

    public PermissionDialog(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_permission_scan;
    }

    @Override
    public float setWidthScale() {
        return 0.9f;
    }

    @Override
    public void init() {
        setCancelable(false);
        getWindow().setGravity(Gravity.TOP);
        TextView title = findViewById(R.id.tv_permission_title);
        TextView content = findViewById(R.id.tv_permission_content);
        if ("1".equals(type)) {
            title.setText("存储权限使用说明");
            content.setText("用于保存拍摄的图片和导出的识别结果，以及读取您选择的图片。");
        } else {
            title.setText("电话权限使用说明");
            content.setText("用于读取设备状态和标识，以保障应用服务与账号安全。");
        }
    }
}
