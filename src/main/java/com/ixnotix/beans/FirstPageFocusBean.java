/*
 * Holds one focus item: an image, a type, an id, a link url and a nested list of
 * TodayThrowOrderBean products.
 */
package com.ixnotix.beans;

import java.util.List;

public class FirstPageFocusBean {
	private String img;
	private String type;
	private String id;
	/**
	 * The setter stores the caller's list reference itself, so later changes to that list show
	 * through getBeanList.
	 */
	private List<TodayThrowOrderBean> beanList;
	private String url;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<TodayThrowOrderBean> getBeanList() {
		return beanList;
	}

	public void setBeanList(List<TodayThrowOrderBean> beanList) {
		this.beanList = beanList;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
