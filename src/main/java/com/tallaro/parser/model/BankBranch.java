/*
 * Holds a result block and a list of branch entries, shaped like the sample in the class comment:
 * result carries a message and a code, and resultBean holds one ResultBeanBean per entry. Both
 * nested classes are static, so they can be created without a BankBranch instance.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.util.List;

public class BankBranch extends Model {

    /**
     * result : {"message":"succ","resultCode":"00000"}
     * resultBean : [{"bankName":"红岗支行","bankNameShort":"红岗支行","cnaps":"314611000025","iconUrl":""},{"bankName":"永新支行","bankNameShort":"永新支行","cnaps":"314611000026","iconUrl":""}]
     */

    private ResultBean result;
    /**
     * Null until set; the setter keeps the caller's list itself, not a copy.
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

    public static class ResultBean {
        /**
         * message : succ
         * resultCode : 00000
         */

        private String message;
        /**
         * Kept as text, so a code such as "00000" keeps its leading zeros; as a number it would
         * read 0.
         */
        private String resultCode;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }
    }

    public static class ResultBeanBean {
        /**
         * bankName : 红岗支行
         * bankNameShort : 红岗支行
         * cnaps : 314611000025
         * iconUrl :
         */

        private String bankName;
        private String bankNameShort;
        /**
         * A String because values like 314611000025 have twelve digits, more than an int's maximum
         * of 2,147,483,647, and any leading zeros would also be lost as a number.
         */
        private String cnaps;
        private String iconUrl;

        public String getCnaps() {
            return cnaps;
        }

        public void setCnaps(String cnaps) {
            this.cnaps = cnaps;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getBankNameShort() {
            return bankNameShort;
        }

        public void setBankNameShort(String bankNameShort) {
            this.bankNameShort = bankNameShort;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
