/*
 * Holds one destination entry as three strings: a name, an id and a product count. Each is read
 * and written only through its plain getter and setter.
 */
package com.ixnotix.beans;

public class AllDestCountryBean {
	private String dest_name;
	private String id;
	private String pro_count;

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

}
