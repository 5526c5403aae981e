/*
 * A mutable holder for one supervisor contact's company, name, email and mobile. Every field
 * starts null and changes only through its setter, which does no check on the value given.
 */
package me.ppoint.android.net.response.model;

/**
 * A saved supervisor contact (local database only).
 */
public class ResponsiveContactPOJO {
	private String company;
	private String name;
	private String email;
	private String mobile;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
