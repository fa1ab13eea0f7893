/*
 * Holds one product's detail: its name, description, activity flag and activity texts, plus a list
 * of attribute variants and a list of express delivery options. Each DetailModel describes one
 * variant with its prices, inventory and traceability text, and carries its own DetailImage list.
 * Each image entry links back to its variant by productAttributeId and offers normal, small and
 * big image strings.
 */
package com.tallaro.ui.newshop.request.bean;

import java.util.ArrayList;

/**
 * 商品详情实体类
 */

public class ProductDetail {
    public String describe;//商品简介
    public String productName;//商品名
    public String activName;//活动名称
    public String activDesc;//活动信息
    public String productId;//商品id
    /**
     * Kept as a string, so compare it against "0" or "1" rather than against a number.
     */
    public String isHavActiv;//是否存在活动：0不存在 1存在
    public ArrayList<DetailModel> MODEL;//商品属性
    public ArrayList<DetailExpress> express;//快递信息

    public static class DetailModel {
        public String traceabilityId;
        public String traceability;
        public String traceabilityStr;
        public String productAttributeId;
        public String attribute1;
        public String attribute2;
        public String image;
        public int marketPrice;
        public int original;//原价
        public ArrayList<DetailImage> images;
        public String inventory;
        public int discount;
        public String productId;
        public String productNo;
    }

    public static class DetailImage {
        public String productAttributeId;//属性Id
        public String image;//普通图片
        public String smallImage;//小图
        public String bigImage;//大图
        public String productAttributeImageId;
    }

    public static class DetailExpress {
        public String areaName;
        public String state;
        public String field1;
        public String field2;
        public String field3;
        public String field4;
        public String field5;
        public String amount;
        public String expressId;
        public String orgId;
        public String expressName;
    }
}
