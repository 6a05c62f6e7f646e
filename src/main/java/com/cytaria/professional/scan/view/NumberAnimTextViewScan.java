package com.cytaria.professional.scan.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows a number counting from one value to another, with a postfix (e.g. "GB") after it. The
 * shown number keeps as many decimals as the target value has.
 */
public class NumberAnimTextViewScan extends AppCompatTextView {

    private long mDuration = 1000;
    private String mPostfixString = "";
    private OnEndListener mOnEndListener;

    public NumberAnimTextViewScan(Context context) {
        super(context);
    }

    public NumberAnimTextViewScan(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setPostfixString(String postfixString) {
        mPostfixString = postfixString == null ? "" : postfixString;
    }

    public void setOnEndLisenter(OnEndListener onEndListener) {
        mOnEndListener = onEndListener;
    }

    public void setNumberString(String numberEnd) {
        setNumberString(numberEnd, "0");
    }

    /**
     * Starts counting from numberStart to numberEnd over the set duration; the end listener is
     * called once the last value is shown. Text that is not a number is shown as it is.
     */
    public void setNumberString(final String numberEnd, String numberStart) {
        final BigDecimal end;
        final BigDecimal start;
        try {
            end = new BigDecimal(numberEnd);
            start = new BigDecimal(numberStart);
        } catch (NumberFormatException | NullPointerException e) {
            setText(numberEnd + mPostfixString);
            return;
        }
        final int scale = Math.max(end.scale(), 0);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal fraction = new BigDecimal(Float.toString(animation.getAnimatedFraction()));
                BigDecimal value = start.add(end.subtract(start).multiply(fraction));
                setText(value.setScale(scale, RoundingMode.HALF_UP).toPlainString() + mPostfixString);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setText(end.setScale(scale, RoundingMode.HALF_UP).toPlainString() + mPostfixString);
                if (mOnEndListener != null) {
                    mOnEndListener.onEndListener();
                }
            }
        });
        animator.start();
    }

    public interface OnEndListener {
        void onEndListener();
    }
}
