/*
 * Holds one product inside an order: id, type and name as strings. pro_id has a setter but no
 * getter, so this class never returns it.
 */
package com.ixnotix.beans;

public class OrderManagerProduct {
	private String pro_id;
	private String pro_type;
	private String product_name;

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}

	public String getPro_type() {
		return pro_type;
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

}
