/*
 * Builds a list section in memory. createItem makes a new ChannelItem, appends it to the section's
 * list and returns it for the caller to fill in, so items keep their creation order. This class is
 * not Serializable.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表栏目：每一项有标题和图标（图标存为字符串，如资源 id）。
 */
public class Channel extends Model {

    /**
     * This list is final and never replaced. getItems returns the same list object, so changes
     * callers make to it change the section.
     */
    private final List<ChannelItem> items = new ArrayList<ChannelItem>();

    /** 新建一项并加入本栏目 */
    public ChannelItem createItem() {
        ChannelItem item = new ChannelItem();
        items.add(item);
        return item;
    }

    public List<ChannelItem> getItems() {
        return items;
    }

    public static class ChannelItem {
        private String channelTitle;
        private String channelIcon;

        public String getChannelTitle() {
            return channelTitle;
        }

        public void setChannelTitle(String channelTitle) {
            this.channelTitle = channelTitle;
        }

        public String getChannelIcon() {
            return channelIcon;
        }

        public void setChannelIcon(String channelIcon) {
            this.channelIcon = channelIcon;
        }
    }
}
