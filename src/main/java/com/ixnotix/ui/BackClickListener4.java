package com.ixnotix.ui;

import android.view.View;

/**
 * Back arrow of the travel tools title bar: closes the screen.
 */
class BackClickListener4 implements View.OnClickListener {
	private TravelToolsActivity activity;

	BackClickListener4(TravelToolsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
