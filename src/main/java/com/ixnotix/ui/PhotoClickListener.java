package com.ixnotix.ui;

import android.view.View;

import com.ixnotix.utils.BusinessUtil;

/**
 * "拍照" in the photo dialog: opens the camera, whose picture comes back as the result's "data"
 * bitmap (onActivityResult saves it under IMAGE_DIR).
 */
class PhotoClickListener implements View.OnClickListener {
	private OrderEvaluateEditActivity activity;

	PhotoClickListener(OrderEvaluateEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoDialog.dismiss();
		if (activity.getRemainingCount() == 0) {
			BusinessUtil.toastShort(activity, "最多只能上传9张图片");
			return;
		}
		activity.takePhotoWithoutOutput();
	}
}
