package com.ixnotix.beans;

/**
 * One content section of a theme page (mindex/theme "content"): a picture, a heading and its text.
 */
public class ThemeProductBean {
	private String image;
	private String title;
	private String content;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
