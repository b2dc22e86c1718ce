/*
 * Mutable holder for one query result row: admin, order number, product name, status, a phone
 * number and its label. All are Strings stored as set, with no checks or defaults.
 */
package com.ixnotix.beans;

public class VisaQueryResultBean {
	private String admin;
	private String orderNum;
	private String productName;
	private String status;
	/**
	 * tel and telLebal are independent fields; setting one does not update the other.
	 */
	private String tel;
	private String telLebal;

	public String getAdmin() {
		return admin;
	}

	public void setAdmin(String admin) {
		this.admin = admin;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTelLebal() {
		return telLebal;
	}

	public void setTelLebal(String telLebal) {
		this.telLebal = telLebal;
	}

}
