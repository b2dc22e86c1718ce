/*
 * Plain holder with a getter and setter per field and no logic. Every value is kept exactly as
 * set, counts and levels included, which stay strings. No field has any default but null, and
 * nothing here checks or converts a value.
 */
package com.ixnotix.order;

import com.ixnotix.beans.DestDetailBaseBean;

import java.util.List;

/**
 * A destination's detail page as mdest/detail answers it: header picture, names, highlights,
 * flight, best time, suggested days, star level, whether the user subscribed, and its hot
 * products.
 */
public class DestinationDetail {
	private String imageUrl;
	private String name;
	private String nameEn;
	private String lightText;
	private String fightText;
	private String time;
	private String days;
	private String starLevel;
	/** "1" subscribed, "0" not. */
	private String subscribeState;
	/**
	 * The setter keeps the list object it is given, so later changes to that list show through
	 * getProducts.
	 */
	private List<DestDetailBaseBean> products;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameEn() {
		return nameEn;
	}

	public void setNameEn(String nameEn) {
		this.nameEn = nameEn;
	}

	public String getLightText() {
		return lightText;
	}

	public void setLightText(String lightText) {
		this.lightText = lightText;
	}

	public String getFightText() {
		return fightText;
	}

	public void setFightText(String fightText) {
		this.fightText = fightText;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(String starLevel) {
		this.starLevel = starLevel;
	}

	public String getSubscribeState() {
		return subscribeState;
	}

	public void setSubscribeState(String subscribeState) {
		this.subscribeState = subscribeState;
	}

	public List<DestDetailBaseBean> getProducts() {
		return products;
	}

	public void setProducts(List<DestDetailBaseBean> products) {
		this.products = products;
	}
}
