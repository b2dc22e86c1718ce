/*
 * Click handler whose only action is to dismiss the edit screen's photo dialog; nothing else
 * changes.
 */
package com.ixnotix.ui;

import android.view.View;

/**
 * "取消" in the photo dialog.
 */
class CancelClickListener implements View.OnClickListener {
	private OrderEvaluateEditActivity activity;

	CancelClickListener(OrderEvaluateEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoDialog.dismiss();
	}
}
