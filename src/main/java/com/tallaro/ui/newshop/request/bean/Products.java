/*
 * Holds a list of shop products, each Product carrying product, category, shop and org ids, a
 * name, an image, a description, flags such as hot and recommend, and a market price. Every field
 * except marketPrice is a string.
 */
package com.tallaro.ui.newshop.request.bean;

import java.util.List;

/**
 * 商品分类实体类
 */
public class Products {
    public List<Product> mallProducts;

    public static class Product {
        public String hot;
        public String recommend;
        public String productState;
        public String traceability;
        public String productStateStr;
        public String orgId;
        public String expMerge;
        public String source;
        public String volume;
        public String describe;
        public String sequence;
        public String categoryId;
        public String traceabilityStr;
        public String expFlag;
        public String productNo;
        public String shopsId;
        public String image;
        public String productId;
        public int marketPrice;
        public String name;
        public String orgIcon;
        public String discount;
    }
}
