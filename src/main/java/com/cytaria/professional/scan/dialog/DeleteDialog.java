package com.cytaria.professional.scan.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cytaria.professional.scan.R;

/**
 * Confirmation dialog. The type picks the text: 0 asks to cancel the account, 1 confirms it a
 * second time, 2 asks to delete the personal data kept on this device. Both buttons close it;
 * the sure button then calls the listener.
 */
public class DeleteDialog extends BaseDialogScan {

    private static final String[] TITLES = {"注销账户", "再次确认", "删除个人信息"};
    private static final String[] MESSAGES = {
            "注销账户后，您在本应用的设置、推送状态和扫描记录都将被清除，确定要注销账户吗？",
            "注销后数据无法恢复，应用将自动退出，确定注销吗？",
            "将删除本机保存的扫描记录和识别文件，删除后无法恢复，确定删除吗？"
    };

    private final int type;
    private OnClickListen surekListen;

    public DeleteDialog(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_delete_scan;
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_delete_title)).setText(TITLES[type]);
        ((TextView) findViewById(R.id.tv_delete_content)).setText(MESSAGES[type]);
        findViewById(R.id.tv_delete_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tv_delete_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (surekListen != null) {
                    surekListen.onClickAgree();
                }
            }
        });
    }

    public void setSurekListen(OnClickListen surekListen) {
        this.surekListen = surekListen;
    }

    public interface OnClickListen {
        void onClickAgree();
    }
}
