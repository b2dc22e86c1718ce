/*
 * Rebuilds an ImageItem by reading three strings and then two bytes, in a fixed order that the
 * writing side must match.
 */
package com.ixnotix.picturecache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ImageItem.CREATOR：按ImageItem.writeToParcel写入的顺序读回
 */
public class ImageItemCreator implements Parcelable.Creator<ImageItem> {

	@Override
	public ImageItem createFromParcel(Parcel source) {
		ImageItem item = new ImageItem();
		item.name = source.readString();
		item.url = source.readString();
		item.filePath = source.readString();
		// Each flag travels as a byte, and only 1 reads as true.
		item.selected = source.readByte() == 1;
		item.checked = source.readByte() == 1;
		return item;
	}

	@Override
	public ImageItem[] newArray(int size) {
		return new ImageItem[size];
	}
}
