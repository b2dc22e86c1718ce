/*
 * Mixes text fields (ids, type, name, price, kidPrice, days, selected) with numeric working fields
 * (totalPrice, dayCount, adultNum, kidNum, count) that the caller fills in. The bean computes
 * nothing and keeps no link between the two groups.
 */
package com.ixnotix.beans;

/**
 * One add-on of a line product's package (insurance, visa, local or wifi) on the order
 * confirmation, with the counts and the total the user settles there.
 */
public class PackageProduct {
	private String proId;
	private String proType;
	private String packageId;
	private String productName;
	/**
	 * price and kidPrice stay strings while totalPrice is a float, so any total derived from them
	 * must be parsed and stored by the caller through setTotalPrice.
	 */
	private String price;
	private String kidPrice;
	private String days;
	/**
	 * This field starts as "0" rather than null, so a new instance returns "0" from getSelected
	 * until setSelected changes it.
	 */
	private String selected = "0";
	/**
	 * A float keeps only about seven significant digits, so large totals or totals with many
	 * decimals are rounded.
	 */
	private float totalPrice;
	/**
	 * The int fields start at 0 on a new instance, and their setters accept any value, including
	 * negatives.
	 */
	private int dayCount;
	private int adultNum;
	private int kidNum;
	private int count;

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProType() {
		return proType;
	}

	public void setProType(String proType) {
		this.proType = proType;
	}

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getKidPrice() {
		return kidPrice;
	}

	public void setKidPrice(String kidPrice) {
		this.kidPrice = kidPrice;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	public int getAdultNum() {
		return adultNum;
	}

	public void setAdultNum(int adultNum) {
		this.adultNum = adultNum;
	}

	public int getKidNum() {
		return kidNum;
	}

	public void setKidNum(int kidNum) {
		this.kidNum = kidNum;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
