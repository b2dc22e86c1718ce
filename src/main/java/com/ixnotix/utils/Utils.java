package com.ixnotix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Screen sizes, dp to px, and the centre crops the image options apply to downloaded pictures.
 */
public class Utils {

	/**
	 * dp to whole pixels, rounded to the nearest.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** Screen width in pixels. */
	public static int getScreemWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in pixels. */
	public static int getScreemHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Makes the list as high as all its rows and dividers, so it shows whole inside a scrolling
	 * parent. Its adapter must be set first; without one nothing changes.
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * The largest centred square of the bitmap. The bitmap itself is left as it is (the image
	 * loader may still hold it).
	 */
	public static Bitmap makeAquare(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int side = Math.min(width, height);
		return Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
	}

	/**
	 * The largest centred part of the bitmap whose width : height is w : h, e.g. 8, 5 for the
	 * 8:5 header pictures.
	 */
	public static Bitmap makeRectWH(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int cropWidth = width;
		int cropHeight = width * h / w;
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = height * w / h;
		}
		return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
				cropWidth, cropHeight);
	}
}
