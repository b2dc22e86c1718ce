package com.ixnotix.ui;

import android.content.Intent;
import android.view.View;

import com.ixnotix.utils.BusinessUtil;

/**
 * "从相册选择" in the photo dialog: the picker, for as many photos as the review can still take.
 */
class GalleryClickListener implements View.OnClickListener {
	private OrderEvaluateEditActivity activity;

	GalleryClickListener(OrderEvaluateEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoDialog.dismiss();
		if (activity.getRemainingCount() == 0) {
			BusinessUtil.toastShort(activity, "最多只能上传9张图片");
			return;
		}
		Intent intent = new Intent(activity, ImageChooseActivity.class);
		intent.putExtra("can_add_image_size", activity.getRemainingCount());
		activity.startActivity(intent);
	}
}
