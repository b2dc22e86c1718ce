/*
 * Holds one product of an order's details as strings: adult and kid counts, room total, adult unit
 * price and total price, plus product id, type, name and image URL.
 */
package com.ixnotix.beans;

public class OrderDetailLineBean {
	private String pro_id;
	/**
	 * pro_type has a setter but no getter, so this class never exposes it.
	 */
	private String pro_type;
	private String product_name;
	private String img_url;
	private String adult_num;
	private String kid_num;
	private String total_room;
	private String adult_price;
	/**
	 * total_price is stored as given, not computed from adult_num and adult_price, so it can
	 * disagree with them.
	 */
	private String total_price;

	public String getPro_id() {
		return pro_id;
	}

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}

	public void setPro_type(String pro_type) {
		this.pro_type = pro_type;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getAdult_num() {
		return adult_num;
	}

	public void setAdult_num(String adult_num) {
		this.adult_num = adult_num;
	}

	public String getKid_num() {
		return kid_num;
	}

	public void setKid_num(String kid_num) {
		this.kid_num = kid_num;
	}

	public String getTotal_room() {
		return total_room;
	}

	public void setTotal_room(String total_room) {
		this.total_room = total_room;
	}

	public String getAdult_price() {
		return adult_price;
	}

	public void setAdult_price(String adult_price) {
		this.adult_price = adult_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

}
