/*
 * Holds reg, type and way strings. All three have setters and no getters, so no method here
 * returns them.
 */
package com.ixnotix.beans;

public class RegUrlBean {
	private String reg;
	private String type;
	private String way;

	public void setReg(String reg) {
		this.reg = reg;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWay(String way) {
		this.way = way;
	}

}
