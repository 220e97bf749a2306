package com.jaldevo.refuelingcardrecharge.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.jaldevo.refuelingcardrecharge.R;

/**
 * Countdown for a resend-code TextView. The view is unclickable while ticking, and onFinish
 * restores the label and makes it clickable again.
 */
public class TimeCountUtil extends CountDownTimer{
    private Activity mActivity;
    private TextView textView;
    private int color;

/**
     * @param millisInFuture    The number of millis in the future from the call
    *                     to {@link //#start()} until the countdown is done and {@link #onFinish()}
    *                     is called.
    * @param countDownInterval The interval along the way to receive
    *                     {@link #onTick(long)} callbacks.
    */

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval , TextView textView) {
        super(millisInFuture, countDownInterval);
        this.mActivity=activity;
        this.textView=textView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        //设置不可点击
        textView.setClickable(false);
        // Integer division floors the seconds, e.g. 59500 ms remaining shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s 后重发");
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        // Restores the label from resources with white text, whatever was shown during the
        // countdown.
        textView.setText(mActivity.getResources().getString(R.string.obtain_code));
        //设置可点击
        textView.setClickable(true);
        textView.setTextColor(Color.parseColor("#ffffff"));
    }


}
