/*
 * Pairs a type code with its display name for one type filter option, both stored as given.
 */
package com.ixnotix.beans;

public class FirstPageFilterTypeBean {
	private String typeName;
	private String type;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
