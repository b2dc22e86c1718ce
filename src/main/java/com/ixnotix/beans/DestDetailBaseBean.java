/*
 * Holds one product summary as seven strings: image, pid, price, price_max, start, title and type.
 * Each has a getter and setter with no checks, so any value, null included, is stored as given.
 */
package com.ixnotix.beans;

public class DestDetailBaseBean {
	private String image;
	private String pid;
	private String price;
	/**
	 * The upper end sits beside price, and both are strings, so comparing them needs parsing
	 * first.
	 */
	private String price_max;
	private String start;
	private String title;
	private String type;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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
