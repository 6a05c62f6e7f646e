/*
 * Shows a result dialog from result_monitor_layout_scan with a 0.8 width scale. The constructor
 * takes a speed and a progress value. init feeds two number labels, sets the seek bar, loads a
 * drawable into one image and starts a looping rotation on another. The close image only forwards
 * to the TwoDialogClick callback and never calls dismiss itself.
 */
package com.cytaria.professional.scan.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.cytaria.professional.scan.R;
import com.cytaria.professional.scan.util.ArithUtilScan;
import com.cytaria.professional.scan.view.MySeekBarScan;
import com.cytaria.professional.scan.view.NumberAnimTextViewScan;

import lib.MainViewModel.util.MainViewModel;

public class MonWFTwoDialogScan extends BaseDialogScan {


    /**
     * Shown as text by text_pb_bottom_hj and, cast to float, used as both the start and the end
     * angle of the rotation.
     */
    public double speed;
    /**
     * Progress applied to the seek bar in init.
     */
    public int i;
    public Context mContext;
    public TwoDialogClick twoDialogClick;

    public MonWFTwoDialogScan(Context context, double speed, int progress) {
        super(context);
        this.mContext = context;
        this.speed = speed;
        this.i = progress;
    }

    @Override
    public int getContentViewId() {

        return R.layout.result_monitor_layout_scan;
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
        ImageView imgTwo = findViewById(R.id.img_two);
        ImageView imgBT = findViewById(R.id.two_ad);
        MySeekBarScan seekBar = findViewById(R.id.seekBar);
        NumberAnimTextViewScan text_pb_bottom_hj = findViewById(R.id.text_pb_bottom_hj);
        NumberAnimTextViewScan textLL = findViewById(R.id.text_ll_monitor);

        text_pb_bottom_hj.setDuration(1500);
        // speed goes in as its decimal string, so 12.5 becomes "12.5", with a duration of 1500.
        text_pb_bottom_hj.setNumberString(speed + "");
        text_pb_bottom_hj.setOnEndLisenter(new NumberAnimTextViewScan.OnEndListener() {
            @Override
            public void onEndListener() {

            }
        });

        textLL.setDuration(1500);
        // Math.random() lies in [0,1), so the value before rounding lies in [100,700). For
        // example, 0.5 gives 400.0, which is passed to ArithUtilScan.round with 1 as the second
        // argument.
        textLL.setNumberString((ArithUtilScan.round((Math.random() * 600 + 100), 1) + ""));
        textLL.setOnEndLisenter(new NumberAnimTextViewScan.OnEndListener() {
            @Override
            public void onEndListener() {

            }
        });


        seekBar.setProgress(i);

        // MainViewModel is called with the context and loads result_aspin into the two_ad image.
        MainViewModel.with(mContext).load(R.drawable.result_aspin)
                .into(imgBT);

        startRoteAnimSet(imgTwo, (float) speed, (float) speed);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Null-checked because setTwoClose may never be called. With no callback, the tap
                // does nothing and the dialog stays open.
                if (twoDialogClick != null) {
                    twoDialogClick.closeClick();
                }
            }
        });
    }


    public void setTwoClose(TwoDialogClick twoDialogClick) {
        this.twoDialogClick = twoDialogClick;
    }


    public interface TwoDialogClick {

        void closeClick();

    }


    /**
     * 顺时针旋转
     *
     * @param mImgAnim    view
     * @param originAngle 初始角度
     * @param angle       旋转角度
     */
    public void startRoteAnimSet(View mImgAnim, float originAngle, float angle) {

        // The pivot is the view's centre, at 0.5 of its own width and height. The animation turns
        // from originAngle to angle over 500 ms, reverses and repeats forever, and fillAfter keeps
        // the last frame. With the equal angles init passes, the view is held turned by that
        // angle.
        Animation anim = new RotateAnimation(originAngle, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setFillAfter(true);
        anim.setRepeatCount(Animation.INFINITE);
        // false lets each child animation keep its own interpolator instead of sharing the set's.
        AnimationSet aset = new AnimationSet(false);
        aset.addAnimation(anim);

        mImgAnim.startAnimation(aset);
    }
}
