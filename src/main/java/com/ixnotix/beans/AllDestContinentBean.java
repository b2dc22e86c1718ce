/*
 * Plain data holder that pairs a name and a count, both kept as text, with a list of
 * AllDestCountryBean entries; nothing is computed or checked.
 */
package com.ixnotix.beans;

import java.util.List;

public class AllDestContinentBean {

	private String name;
	private String pro_count;
	/**
	 * The setter keeps the list it is given, and the getter returns that same reference.
	 */
	private List<AllDestCountryBean> listDest;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPro_count() {
		return pro_count;
	}

	public void setPro_count(String pro_count) {
		this.pro_count = pro_count;
	}

	public List<AllDestCountryBean> getListDest() {
		return listDest;
	}

	public void setListDest(List<AllDestCountryBean> listDest) {
		this.listDest = listDest;
	}

}
