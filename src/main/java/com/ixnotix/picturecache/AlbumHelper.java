/*
 * Reads every image row from the external media store, newest modification first, and groups the
 * rows by bucket id into ImageBucket lists of ImageItems, each with a name and a file path. The
 * result is kept in the one shared helper and returned again until a refresh is asked for.
 */
package com.ixnotix.picturecache;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读出手机里的图片，按相册（所在目录）分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;

	private ContentResolver resolver;
	/** 上次读出的相册；为null时还没有读过 */
	private List<ImageBucket> buckets;

	private AlbumHelper(Context context) {
		resolver = context.getContentResolver();
	}

	public static synchronized AlbumHelper getHelper(Context context) {
		if (instance == null) {
			// Only the application context's resolver is kept, so a screen passed in is not held.
			instance = new AlbumHelper(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 全部相册，最近修改的图片在前。refresh为false时用上次读出的结果（读过的话）
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || buckets == null) {
			buckets = readBuckets();
		}
		// The cached list itself is returned, so every caller shares one list.
		return buckets;
	}

	private List<ImageBucket> readBuckets() {
		// Insertion order keeps albums sorted by their most recently modified image, since rows
		// arrive newest first.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		String[] columns = { Media.BUCKET_ID, Media.DISPLAY_NAME, Media.DATA };
		Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI, columns, null, null,
				Media.DATE_MODIFIED + " DESC");
		// A null cursor yields an empty album list.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String bucketId = cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID));
					ImageBucket bucket = map.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						map.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.name = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
					item.filePath = cursor.getString(cursor.getColumnIndex(Media.DATA));
					bucket.imageList.add(item);
				}
			} finally {
				cursor.close();
			}
		}
		return new ArrayList<ImageBucket>(map.values());
	}
}
