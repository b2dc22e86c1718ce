package com.ixnotix.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ixnotix.picturecache.BitmapLoader;
import com.ixnotix.picturecache.ImageItem;
import com.ixnotix.utils.BusinessUtil;

/**
 * A tap on a photo of the picker picks it or puts it back, up to the number the review screen can
 * still take; the finish button counts the picked ones.
 */
class GridItemClickListener2 implements AdapterView.OnItemClickListener {
	private ImageChooseActivity activity;

	GridItemClickListener2(ImageChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = activity.imageItems.get(position);
		if (item.checked) {
			item.checked = false;
			BitmapLoader.selectedImages.remove(item);
		} else if (BitmapLoader.selectedImages.size() >= activity.maxImageCount) {
			BusinessUtil.toastShort(activity, "最多只能选择" + activity.maxImageCount + "张图片");
			return;
		} else {
			item.checked = true;
			BitmapLoader.selectedImages.add(item);
		}
		activity.finishButton.setText("完成(" + BitmapLoader.selectedImages.size() + "/" + activity.maxImageCount + ")");
		activity.imageAdapter.notifyDataSetChanged();
	}
}
