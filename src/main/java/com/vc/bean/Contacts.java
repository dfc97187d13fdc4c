package com.vc.bean;

/** A name and number of the phone book. */
public class Contacts {
	private String phonename;
	private String phone;

	public String getPhonename() {
		return phonename;
	}

	public void setPhonename(String phonename) {
		this.phonename = phonename;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
