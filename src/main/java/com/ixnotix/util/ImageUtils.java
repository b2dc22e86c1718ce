/*
 * Static file and bitmap helpers for photos: encodeImage loads a picture, turns it upright by its
 * EXIF angle, and returns compressed JPEG bytes as Base64.
 */
package com.ixnotix.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import com.ixnotix.picturecache.BitmapLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 评价图片：保存、旋转、删除，以及上传前的编码
 */
public class ImageUtils {

	/** 上传的JPEG质量 */
	private static final int UPLOAD_QUALITY = 80;

	/**
	 * 把图片存成dir下名为fileName的JPEG（目录不存在时先建）
	 */
	public static void saveBitmap(Bitmap bitmap, String fileName, File dir, int quality) {
		// If mkdirs fails, opening the stream throws FileNotFoundException, which the catch below
		// logs.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not compressing succeeded.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 照片EXIF里记录的旋转角度：0、90、180或270
	 */
	public static int getPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A photo without an orientation tag counts as normal and gives 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Flipped and transposed orientations also give 0, so only pure rotations are undone.
			default:
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 顺时针旋转degree度；0度时原样返回
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		// The same instance is returned for null or 0, and no copy is made.
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// A new bitmap is drawn through the matrix with filtering; the input bitmap is left as it
		// is.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 上传用：图片读出（长边不超过BitmapLoader的限制）、摆正后压成JPEG，再Base64编码；读不出时返回null
	 */
	public static String encodeImage(String path) {
		Bitmap bitmap;
		try {
			// The angle is read from the file's EXIF data because the decoded bitmap does not
			// carry it.
			bitmap = rotateBitmap(BitmapLoader.loadBitmap(path), getPictureDegree(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
		// NO_WRAP gives one line of Base64 with no line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
