package com.ixnotix.ui;

import android.app.Activity;
import android.view.View;

/**
 * Back arrow of a title bar: closes its screen.
 */
class BackClickListener2 implements View.OnClickListener {
	private Activity activity;

	BackClickListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
