package com.cytaria.professional.scan.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cytaria.professional.scan.R;

/**
 * Base of the app's dialogs. Subclasses give the layout, the share of the screen width, optional
 * enter and exit animations of the content and init(), where they bind the views.
 */
public abstract class BaseDialogScan extends Dialog {

    private View mContentView;

    public BaseDialogScan(Context context) {
        super(context, R.style.CustomDialogStyle);
    }

    public abstract int getContentViewId();

    /** The content's enter animation; none by default. */
    public AnimatorSet setEnterAnim() {
        return null;
    }

    /** The content's exit animation; none by default. */
    public AnimatorSet setExitAnim() {
        return null;
    }

    public abstract float setWidthScale();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = LayoutInflater.from(getContext()).inflate(getContentViewId(), null);
        setContentView(mContentView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * setWidthScale()),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        init();
    }

    @Override
    public void show() {
        super.show();
        AnimatorSet enter = setEnterAnim();
        if (enter != null) {
            enter.setTarget(mContentView);
            enter.start();
        }
    }

    @Override
    public void dismiss() {
        AnimatorSet exit = isShowing() ? setExitAnim() : null;
        if (exit == null) {
            super.dismiss();
            return;
        }
        // The dialog closes once the exit animation has run.
        exit.setTarget(mContentView);
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                BaseDialogScan.super.dismiss();
            }
        });
        exit.start();
    }
}
