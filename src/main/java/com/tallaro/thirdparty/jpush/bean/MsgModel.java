/*
 * Base serializable bean for push messages, holding the fields that every message type shares:
 * category code, text, time, notification ID and title. BroadcastMsg, Pay and
 * RealNameAuthentication extend it with fields of their own. Those subclasses override toString
 * and print only their own fields, so this toString is the only one that shows the shared ones.
 */
package com.tallaro.thirdparty.jpush.bean;

import java.io.Serializable;

/**********************************
 * @Description: 极光推送返回实体
 ***********************************/
public class MsgModel implements Serializable {

    private String txncode;// 消息归属（什么消息？）
    private String msgtext;// 消息内容
    private String txntime; // 消息产生时间
    private String notifactionId; // 消息ID
    private String title; // 标题

    public String getTxncode() {
        return txncode;
    }

    public void setTxncode(String txncode) {
        this.txncode = txncode;
    }

    /**
     * BroadcastMsg overrides this getter and its setter with its own msgtext field.
     */
    public String getMsgtext() {
        return msgtext;
    }

    public void setMsgtext(String msgtext) {
        this.msgtext = msgtext;
    }

    public String getTxntime() {
        return txntime;
    }

    public void setTxntime(String txntime) {
        this.txntime = txntime;
    }

    public String getNotifactionId() {
        return notifactionId;
    }

    public void setNotifactionId(String notifactionId) {
        this.notifactionId = notifactionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "MsgModel{" +
                "txncode='" + txncode + '\'' +
                ", title='" + title + '\'' +
                ", msgtext='" + msgtext + '\'' +
                ", txntime='" + txntime + '\'' +
                ", notifactionId='" + notifactionId + '\'' +
                '}';
    }

}
