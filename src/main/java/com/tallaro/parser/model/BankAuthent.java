package com.tallaro.parser.model;

/**
 * 银行卡实名认证（BankAuthent 应答）：result.resultCode 为 0000 时认证通过；
 * 字段与 CheckBankCardAuthent 应答相同。
 */
public class BankAuthent extends CheckBankCardAuthent {
}
