/*
 * Mutable holder for a package id and its price, both kept as unparsed Strings that read null
 * until set.
 */
package com.ixnotix.beans;

public class WifiSelectPackBean {
	private String package_id;
	private String price;

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
