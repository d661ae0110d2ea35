/*
 * Mutable holder of three strings: upuserstring, phonestring and passwordstring. The empty
 * constructor leaves all three null.
 */
package com.telbevio.aclient.networkBeans;

public class RegisterDataBean {
	private String upuserstring;
	private String phonestring;
	private String passwordstring;

	public RegisterDataBean(){
		
	}
	
	/**
	 * The argument order is upuser, phone, password, which differs from LoginDataBean, where the
	 * password comes first.
	 */
	public RegisterDataBean(String upuser,String phone,String password){
		upuserstring=upuser;
		phonestring=phone;
		passwordstring=password;
	}

	public String getPasswordstring() {
		return passwordstring;
	}

	public String getPhonestring() {
		return phonestring;
	}

	public String getUpuserstring() {
		return upuserstring;
	}

	public void setPasswordstring(String passwordstring) {
		this.passwordstring = passwordstring;
	}

	public void setPhonestring(String phonestring) {
		this.phonestring = phonestring;
	}

	public void setUpuserstring(String upuserstring) {
		this.upuserstring = upuserstring;
	}
	
	
}
