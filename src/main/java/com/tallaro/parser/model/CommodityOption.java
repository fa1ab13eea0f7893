/*
 * Holds the reply to adding, changing or deleting a goods item; id is its only field.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

/**
 * 商品新增/修改/删除应答：id 为服务器上的商品编号
 */
public class CommodityOption extends Model {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
