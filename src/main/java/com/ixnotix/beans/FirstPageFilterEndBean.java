/*
 * Pairs an end id with its display name for one filter option. Both are plain strings, set and
 * read back unchanged.
 */
package com.ixnotix.beans;

public class FirstPageFilterEndBean {
	private String endID;
	private String endName;

	public String getEndID() {
		return endID;
	}

	public void setEndID(String endID) {
		this.endID = endID;
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
	}

}
