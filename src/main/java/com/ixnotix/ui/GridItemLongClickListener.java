package com.ixnotix.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import com.ixnotix.R;
import com.ixnotix.picturecache.ImageItem;
import com.ixnotix.util.ImageUtils;
import com.ixnotix.utils.BusinessUtil;

/**
 * A long press on a photo asks whether to take it out of the review. A photo the camera made for
 * this review is deleted from the card; the upload icon comes back when the grid was full.
 */
class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private OrderEvaluateEditActivity activity;

	GridItemLongClickListener(OrderEvaluateEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		if (position >= activity.imageItems.size()) {
			return false;
		}
		BusinessUtil.showDialog(activity, "确定删除这张图片吗？", "提示", "删除", "取消",
				new BusinessUtil.InterDialogPositiveButton() {
					@Override
					public void positiveButton() {
						ImageItem item = activity.imageItems.remove(position);
						activity.bitmapList.remove(position);
						if (item.selected && item.filePath != null) {
							ImageUtils.deleteFile(item.filePath);
						}
						if (activity.bitmapList.size() == activity.imageItems.size()) {
							activity.bitmapList.add(BitmapFactory.decodeResource(activity.getResources(), R.drawable.upload));
						}
						activity.adapter.notifyDataSetChanged();
					}
				});
		return true;
	}
}
