/*
 * Push message bean for broadcast announcements, adding msg and its own msgtext to MsgModel's
 * fields.
 */
package com.tallaro.thirdparty.jpush.bean;

import java.io.Serializable;

/**********************************
 * @Description: 公告广播信息
 ***********************************/
public class BroadcastMsg extends MsgModel implements Serializable{
    private String msg;
    /**
     * Shadows MsgModel's private msgtext: the overridden accessors below read and write this copy,
     * not the parent's.
     */
    private String msgtext;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMsgtext() {
        return msgtext;
    }

    @Override
    public void setMsgtext(String msgtext) {
        this.msgtext = msgtext;
    }

    @Override
    public String toString() {
        return "BroadcastMsg [msg=" + msg + ", msgtext=" + msgtext + "]";
    }

}
