package com.ixnotix.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Opens or closes the +/- panel of an add-on row; the toggle reads "修改" while it is closed and
 * "收起" while it is open.
 */
class ToggleEditListener implements View.OnClickListener {
	private TextView toggleView;
	private LinearLayout editLayout;

	ToggleEditListener(OrderConfirmActivity activity, TextView toggleView, LinearLayout editLayout) {
		this.toggleView = toggleView;
		this.editLayout = editLayout;
	}

	@Override
	public void onClick(View v) {
		if (editLayout.getVisibility() == View.VISIBLE) {
			editLayout.setVisibility(View.GONE);
			toggleView.setText("修改");
		} else {
			editLayout.setVisibility(View.VISIBLE);
			toggleView.setText("收起");
		}
	}
}
