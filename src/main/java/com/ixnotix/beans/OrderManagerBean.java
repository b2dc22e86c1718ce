/*
 * Holds one order with its id, number, creation time, price, state and state label, paid amount
 * and pay status, a phone and its label, and a nested list of OrderManagerProduct entries. Every
 * field is a string except the product list. order_state and plant have setters only, so of the
 * two state fields only order_state_label can be read back.
 */
package com.ixnotix.beans;

import java.util.List;

public class OrderManagerBean {
	private String order_id;
	private String create_time;
	private String order_num;
	/**
	 * order_price and pay_money are separate strings, and the class does not check that one
	 * matches the other.
	 */
	private String order_price;
	private String order_state;
	private String order_state_label;
	private String pay_money;
	private String pay_status;
	private String plant;
	/**
	 * setProduct stores the given list reference, so the getter returns that same list and any
	 * changes to it are shared.
	 */
	private List<OrderManagerProduct> product;
	private String tel;
	private String tel_label;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public String getOrder_price() {
		return order_price;
	}

	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getOrder_state_label() {
		return order_state_label;
	}

	public void setOrder_state_label(String order_state_label) {
		this.order_state_label = order_state_label;
	}

	public String getPay_money() {
		return pay_money;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public void setPlant(String plant) {
		this.plant = plant;
	}

	public List<OrderManagerProduct> getProduct() {
		return product;
	}

	public void setProduct(List<OrderManagerProduct> product) {
		this.product = product;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTel_label() {
		return tel_label;
	}

	public void setTel_label(String tel_label) {
		this.tel_label = tel_label;
	}

}
