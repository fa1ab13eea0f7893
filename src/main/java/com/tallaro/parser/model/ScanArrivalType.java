/*
 * Carries the arrival options for scan payment: a status bean with code and message, plus a list
 * of option beans. Each option bundles the merchant, product, pay tool and wallet type strings
 * used together when ordering, so picking one option yields all four at once. The list may be null
 * or empty, and nothing here guards against either.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码到账方式（ScanArrivalType 应答）。
 */
public class ScanArrivalType extends Model implements Serializable {

    private ResultBean result;
    /**
     * Keeps the options in the order they were set; nothing marks any element as a default.
     */
    private List<ResultBeanBean> resultBean;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<ResultBeanBean> getResultBean() {
        return resultBean;
    }

    public void setResultBean(List<ResultBeanBean> resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Has the same shape as the status beans of the other replies, but it is a separate type, so
     * these cannot be assigned to one another.
     */
    public static class ResultBean implements Serializable {

        private String resultCode;
        private String message;

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }

    /**
     * 一种到账方式：下单所用的商户号、产品号、支付工具和钱包类型。
     */
    public static class ResultBeanBean implements Serializable {

        /**
         * The field names are all lower case, so the accessors are getArrivalname, getMerchantid
         * and so on rather than camel case; renaming a field renames its accessors.
         */
        private String arrivalname;
        private String merchantid;
        private String productid;
        private String paytool;
        private String paytype;

        public String getArrivalname() {
            return arrivalname;
        }

        public void setArrivalname(String arrivalname) {
            this.arrivalname = arrivalname;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public void setMerchantid(String merchantid) {
            this.merchantid = merchantid;
        }

        public String getProductid() {
            return productid;
        }

        public void setProductid(String productid) {
            this.productid = productid;
        }

        public String getPaytool() {
            return paytool;
        }

        public void setPaytool(String paytool) {
            this.paytool = paytool;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

    }
}
