/*
 * Holds twelve String fields describing a selectable package, filled through setters and passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * walk the fields in one fixed order. That order is the only thing that tells the fields apart,
 * because a Parcel stores just a sequence of strings. A copy rebuilt this way has the same twelve
 * values, nulls included.
 */
package com.ixnotix.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class VisaSelectPackBean implements Parcelable {
	private String desc;
	private String exp_date;
	private String expect_week_days;
	private String immigrants_count;
	private String market_price;
	private String package_id;
	private String package_name;
	private String person_num;
	private String price;
	private String sort;
	private String stay_days;
	private String total_num;

	/**
	 * Public no-argument constructor for building an instance through the setters; the Parcel
	 * constructor is reached only through CREATOR.
	 */
	public VisaSelectPackBean() {
	}

	/**
	 * Must read the fields in exactly the order writeToParcel writes them. If price and package_id
	 * were swapped here, package_id would receive the price text and price would receive the id,
	 * with no error raised.
	 */
	private VisaSelectPackBean(Parcel in) {
		desc = in.readString();
		exp_date = in.readString();
		expect_week_days = in.readString();
		immigrants_count = in.readString();
		market_price = in.readString();
		package_id = in.readString();
		package_name = in.readString();
		person_num = in.readString();
		price = in.readString();
		sort = in.readString();
		stay_days = in.readString();
		total_num = in.readString();
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}

	public void setExpect_week_days(String expect_week_days) {
		this.expect_week_days = expect_week_days;
	}

	public void setImmigrants_count(String immigrants_count) {
		this.immigrants_count = immigrants_count;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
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

	public void setPerson_num(String person_num) {
		this.person_num = person_num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStay_days(String stay_days) {
		this.stay_days = stay_days;
	}

	public String getTotal_num() {
		return total_num;
	}

	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(desc);
		dest.writeString(exp_date);
		dest.writeString(expect_week_days);
		dest.writeString(immigrants_count);
		dest.writeString(market_price);
		dest.writeString(package_id);
		dest.writeString(package_name);
		dest.writeString(person_num);
		dest.writeString(price);
		dest.writeString(sort);
		dest.writeString(stay_days);
		dest.writeString(total_num);
	}

	/**
	 * Android uses this to rebuild single objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<VisaSelectPackBean> CREATOR = new Parcelable.Creator<VisaSelectPackBean>() {
		@Override
		public VisaSelectPackBean createFromParcel(Parcel source) {
			return new VisaSelectPackBean(source);
		}

		@Override
		public VisaSelectPackBean[] newArray(int size) {
			return new VisaSelectPackBean[size];
		}
	};

}
