/*
 * Holds one contact together with two amounts, its own funds and its team's funds, both kept as
 * strings. It has no logic beyond getters and setters and does not touch the database.
 */
package com.telbevio.database.model;

/**
 * 金融模拟数据对象
 */
public class MoniDataBean {
    private Contact contact;      //    联系人
    private String selfmoney;  //自己的资金
    private String teammoney;  //团队的资金

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public String getSelfmoney() {
        return selfmoney;
    }

    public void setSelfmoney(String selfmoney) {
        this.selfmoney = selfmoney;
    }

    public String getTeammoney() {
        return teammoney;
    }

    public void setTeammoney(String teammoney) {
        this.teammoney = teammoney;
    }
}
