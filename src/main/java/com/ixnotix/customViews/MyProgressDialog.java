/*
 * Builds a centered loading dialog whose image spins while the dialog is showing and whose message
 * text can be changed.
 */
package com.ixnotix.customViews;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnotix.R;

/**
 * 自定义加载对话框：转动的图片加一行提示文字
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Sets the content view that onStart, onStop and setMessage look up by id, so dialogs should
	 * come from here rather than from the bare constructor.
	 */
	public static MyProgressDialog createDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.progress_dialog_custom);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 显示时图片开始转动，关闭时停下
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.progress_round));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the animation started in onStart.
		findViewById(R.id.loadingImageView).clearAnimation();
	}

	/**
	 * 设置提示文字
	 */
	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		tvMsg.setText(strMessage);
	}
}
