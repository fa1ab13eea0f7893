/*
 * A Serializable line item whose numbers are stored as strings and parsed only when needed.
 * getNumInt and getTotalPrice treat missing or malformed values as 0, so a bad entry adds nothing
 * to a subtotal instead of throwing.
 */
package com.tallaro.ui.newshop.request.bean;

import com.tallaro.ui.newshop.NewShopUtils;

import java.io.Serializable;

/**
 * 购物车（及订单列表）中的一条商品。价格按字符串保存：购物车里是分（如 "2500"），
 * 订单列表里是元（如 "25.00"），小计按同一单位计算。
 */
public class ShopCarItem implements Serializable {

    /**
     * A fixed value keeps serialized instances readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String oldPrice;
    private String newPrice;
    private String img;
    private String num;
    private String expId;
    private String expPrice;
    private String attrId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExpId() {
        return expId;
    }

    public void setExpId(String expId) {
        this.expId = expId;
    }

    public String getExpPrice() {
        return expPrice;
    }

    public void setExpPrice(String expPrice) {
        this.expPrice = expPrice;
    }

    public String getAttrId() {
        return attrId;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    /** 数量，空或非数字为 0 */
    public int getNumInt() {
        try {
            // trim allows input such as " 3 ". A null num throws NullPointerException, which is
            // caught here and gives 0, and "2.5" also gives 0.
            return Integer.parseInt(num.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 小计 = 数量 × 单价，与单价同一单位 */
    public double getTotalPrice() {
        double price;
        try {
            // For example, newPrice "2500" with num "3" gives 7500.0 fen, and "25.00" with "3"
            // gives 75.0 yuan; a null or non-numeric price counts as 0.
            price = Double.parseDouble(newPrice);
        } catch (Exception e) {
            price = 0;
        }
        return getNumInt() * price;
    }

    public String getTotalPriceString() {
        return NewShopUtils.toDoubleString(getTotalPrice());
    }
}
