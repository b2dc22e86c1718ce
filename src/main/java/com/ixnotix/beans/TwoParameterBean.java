/*
 * Pairs an int with a String and can be carried through an Android Parcel, for example inside an
 * Intent or Bundle.
 */
package com.ixnotix.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class TwoParameterBean implements Parcelable {
	private int num;
	private String type;

	public TwoParameterBean() {
	}

	/**
	 * Reads num and then type, the same order writeToParcel writes them; swapping either side
	 * would misread the parcel.
	 */
	private TwoParameterBean(Parcel in) {
		num = in.readInt();
		type = in.readString();
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(num);
		dest.writeString(type);
	}

	/**
	 * Android calls this to rebuild single instances and arrays on the receiving side.
	 */
	public static final Parcelable.Creator<TwoParameterBean> CREATOR = new Parcelable.Creator<TwoParameterBean>() {
		@Override
		public TwoParameterBean createFromParcel(Parcel source) {
			return new TwoParameterBean(source);
		}

		@Override
		public TwoParameterBean[] newArray(int size) {
			return new TwoParameterBean[size];
		}
	};

}
