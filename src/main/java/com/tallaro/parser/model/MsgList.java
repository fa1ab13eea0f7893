/*
 * Holds the message list reply as a list of MsgObj entries; the list is null until it is set.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;
import com.tallaro.ui.mode.MsgObj;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表应答
 */
public class MsgList extends Model implements Serializable {
    private List<MsgObj> msgList;

    public List<MsgObj> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MsgObj> msgList) {
        this.msgList = msgList;
    }
}
