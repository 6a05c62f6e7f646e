/*
 * Shows a dialog from the dialog_bz_layout_scan layout with a 0.8 width scale and null enter and
 * exit animator sets. init makes both the close image and the textBZ text dismiss the dialog. An
 * OnBZClickLisenter can be stored through its setter.
 */
package com.cytaria.professional.scan.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaria.professional.scan.R;

public class BZDialogScan extends BaseDialogScan {

    /**
     * Null until setOnBZClickLisenter is called; the setter replaces any earlier listener.
     */
    public OnBZClickLisenter onBZClickLisenter;


    public BZDialogScan(Context context) {
        super(context);
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_bz_layout_scan;
    }

    @Override
    public AnimatorSet setEnterAnim() {
        // Null means no AnimatorSet is supplied for entering; setExitAnim does the same for
        // leaving.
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
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        // Tapping textBZ has the same effect as the close image and only dismisses the dialog.
        TextView textBZ = findViewById(R.id.textBZ);
        textBZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    public void setOnBZClickLisenter(OnBZClickLisenter onBZClickLisenter) {
        this.onBZClickLisenter = onBZClickLisenter;
    }


    public interface OnBZClickLisenter {

        void onBzClick();
    }


}
