package com.ixnotix.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the upload icon (the cell after the photos) opens the photo dialog: camera or gallery.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	private OrderEvaluateEditActivity activity;

	GridItemClickListener(OrderEvaluateEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.imageItems.size()) {
			activity.showPhotoDialog(activity);
		}
	}
}
