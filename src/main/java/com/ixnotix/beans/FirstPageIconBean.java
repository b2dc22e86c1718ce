/*
 * Holds one icon entry with an icon, name, keyword, type and way type. Only icon and name have
 * getters; the other three can be set but are not returned by any method here.
 */
package com.ixnotix.beans;

public class FirstPageIconBean {
	private String icon;
	private String name;
	private String keyword;
	private String type;
	private String wayType;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWayType(String wayType) {
		this.wayType = wayType;
	}

}
