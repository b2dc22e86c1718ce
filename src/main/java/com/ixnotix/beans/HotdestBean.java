/*
 * Groups one destination's header image, name, id and product count with the list of
 * HotdestProductBean items under it.
 */
package com.ixnotix.beans;

import java.util.List;

public class HotdestBean {
	private String head_img;
	private String dest_name;
	private String id;
	/**
	 * pro_count is a string held apart from productList, so it need not equal that list's size.
	 */
	private String pro_count;
	/**
	 * The setter stores the list reference it is given, and the getter returns that same list
	 * rather than a copy.
	 */
	private List<HotdestProductBean> productList;

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getDest_name() {
		return dest_name;
	}

	public void setDest_name(String dest_name) {
		this.dest_name = dest_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPro_count() {
		return pro_count;
	}

	public void setPro_count(String pro_count) {
		this.pro_count = pro_count;
	}

	public List<HotdestProductBean> getProductList() {
		return productList;
	}

	public void setProductList(List<HotdestProductBean> productList) {
		this.productList = productList;
	}

}
