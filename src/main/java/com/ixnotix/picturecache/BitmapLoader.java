/*
 * Decodes an image file in two passes: it first reads only the size, then decodes at a
 * power-of-two sample size so that neither side exceeds MAX_SIDE. It also holds two static lists
 * of image items shared between screens.
 */
package com.ixnotix.picturecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机相册里的图片；并保存选图页面选中的图片
 */
public class BitmapLoader {

	private static final int MAX_SIDE = 1024; // 读出的图片长边不超过这个像素数

	/**
	 * 选图页面（ImageChooseActivity）当前选中的图片
	 */
	public static List<ImageItem> selectedImages = new ArrayList<ImageItem>();

	/**
	 * 选好后交给评价页面（OrderEvaluateEditActivity）的图片
	 */
	public static List<ImageItem> selectedItems = new ArrayList<ImageItem>();

	/**
	 * 从文件读出图片，按2的幂缩小到长边不超过MAX_SIDE
	 */
	public static Bitmap loadBitmap(String filePath) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass fills outWidth and outHeight without allocating pixels; the stream is then
		// reopened because the first one is used up.
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(filePath));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}

		int sampleSize = 1;
		// Example: a 3000x2000 image needs 4, since 3000/2 = 1500 is still over 1024 but 3000/4 =
		// 750 is not.
		while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		in = new BufferedInputStream(new FileInputStream(filePath));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
