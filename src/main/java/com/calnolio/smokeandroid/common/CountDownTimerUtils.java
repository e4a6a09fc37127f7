/*
 * Shows a countdown on a TextView until a code can be requested again. Each tick disables clicks,
 * writes the remaining whole seconds with a 秒 suffix on the pressed background, and colours the
 * first two characters white. onFinish restores the prompt text, clickability and normal
 * background.
 */
package com.calnolio.smokeandroid.common;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.calnolio.smokeandroid.R;

/**
 * countDownTimer 验证码发送时的倒计时
 */
public class CountDownTimerUtils extends CountDownTimer{

    private TextView mTextView;

    public CountDownTimerUtils( TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
       mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        mTextView.setClickable(false);
        // Integer division drops the remainder, so 59,999 ms remaining shows as 59秒.
        mTextView.setText(millisUntilFinished / 1000 + "秒");
        //设置倒计时时间
        mTextView.setBackgroundResource(R.drawable.validate_code_press_bg);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        // The text always has at least two characters, so end index 2 stays in range; it covers 9秒
        // entirely but only the digits of 59秒.
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);

    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.validate_code_normal_bg);
    }
}
