/*
 * Holds one product entry of an order's details: product id and type, name, image URL, start and
 * end times, an end value and a total price, all as strings.
 */
package com.ixnotix.beans;

public class OrderDetailInsurancevBean {
	private String pro_id;
	private String pro_type;
	private String product_name;
	private String img_url;
	/**
	 * end is separate from end_time. Like pro_id and pro_type, it has a setter but no getter, so
	 * this class never returns it.
	 */
	private String end;
	private String end_time;
	private String start_time;
	private String total_price;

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

	public void setEnd(String end) {
		this.end = end;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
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
