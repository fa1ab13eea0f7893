/*
 * Holds the server base path and the codes ARequest uses: message codes for the three outcomes,
 * and flags callers pass to tell replies apart.
 */
package com.tallaro.ui.newshop.request;

public class ARequestConstant {

    /**
     * Method names such as "MALL0001.json" are appended to this path.
     */
    public static String getRequestUrl() {
        return com.tallaro.cfg.AppConstant.getServerUrl() + "hdcctp/";
    }

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAIL = 1;
    public static final int REQUEST_ERROR = 2;


    public static final int REQUEST_FLAG_SIGNIN = 0;
    public static final int REQUEST_FLAG_CATEGORY = 1;
    public static final int REQUEST_FLAG_PRODUCTS = 2;
    public static final int REQUEST_FLAG_DETAIL = 3;
    public static final int REQUEST_FLAG_SETTLEMENT = 4;
    public static final int REQUEST_FLAG_ORDERLIST = 5;
    public static final int REQUEST_FLAG_CREATEORDER = 6;



}
