package com.ixnotix.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.ixnotix.utils.BusinessUtil;
import com.ixnotix.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Share button of the theme page: opens the share panel with the theme's name as title, its
 * subtitle as text, its web address and the share picture (the shareImage extra, loaded squared
 * in the background from the start). Before the theme has loaded there is nothing to share.
 */
class ShareClickListener implements View.OnClickListener {
	private ThemeActivity activity;
	private Bitmap bitmap;

	ShareClickListener(ThemeActivity activity) {
		this.activity = activity;
		if (activity.shareImage != null) {
			ImageLoader.getInstance().loadImage(activity.shareImage, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					bitmap = Utils.makeAquare(loadedImage);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (activity.shareUrl == null) {
			BusinessUtil.toastShort(activity, "正在加载，请稍候");
		} else {
			activity.shareService.openShare(activity, activity.themeName, activity.themeSubtitle,
					activity.shareUrl, bitmap);
		}
	}
}
