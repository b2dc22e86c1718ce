/*
 * Holds a labelled date range: a display name plus start and end times as raw strings. The bean
 * neither parses the times nor checks their order.
 */
package com.ixnotix.beans;

public class FilterDateBean {
	private String dateName;
	private String endtime;
	private String starttime;

	public String getDateName() {
		return dateName;
	}

	public void setDateName(String dateName) {
		this.dateName = dateName;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

}
