/*
 * Describes one price filter option as a label plus low and high bounds, all strings. The bean
 * does not check that low is below high or that either bound parses as a number.
 */
package com.ixnotix.beans;

public class FirstPageFilterPriceBean {
	private String highPrice;
	private String lowPrice;
	private String priceName;

	public String getHighPrice() {
		return highPrice;
	}

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public String getPriceName() {
		return priceName;
	}

	public void setPriceName(String priceName) {
		this.priceName = priceName;
	}

}
