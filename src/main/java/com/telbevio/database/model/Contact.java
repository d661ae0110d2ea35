/*
 * Plain data holder for one contact row, with a getter and setter for each column and no checks of
 * its own.
 */
package com.telbevio.database.model;

import java.util.Date;

/**
 * 联系人表的一行。state 小于 10 为显示，加 10 为隐藏；1 未注册，2 伴友，3 已注册。
 */
public class Contact {
	private int contactID; //主键
	private String name; //姓名
	private String phone; //电话
	/**
	 * The setter keeps the caller's Date object itself, so a later change to that Date also
	 * changes this row.
	 */
	private Date editDate; //编辑日期
	private int state; //状态

	public int getContactID() {
		return contactID;
	}

	public void setContactID(int contactID) {
		this.contactID = contactID;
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

	public Date getEditDate() {
		return editDate;
	}

	public void setEditDate(Date editDate) {
		this.editDate = editDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
