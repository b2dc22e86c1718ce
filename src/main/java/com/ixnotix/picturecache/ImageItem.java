package com.ixnotix.picturecache;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;

/**
 * 从手机相册中获得的图片信息，包括名称、路径等
 * 
 * 
 */
public class ImageItem implements Parcelable {
	private static final long serialVersionUID = -7188270558443739436L;

	/**
	 * name of file.
	 */
	public String name;
	/**
	 * url of file.
	 */
	public String url;
	/**
	 * path of file.
	 */
	public String filePath;

	/**
	 * show check or not.
	 */
	public boolean selected = false;

	public boolean checked = false;
	/**
	 * bitmap of image.
	 */
	Bitmap bitmap;

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(filePath);

		// never the bitmap, too big for a saved state: getBitmap reads it again from filePath
		dest.writeByte((byte) (selected ? 1 : 0)); // if selected = true, write
													// 1
		dest.writeByte((byte) (checked ? 1 : 0)); // ditto
	}



	public static final Parcelable.Creator<ImageItem> CREATOR = new ImageItemCreator();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public Bitmap getBitmap() {
		if (bitmap == null) {
			try {
				bitmap = BitmapLoader.loadBitmap(this.filePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
