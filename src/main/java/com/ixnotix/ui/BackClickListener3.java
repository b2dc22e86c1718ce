package com.ixnotix.ui;

import android.view.View;

/**
 * Back arrow of the theme page's title bar: closes the screen.
 */
class BackClickListener3 implements View.OnClickListener {
	private ThemeActivity activity;

	BackClickListener3(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
