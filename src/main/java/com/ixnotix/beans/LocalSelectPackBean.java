/*
 * Holds one selectable package as eleven strings (prices, market prices, description, package id
 * and name, person count, sort and two totals) and implements Parcelable so it can cross Android
 * component boundaries. writeToParcel writes the fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Some fields, such as
 * desc and sort, have setters only but still travel through the parcel.
 */
package com.ixnotix.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalSelectPackBean implements Parcelable {
	/**
	 * The field is spelled adlut_price, and its getter and setter follow that spelling, so
	 * renaming any of them changes the public accessor names.
	 */
	private String adlut_price;
	private String adult_market_price;
	private String desc;
	private String kid_market_price;
	private String kid_price;
	private String package_id;
	private String package_name;
	private String person_num;
	private String sort;
	private String total_num;
	private String user_total_num;

	public LocalSelectPackBean() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Parcel strings are
	 * positional, so a mismatch shifts every later value into the wrong field.
	 */
	private LocalSelectPackBean(Parcel in) {
		adlut_price = in.readString();
		adult_market_price = in.readString();
		desc = in.readString();
		kid_market_price = in.readString();
		kid_price = in.readString();
		package_id = in.readString();
		package_name = in.readString();
		person_num = in.readString();
		sort = in.readString();
		total_num = in.readString();
		user_total_num = in.readString();
	}

	public String getAdlut_price() {
		return adlut_price;
	}

	public void setAdlut_price(String adlut_price) {
		this.adlut_price = adlut_price;
	}

	public void setAdult_market_price(String adult_market_price) {
		this.adult_market_price = adult_market_price;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setKid_market_price(String kid_market_price) {
		this.kid_market_price = kid_market_price;
	}

	public String getKid_price() {
		return kid_price;
	}

	public void setKid_price(String kid_price) {
		this.kid_price = kid_price;
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getPerson_num() {
		return person_num;
	}

	public void setPerson_num(String person_num) {
		this.person_num = person_num;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	public String getUser_total_num() {
		return user_total_num;
	}

	public void setUser_total_num(String user_total_num) {
		this.user_total_num = user_total_num;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract with the Parcel constructor. A new field must be
		// appended at the same position in both places.
		dest.writeString(adlut_price);
		dest.writeString(adult_market_price);
		dest.writeString(desc);
		dest.writeString(kid_market_price);
		dest.writeString(kid_price);
		dest.writeString(package_id);
		dest.writeString(package_name);
		dest.writeString(person_num);
		dest.writeString(sort);
		dest.writeString(total_num);
		dest.writeString(user_total_num);
	}

	/**
	 * Android looks up this public static CREATOR field by name to rebuild single instances and
	 * arrays from a Parcel.
	 */
	public static final Parcelable.Creator<LocalSelectPackBean> CREATOR = new Parcelable.Creator<LocalSelectPackBean>() {
		@Override
		public LocalSelectPackBean createFromParcel(Parcel source) {
			return new LocalSelectPackBean(source);
		}

		@Override
		public LocalSelectPackBean[] newArray(int size) {
			return new LocalSelectPackBean[size];
		}
	};

}
