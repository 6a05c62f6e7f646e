/*
 * Shows a dialog from dialog_floating_float_layout_scan with a 0.8 width scale and no animator
 * sets. Pressing text_next dismisses it and calls AppRomutilsScan: goVivoMainager when the
 * manufacturer is "vivo", requestFloatPermission otherwise. It then starts UsageDialogActivityScan
 * 500 ms later through the main-thread mHandler. Pressing close notifies the optional
 * MyOnDismissListener, clears every pending task on mHandler and dismisses.
 */
package com.cytaria.professional.scan.dialog;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.cytaria.professional.scan.R;
import com.cytaria.professional.scan.ui.mine.UsageDialogActivityScan;
import com.cytaria.professional.scan.util.AppRomutilsScan;

import lib.ScanDefinition.util.util.DeviceInfo;

public class FloatDialogScan extends BaseDialogScan {

    public MyOnDismissListener dismissListener;
    /**
     * Bound to the main looper, so the delayed activity start runs on the UI thread. close uses
     * this same instance to cancel it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Must be an Activity for the non-vivo branch, which casts it; any other Context throws
     * ClassCastException there.
     */
    public Context mContext;

    public FloatDialogScan(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_floating_float_layout_scan;
    }

    @Override
    public AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    public AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public void init() {
        ImageView close = findViewById(R.id.close);
        TextView textNext = findViewById(R.id.text_next);
        TextView textView2 = findViewById(R.id.text2);
        // SpanUtils is bound to textView2 and receives four text segments, with the color parsed
        // from #FF3B07 passed twice between them.
        SpanUtils.with(textView2)
                .蠶鱅鼕("监测到手机存在")
                .蠶鱅鼕("安全隐患")
                .鷙龘(Color.parseColor("#FF3B07"))
                .鬚鬚鷙貜籲()
                .蠶鱅鼕("点击下方")
                .鷙龘(Color.parseColor("#FF3B07"))
                .蠶鱅鼕("按钮，开启实时保护")
                .籲蠶鱅矡();
        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if ("vivo".equals(DeviceInfo.getManufacturer())) {
                    AppRomutilsScan.goVivoMainager(mContext);
                } else {
                    AppRomutilsScan.requestFloatPermission((Activity) mContext);
                }
                // Runs on the main thread 500 ms after the tap. The dialog has already been
                // dismissed by then, so the start still happens.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, UsageDialogActivityScan.class);
                        mContext.startActivity(intent);
                    }
                }, 500);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                // A null token removes every callback and message on mHandler, including any
                // pending start of UsageDialogActivityScan.
                mHandler.removeCallbacksAndMessages(null);
                dismiss();
            }
        });

    }

    public void setMyOnDismissListener(MyOnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    public interface MyOnDismissListener {

        void onDismiss();

    }

}
