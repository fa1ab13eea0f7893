/*
 * Lists the banks supported for quick payment: a status bean with code and message, then one bean
 * per bank with its name, icon and two limits. Both limits stay as strings, so checking a payment
 * against them requires parsing first.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 快捷支付支持的银行（TranCardList 应答）。
 */
public class TranCardList extends Model implements Serializable {

    /**
     * Either reference may be null when it was never set.
     */
    private ResultBean result;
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
     * 一家银行：单笔限额 sinlimit、月限额 monthlimit 以分计。
     */
    public static class ResultBeanBean implements Serializable {

        private String bankname;
        /**
         * Stored as received; nothing here loads the icon or checks it.
         */
        private String bankicon;
        /**
         * A cent string, so "5000000" allows 50,000.00 per payment. A null or empty value makes
         * Integer.parseInt or Long.parseLong throw NumberFormatException, so check it before
         * converting.
         */
        private String sinlimit;
        /**
         * Same unit and parsing caveat as the single limit; nothing enforces that the monthly
         * limit is at least the single limit.
         */
        private String monthlimit;

        public String getBankname() {
            return bankname;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public String getBankicon() {
            return bankicon;
        }

        public void setBankicon(String bankicon) {
            this.bankicon = bankicon;
        }

        public String getSinlimit() {
            return sinlimit;
        }

        public void setSinlimit(String sinlimit) {
            this.sinlimit = sinlimit;
        }

        public String getMonthlimit() {
            return monthlimit;
        }

        public void setMonthlimit(String monthlimit) {
            this.monthlimit = monthlimit;
        }

    }
}
