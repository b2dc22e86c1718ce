package com.ixnotix.ui;

import android.view.View;

/**
 * A tapped hot keyword is searched as if typed: it goes into the search box (without opening the
 * suggestions) and the search button is pressed.
 */
class HotKeywordClickListener implements View.OnClickListener {
	private SearchDestinationActivity activity;
	private String keyword;

	HotKeywordClickListener(SearchDestinationActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText(keyword, false);
		activity.searchText.performClick();
	}
}
