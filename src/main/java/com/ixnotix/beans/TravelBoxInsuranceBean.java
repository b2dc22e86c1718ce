/*
 * Mutable holder for one cart item's text fields: cart, itinerary and product identifiers, product
 * name, image URL, start and end times, day count, quantity, unit price and total. Every value is
 * a String stored exactly as given, with no parsing, checks or defaults. An unset field reads as
 * null, and numbers keep whatever text form the caller supplied.
 */
package com.ixnotix.beans;

public class TravelBoxInsuranceBean {
	private String cart_id;
	private String days;
	private String end;
	/**
	 * end and end_time are separate fields, so setting one leaves the other unchanged.
	 */
	private String end_time;
	private String img_url;
	private String itinerary_id;
	private String num;
	private String price;
	private String pro_id;
	private String pro_type;
	private String product_name;
	private String start_time;
	/**
	 * Stored as given; nothing here derives it from price and num, so the total can disagree with
	 * them.
	 */
	private String total_price;

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getItinerary_id() {
		return itinerary_id;
	}

	public void setItinerary_id(String itinerary_id) {
		this.itinerary_id = itinerary_id;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

}
