package com.tallaro.thirdparty.jpush.global;

/**
 * Push message codes; the name and value of the first constant differ, so compare by value.
 */
public interface MQConstant {
    public static final String REAL_NAME_AUTHENTICATION_CODE_100017 = "100001";
    public static final String PAY_CODE_100017 = "100017";

}
