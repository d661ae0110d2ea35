package com.telbevio.database.model;

import java.util.Date;

/**
 * One row of the message table. The DAL sets messageID and editDate on insert, so values the
 * caller sets there are replaced.
 */
public class MessageBean {
    private int messageID;        //主键
    /**
     * contactID is a String to match the varchar column and the string bound in
     * GetOneFriendMessages.
     */
    private String contactID;   //联系人ID
    private String message;    //消息内容
    private Date editDate;  //编辑日期
    private int state;            //消息状态 1由对方发出来的消息， 16 已读
    /**
     * These are the values stored in the state column.
     */
    public static int STATE_COME = 1; //对方发来的消息
    public static int STATE_READED = 16; //标记为已读
    /**
     * 构造函数
     *
     * @param messageID  主键
     * @param contactID  联系人ID
     * @param message    消息
     * @param editDate  编辑日期
     * @param state 状态
     */
    public MessageBean(int messageID, String contactID, String message, Date editDate, int state) {
        super();
        this.messageID = messageID;
        this.contactID = contactID;
        this.message = message;
        this.editDate = editDate;
        this.state = state;
    }
    /**
     * 无参构造函数
     */
    public MessageBean() {
        super();
    }

    @Override
    public String toString() {
        return "MessageBean [messageID=" + messageID + ", contactID="
                + contactID + ", message=" + message + ", editDate=" + editDate
                + ", state=" + state + "]";
    }

    public int getMessageID() {
        return messageID;
    }

    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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
