/*
 * Holds an order's total amount and express fee as integers.
 */
package com.tallaro.ui.newshop.request.bean;

/**
 * 订单详情产品结算费用
 */
public class SettlementBean {
    public int totalAmount;
    public int expressAmount;
}
