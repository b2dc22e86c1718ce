package com.ixnotix.ui;

import android.content.Intent;
import android.view.View;

/**
 * One cell of the travel tools list: opens that tool's page, under the tool's name, in the
 * web page screen.
 */
class CellClickListener implements View.OnClickListener {
	private TravelToolsActivity activity;
	private int index;

	CellClickListener(TravelToolsActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("title", TravelToolsActivity.toolTitles[index]);
		intent.putExtra("url", TravelToolsActivity.toolUrls[index]);
		intent.setClass(activity, WebviewAllActivity.class);
		activity.startActivity(intent);
	}
}
