/*
 * Mutable holder for a phone and password pair. The empty constructor leaves both null until the
 * setters run.
 */
package com.telbevio.aclient.networkBeans;

public class LoginDataBean {
	private String passwordstring;
	private String phonestring;
	
	public LoginDataBean(){
		
	}
	
	/**
	 * The password is the first argument, unlike RegisterDataBean, where it comes last.
	 */
	public LoginDataBean(String password,String phone){
		passwordstring=password;
		phonestring=phone;
	}

	public String getPasswordstring() {
		return passwordstring;
	}

	public void setPasswordstring(String passwordstring) {
		this.passwordstring = passwordstring;
	}

	public String getPhonestring() {
		return phonestring;
	}

	public void setPhonestring(String phonestring) {
		this.phonestring = phonestring;
	}
	
	
}
