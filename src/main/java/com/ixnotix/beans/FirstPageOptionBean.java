/*
 * Holds one listed product option as eleven strings covering ids, image, prices, a tag, title,
 * type, start and end values, month and price ranges. Each field is stored exactly as passed, with
 * no parsing or validation.
 */
package com.ixnotix.beans;

public class FirstPageOptionBean {
	private String start;
	private String id;
	private String image;
	/**
	 * The market price is kept as a string separate from price, and the bean never compares the
	 * two.
	 */
	private String market_price;
	private String price;
	private String proTag;
	private String title;
	/**
	 * The type field has a setter but no getter, so no method in this class returns it.
	 */
	private String type;
	private String end;
	private String month;
	/**
	 * priceRanges is a single string rather than a list, so any range structure inside it is left
	 * to whoever reads it.
	 */
	private String priceRanges;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProTag() {
		return proTag;
	}

	public void setProTag(String proTag) {
		this.proTag = proTag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getPriceRanges() {
		return priceRanges;
	}

	public void setPriceRanges(String priceRanges) {
		this.priceRanges = priceRanges;
	}

}
