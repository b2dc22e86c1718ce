/*
 * Drives the code button from the timer's ticks: each tick disables it and shows the seconds left,
 * and the finish callback enables it again.
 */
package com.ixnotix.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixnotix.R;
import com.ixnotix.utils.Utils;

/**
 * 获取验证码按钮的倒计时：计时中按钮变灰、不可点并显示剩余秒数，结束后恢复
 */
public class AuthCodeCountDownTimer extends CountDownTimer {

	private TextView button;
	private Context mContext;

	public AuthCodeCountDownTimer(long millisInFuture, long countDownInterval, TextView button, Context context) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.mContext = context;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Seconds are truncated: 59,900 ms left shows 获取中59.
		button.setText("获取中" + millisUntilFinished / 1000);
		// Disabling on every tick means the button is locked from the first tick on.
		button.setEnabled(false);
		button.setBackgroundResource(R.drawable.rectangle_gray_light);
		// Padding is set again after the background because setBackgroundResource can replace it
		// with the drawable's own padding.
		int padding = Utils.dip2px(mContext, 3);
		button.setPadding(padding, padding, padding, padding);
	}

	@Override
	public void onFinish() {
		button.setText("获取验证码");
		button.setEnabled(true);
		button.setBackgroundResource(R.drawable.btn_login);
		int padding = Utils.dip2px(mContext, 3);
		button.setPadding(padding, padding, padding, padding);
	}
}
