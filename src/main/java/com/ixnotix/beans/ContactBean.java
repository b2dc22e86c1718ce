/*
 * Carries one contact's id, name, phone, email and address as strings. Being Serializable lets the
 * whole object be written and restored as one value.
 */
package com.ixnotix.beans;

import java.io.Serializable;

/**
 * 常用联系人（muser/contactslist的一条），编辑页面通过Intent的"peopleBean"传递
 */
public class ContactBean implements Serializable {
	/**
	 * An explicit version id keeps serialized instances compatible across builds. Changing it
	 * makes objects serialized under the old id fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String phone;
	private String email;
	private String address;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
