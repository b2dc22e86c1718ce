package com.ixnotix.ui;

import android.content.Intent;
import android.view.View;

import com.ixnotix.picturecache.BitmapLoader;

/**
 * "完成": the picked photos go to the review screen (BitmapLoader.selectedItems), which is brought
 * back to the front and adds them in onNewIntent.
 */
class FinishButtonClickListener implements View.OnClickListener {
	private ImageChooseActivity activity;

	FinishButtonClickListener(ImageChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BitmapLoader.selectedItems.clear();
		BitmapLoader.selectedItems.addAll(BitmapLoader.selectedImages);
		Intent intent = new Intent(activity, OrderEvaluateEditActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
