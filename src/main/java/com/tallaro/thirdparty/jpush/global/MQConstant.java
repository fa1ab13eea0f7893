package com.tallaro.thirdparty.jpush.global;

/**
 * Push message codes.
 */
public interface MQConstant {
    public static final String REAL_NAME_AUTHENTICATION_CODE_100001 = "100001";
    public static final String PAY_CODE_100017 = "100017";

}
