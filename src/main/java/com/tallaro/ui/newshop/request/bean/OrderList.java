/*
 * Models an order list in three nested levels: each Order carries an id, a merchant id, a total
 * and a list of OrderUser groups, and each group holds OrderDetail line items with product,
 * quantity, price and state fields.
 */
package com.tallaro.ui.newshop.request.bean;

import java.util.ArrayList;

/**
 * 订单列表实体类
 */

public class OrderList {
    public ArrayList<Order> termPrdOrders;
    public static class Order {
        public String orderid;
        public String mercId;
        public String totalAmount;
        public ArrayList<OrderUser> mallOrders;

    }

    public static class OrderUser {
        public ArrayList<OrderDetail> mallOrderItem;
    }

    public static class OrderDetail {
        public String mallOrderId;
        public String orderItemId;
        public String productAttributeId;
        public int num;
        public String productName;
        public int price;
        public String productImage;
        public String state;
        public int settlement;
        public String orgId;
    }
}
