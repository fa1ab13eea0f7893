/*
 * Holds a result block and a list of entries, each a ResultBeanBean of fifteen string fields such
 * as card number, card holder name, card phone, auth state and text, and three remark fields. The
 * nested classes are static, so they exist without an enclosing object. No class here overrides
 * toString, so printing the outer object uses Model's version and shows neither result nor the
 * list.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.util.List;

public class BankCardAuthentList extends Model {

    /**
     * result : {"resultCode":"00000","message":"操作成功"}
     */

    private ResultBean result;
    /**
     * Null until set. The setter stores the given list itself, so adding to or clearing that list
     * afterwards changes what getResultBean returns.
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
     * Has the same two fields as BankBranch.ResultBean and BankCardList.ResultBean but is a
     * distinct type, so instances cannot be passed between them without copying the fields.
     */
    public static class ResultBean {
        /**
         * resultCode : 00000
         * message : 操作成功
         */

        private String message;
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

    /**
     * The sample above lists only four of the fifteen fields. Every field is a String and none is
     * validated, so any may be null or empty.
     */
    public static class ResultBeanBean {
        /**
         * authState : 00
         * authText : 信息审核中，等待验证
         * remark : 验证码不正确
         * status : 00
         */

        private String appUser;
        /**
         * Codes like "00" stay strings so both zero digits survive; compare them with equals,
         * since == on strings tests identity.
         */
        private String authState;
        private String authText;
        private String bankCardUrl;
        private String cardIdNo;
        private String cardNo;
        /**
         * There are two phone fields, cardPhone and mobileNo further down, and nothing here keeps
         * them equal.
         */
        private String cardPhone;
        private String cardUserName;
        private String customerId;
        private String mobileNo;
        /**
         * msgText, authText and the remark fields are free text, with no length or format enforced
         * here.
         */
        private String msgText;
        private String remark;
        private String remark2;
        private String remark3;
        /**
         * status is separate from authState, although the sample shows both as "00"; neither
         * setter links them.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBankCardUrl() {
            return bankCardUrl;
        }

        public void setBankCardUrl(String bankCardUrl) {
            this.bankCardUrl = bankCardUrl;
        }

        public String getAuthText() {
            return authText;
        }

        public void setAuthText(String authText) {
            this.authText = authText;
        }

        public String getCardIdNo() {
            return cardIdNo;
        }

        public void setCardIdNo(String cardIdNo) {
            this.cardIdNo = cardIdNo;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public String getMsgText() {
            return msgText;
        }

        public void setMsgText(String msgText) {
            this.msgText = msgText;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getAppUser() {
            return appUser;
        }

        public void setAppUser(String appUser) {
            this.appUser = appUser;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getAuthState() {
            return authState;
        }

        public void setAuthState(String authState) {
            this.authState = authState;
        }

        public String getCardUserName() {
            return cardUserName;
        }

        public void setCardUserName(String cardUserName) {
            this.cardUserName = cardUserName;
        }

        public String getCardPhone() {
            return cardPhone;
        }

        public void setCardPhone(String cardPhone) {
            this.cardPhone = cardPhone;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }
    }
}
