package com.telbevio.aclient.networkBeans;

import org.apache.http.NameValuePair;

public class NameValueBean implements NameValuePair {

	private String Name;

	private String value;

	public NameValueBean(){

	}

	public NameValueBean(String name, String value){
		this.Name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return Name;
	}

	@Override
	public String getValue() {
		return value;
	}
}
