package com.ixnotix.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the type popup outside its list closes the popup.
 */
class PopupTouchListener implements View.OnTouchListener {
	private SearchDestinationActivity activity;

	PopupTouchListener(SearchDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.proTypePopup.isShowing()) {
			activity.proTypePopup.dismiss();
		}
		return true;
	}
}
