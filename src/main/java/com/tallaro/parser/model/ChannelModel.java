/*
 * A serializable bean for one card reader in a list: title, id string and icon. Unlike
 * Channel.ChannelItem, the icon here is an int and is 0 when it is never set.
 */
package com.tallaro.parser.model;

import java.io.Serializable;

/**
 * 列表中的一项刷卡器：名称、编号和图标
 */
public class ChannelModel implements Serializable {

    private String channelTitle;
    private String channelID;
    private int channelIcon;

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public int getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(int channelIcon) {
        this.channelIcon = channelIcon;
    }
}
