package com.tallaro.thirdparty.jpush.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个用户的消息列表及未读数量
 */
public class MsgVo implements Serializable {

    private List<Msg> list;
    private int noReadMsgNumber;

    public List<Msg> getList() {
        return list;
    }

    public void setList(List<Msg> list) {
        this.list = list;
    }

    public int getNoReadMsgNumber() {
        return noReadMsgNumber;
    }

    public void setNoReadMsgNumber(int noReadMsgNumber) {
        this.noReadMsgNumber = noReadMsgNumber;
    }
}
