package com.ixnotix.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 (sent by ThemeActivity.EmptyMessageTask once the theme is shown): the page scrolls
 * back to its top, where the lists inside it may have moved it while being laid out.
 */
class ThemeHandler extends Handler {
	private ThemeActivity activity;

	ThemeHandler(ThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			activity.contentScroll.scrollTo(0, 0);
		}
	}
}
