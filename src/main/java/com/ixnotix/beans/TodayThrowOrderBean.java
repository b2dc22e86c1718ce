/*
 * Holds one listed product as twelve strings (id, title, image, price and upper price, start,
 * type, groom, month, way type, end, sales count) and implements Parcelable so instances can pass
 * between Android components. writeToParcel and the private Parcel constructor, reached via
 * CREATOR, handle the fields in one fixed order.
 */
package com.ixnotix.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class TodayThrowOrderBean implements Parcelable {
	private String pid;
	private String title;
	private String image;
	private String price;
	private String price_max;
	private String start;
	private String type;
	private String groom;
	private String month;
	private String way_type;
	private String end;
	private String sellNum;

	/**
	 * This public no-argument constructor builds an instance through setters rather than from a
	 * Parcel.
	 */
	public TodayThrowOrderBean() {
	}

	/**
	 * Field order must match writeToParcel exactly, from pid and title through sellNum. Reading
	 * out of order shifts every later string into the wrong field.
	 */
	private TodayThrowOrderBean(Parcel in) {
		pid = in.readString();
		title = in.readString();
		image = in.readString();
		price = in.readString();
		price_max = in.readString();
		start = in.readString();
		type = in.readString();
		groom = in.readString();
		month = in.readString();
		way_type = in.readString();
		end = in.readString();
		sellNum = in.readString();
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_max() {
		return price_max;
	}

	public void setPrice_max(String price_max) {
		this.price_max = price_max;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// The product type ("itinerary", "visa", "local", "wifi"). List items carry it under the JSON
	// key "type", so it is the same field as getType().
	public String getPro_type() {
		return type;
	}

	public String getGroom() {
		return groom;
	}

	public void setGroom(String groom) {
		this.groom = groom;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getWay_type() {
		return way_type;
	}

	public void setWay_type(String way_type) {
		this.way_type = way_type;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getSellNum() {
		return sellNum;
	}

	public void setSellNum(String sellNum) {
		this.sellNum = sellNum;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any new field must be written here and read in the constructor at the same position, or
		// the parcelled values misalign.
		dest.writeString(pid);
		dest.writeString(title);
		dest.writeString(image);
		dest.writeString(price);
		dest.writeString(price_max);
		dest.writeString(start);
		dest.writeString(type);
		dest.writeString(groom);
		dest.writeString(month);
		dest.writeString(way_type);
		dest.writeString(end);
		dest.writeString(sellNum);
	}

	/**
	 * Android finds this public static CREATOR by name to rebuild instances, and arrays of them,
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<TodayThrowOrderBean> CREATOR = new Parcelable.Creator<TodayThrowOrderBean>() {
		@Override
		public TodayThrowOrderBean createFromParcel(Parcel source) {
			return new TodayThrowOrderBean(source);
		}

		@Override
		public TodayThrowOrderBean[] newArray(int size) {
			return new TodayThrowOrderBean[size];
		}
	};

}
