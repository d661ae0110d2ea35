package com.telbevio.aclient.networkBeans;

public class LoginDataBean {
	private String passwordstring;
	private String phonestring;
	
	public LoginDataBean(){
		
	}
	
	public LoginDataBean(String p,String s){
		passwordstring=p;
		phonestring=s;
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
