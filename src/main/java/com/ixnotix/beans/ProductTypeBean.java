/*
 * Pairs a type id with its name and implements Parcelable. It writes type_id then type_name, and
 * reads them back in the same order through the private Parcel constructor that CREATOR calls.
 */
package com.ixnotix.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductTypeBean implements Parcelable {
	private String type_id;
	private String type_name;

	public ProductTypeBean() {
	}

	/**
	 * Reads type_id before type_name to match writeToParcel, so swapping either order swaps the
	 * two values.
	 */
	private ProductTypeBean(Parcel in) {
		type_id = in.readString();
		type_name = in.readString();
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	@Override
	public int describeContents() {
		// No file descriptors are stored, so 0 is returned.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type_id);
		dest.writeString(type_name);
	}

	public static final Parcelable.Creator<ProductTypeBean> CREATOR = new Parcelable.Creator<ProductTypeBean>() {
		@Override
		public ProductTypeBean createFromParcel(Parcel source) {
			return new ProductTypeBean(source);
		}

		@Override
		public ProductTypeBean[] newArray(int size) {
			return new ProductTypeBean[size];
		}
	};

}
