/*
 * Mutable text holder for an id, image, name and type, each stored as given without checks.
 */
package com.ixnotix.beans;

public class VisaPageCountryBean {
	private String id;
	private String image;
	private String name;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

}
