/*
 * Fixed name/value pair implementing Apache's NameValuePair, so it can go into request parameter
 * lists like the one ClientService builds.
 */
package com.telbevio.aclient.networkBeans;

import org.apache.http.NameValuePair;

public class NameValueBean implements NameValuePair {

	private String name;

	private String value;

	/**
	 * With no setters, pairs made this way keep a null name and value.
	 */
	public NameValueBean(){

	}

	public NameValueBean(String name, String value){
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}
}
