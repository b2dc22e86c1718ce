/*
 * Describes one package of a product with thirteen string fields covering display, ids, adult and
 * kid prices, a day count, a required flag, title and type. color, package_name and price_max have
 * setters but no getters. Values are stored unchanged, so numeric fields such as days or kid_price
 * must be parsed by callers.
 */
package com.ixnotix.beans;

public class LinePackageBean {
	private String color;
	/**
	 * A Java field cannot be named default, since that is a keyword, so this one carries a digit
	 * suffix, and its accessors follow that name.
	 */
	private String default1;
	private String image;
	private String package_id;
	private String package_name;
	private String pid;
	private String kid_price;
	private String days;
	private String price;
	private String price_max;
	/**
	 * required is kept as text, not a boolean, so callers must compare its string value.
	 */
	private String required;
	private String title;
	private String type;

	public void setColor(String color) {
		this.color = color;
	}

	public String getDefault1() {
		return default1;
	}

	public void setDefault1(String default1) {
		this.default1 = default1;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getKid_price() {
		return kid_price;
	}

	public void setKid_price(String kid_price) {
		this.kid_price = kid_price;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_max(String price_max) {
		this.price_max = price_max;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
