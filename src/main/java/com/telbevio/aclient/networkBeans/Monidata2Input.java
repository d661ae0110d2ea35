/*
 * Carries three string values with getters, setters and a toString that prints all three. The
 * fields are package-private, so other classes in networkBeans can read them without the
 * accessors.
 */
package com.telbevio.aclient.networkBeans;

public class Monidata2Input {
	String tgConsume;
	String tgNum;
	String tgDepth;
	public String getTgConsume() {
		return tgConsume;
	}
	public void setTgConsume(String tgConsume) {
		this.tgConsume = tgConsume;
	}
	public String getTgNum() {
		return tgNum;
	}
	public void setTgNum(String tgNum) {
		this.tgNum = tgNum;
	}
	public String getTgDepth() {
		return tgDepth;
	}
	public void setTgDepth(String tgDepth) {
		this.tgDepth = tgDepth;
	}
	/**
	 * Leaves all three fields null.
	 */
	public Monidata2Input() {
		
	}
	public Monidata2Input(String tgConsume, String tgNum, String tgDepth) {
		super();
		this.tgConsume = tgConsume;
		this.tgNum = tgNum;
		this.tgDepth = tgDepth;
	}
	@Override
	public String toString() {
		return "Monidata2Input [tgConsume=" + tgConsume + ", tgNum=" + tgNum + ", tgDepth=" + tgDepth + "]";
	}
	
	

}
