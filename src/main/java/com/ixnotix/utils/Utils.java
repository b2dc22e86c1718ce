package com.ixnotix.utils;

import android.content.Context;
import android.graphics.Bitmap;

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
