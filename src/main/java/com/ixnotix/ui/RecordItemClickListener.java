package com.ixnotix.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped search record is searched again: it goes into the search box (without opening the
 * suggestions) and the search button is pressed.
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
	private SearchDestinationActivity activity;
	private String[] keywords;

	RecordItemClickListener(SearchDestinationActivity activity, String[] keywords) {
		this.activity = activity;
		this.keywords = keywords;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.searchInput.setText(keywords[position], false);
		activity.searchText.performClick();
	}
}
