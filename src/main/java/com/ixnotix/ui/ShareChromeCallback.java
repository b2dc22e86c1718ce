package com.ixnotix.ui;

import com.ixnotix.base.MyWebChromeClient;

/**
 * Takes the title of the loaded page into the web page screen: it becomes the screen's title and
 * the title of what the share panel shares, whose helper can only be built once it is known.
 */
class ShareChromeCallback implements MyWebChromeClient.TitleCallback {
	private WebviewAllActivity activity;

	ShareChromeCallback(WebviewAllActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(String title) {
		activity.titleView.setText(title);
		activity.loadShareHelper(title);
	}
}
