package com.tallaro.parser.model;

/**
 * 扫码收款结果，字段与收款码订单查询结果相同。
 */
public class CODEPAY extends CodeOrderQuery {
}
