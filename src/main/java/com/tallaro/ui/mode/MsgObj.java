/*
 * Holds the fields of one message and can be carried between screens because it is Serializable.
 * Besides its text fields it has two flags, check and read, which both start as false for a new
 * object.
 */
package com.tallaro.ui.mode;

import java.io.Serializable;

/**
 * 一条消息
 */
public class MsgObj implements Serializable {

    private String msgID;
    private String title;
    private String content;
    /**
     * date and sendTime are separate strings, and nothing here derives one from the other.
     */
    private String date;
    private String sendTime;
    /**
     * hasRemind is a string, not a boolean, and is stored exactly as given.
     */
    private String hasRemind;
    private boolean check;
    private boolean read;

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getHasRemind() {
        return hasRemind;
    }

    public void setHasRemind(String hasRemind) {
        this.hasRemind = hasRemind;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
