/*
 * Just a list of image items, empty when created and filled by AlbumHelper.
 */
package com.ixnotix.picturecache;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册里的一个相册（同一个目录下的图片）
 */
public class ImageBucket {
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
