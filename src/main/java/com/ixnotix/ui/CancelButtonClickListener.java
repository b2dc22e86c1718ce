package com.ixnotix.ui;

import android.view.View;

import com.ixnotix.picturecache.BitmapLoader;

/**
 * "取消": nothing picked goes anywhere; back to the review screen as it was.
 */
class CancelButtonClickListener implements View.OnClickListener {
	private ImageChooseActivity activity;

	CancelButtonClickListener(ImageChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BitmapLoader.selectedImages.clear();
		activity.finish();
	}
}
