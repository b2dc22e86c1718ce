/*
 * Holds one dated price entry for a trip as strings: take-off date and date-time, market, adult
 * and child prices with their flag and descriptions, room number and room price values, available
 * count, minimum and maximum purchase counts, a price note and a status.
 */
package com.ixnotix.beans;

public class ProductPQDetailBean {
	private String trip_id;
	private String takeoffdate;
	private String takeoffdatetime;
	/**
	 * marketprice, childpricedesc and pricedesc have setters but no getters, so they are stored
	 * but never read back through this class.
	 */
	private String marketprice;
	private String adultprice;
	/**
	 * containchildprice is its own string beside childprice, and the bean does not combine the
	 * two.
	 */
	private String containchildprice;
	private String childprice;
	private String childpricedesc;
	private String roomnum;
	private String roomsendprice;
	/**
	 * availablecount, minbuycount and maxbuycount are unchecked strings. Nothing here enforces min
	 * ≤ max ≤ available, and each needs parsing before any comparison.
	 */
	private String availablecount;
	private String minbuycount;
	private String maxbuycount;
	private String pricedesc;
	/**
	 * status is kept as raw text, and its meaning comes from whoever sets it.
	 */
	private String status;

	public String getTrip_id() {
		return trip_id;
	}

	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}

	public String getTakeoffdate() {
		return takeoffdate;
	}

	public void setTakeoffdate(String takeoffdate) {
		this.takeoffdate = takeoffdate;
	}

	public String getTakeoffdatetime() {
		return takeoffdatetime;
	}

	public void setTakeoffdatetime(String takeoffdatetime) {
		this.takeoffdatetime = takeoffdatetime;
	}

	public void setMarketprice(String marketprice) {
		this.marketprice = marketprice;
	}

	public String getAdultprice() {
		return adultprice;
	}

	public void setAdultprice(String adultprice) {
		this.adultprice = adultprice;
	}

	public String getContainchildprice() {
		return containchildprice;
	}

	public void setContainchildprice(String containchildprice) {
		this.containchildprice = containchildprice;
	}

	public String getChildprice() {
		return childprice;
	}

	public void setChildprice(String childprice) {
		this.childprice = childprice;
	}

	public void setChildpricedesc(String childpricedesc) {
		this.childpricedesc = childpricedesc;
	}

	public String getRoomnum() {
		return roomnum;
	}

	public void setRoomnum(String roomnum) {
		this.roomnum = roomnum;
	}

	public String getRoomsendprice() {
		return roomsendprice;
	}

	public void setRoomsendprice(String roomsendprice) {
		this.roomsendprice = roomsendprice;
	}

	public String getAvailablecount() {
		return availablecount;
	}

	public void setAvailablecount(String availablecount) {
		this.availablecount = availablecount;
	}

	public String getMinbuycount() {
		return minbuycount;
	}

	public void setMinbuycount(String minbuycount) {
		this.minbuycount = minbuycount;
	}

	public String getMaxbuycount() {
		return maxbuycount;
	}

	public void setMaxbuycount(String maxbuycount) {
		this.maxbuycount = maxbuycount;
	}

	public void setPricedesc(String pricedesc) {
		this.pricedesc = pricedesc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
