/*
 * Holds the result code, message and payment URL of an H5 payment response as three Strings with
 * plain accessors.
 */
package com.tallaro.parser.model;

public class QuickH5Pay extends Module {
    private String message;
    /**
     * The underscore in the name carries into the accessors, getPay_url and setPay_url, so the
     * bean property is pay_url rather than payUrl.
     */
    private String pay_url;
    private String resultCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
