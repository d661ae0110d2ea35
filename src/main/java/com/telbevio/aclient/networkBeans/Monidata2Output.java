/*
 * Same shape as Monidata2Input, for three other string values. toString prints each field as
 * name=value inside brackets after the class name.
 */
package com.telbevio.aclient.networkBeans;

public class Monidata2Output {
	String myTeamCount;
	String myXiaxianFanli;
	String myFanli;
	public String getMyTeamCount() {
		return myTeamCount;
	}
	public void setMyTeamCount(String myTeamCount) {
		this.myTeamCount = myTeamCount;
	}
	public String getMyXiaxianFanli() {
		return myXiaxianFanli;
	}
	public void setMyXiaxianFanli(String myXiaxianFanli) {
		this.myXiaxianFanli = myXiaxianFanli;
	}
	public String getMyFanli() {
		return myFanli;
	}
	public void setMyFanli(String myFanli) {
		this.myFanli = myFanli;
	}
	/**
	 * Arguments are taken in field order: myTeamCount, myXiaxianFanli, myFanli.
	 */
	public Monidata2Output(String myTeamCount, String myXiaxianFanli, String myFanli) {
		super();
		this.myTeamCount = myTeamCount;
		this.myXiaxianFanli = myXiaxianFanli;
		this.myFanli = myFanli;
	}
	/**
	 * Leaves all three fields null until the setters run.
	 */
	public Monidata2Output() {
		super();
	}
	@Override
	public String toString() {
		return "Monidata2Output [myTeamCount=" + myTeamCount + ", myXiaxianFanli=" + myXiaxianFanli + ", myFanli="
				+ myFanli + "]";
	}
	
	
}
