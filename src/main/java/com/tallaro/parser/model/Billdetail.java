/*
 * Holds the bill detail reply in two independent nested beans. result carries the outcome code and
 * message. billdetail carries one transaction: its amount and fee, status fields, counterpart,
 * order data and a timeline of progress steps. Either part may be null when the reply omits it,
 * and all values stay unparsed strings.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 账单详情（BillDetail2 应答）。
 */
public class Billdetail extends Model implements Serializable {

    /**
     * The query outcome. This ResultBean has the same shape as CheckBankCardAuthent.ResultBean but
     * is a separate type, so one cannot be assigned to the other.
     */
    private ResultBean result;
    private BilldetailBean billdetail;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public BilldetailBean getBilldetail() {
        return billdetail;
    }

    public void setBilldetail(BilldetailBean billdetail) {
        this.billdetail = billdetail;
    }

    /**
     * Outcome code and message of the detail query. Both strings stay null if they are never set.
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
     * 账单详情：amount、fee 以分计，flag 为 "C" 时是收款。
     */
    public static class BilldetailBean implements Serializable {

        private String transName;
        /**
         * A count of fen as a string. For example, "10000" shows as 100.00. Nothing here parses
         * it.
         */
        private String amount;
        /**
         * status, statusName and statuscode are three independent strings. No code here keeps them
         * consistent with each other.
         */
        private String status;
        private String statusName;
        private String tradecode;
        /**
         * The fee is in the same unit as amount, so the two compare directly. For example, fee
         * "60" beside amount "10000" is 0.60 against 100.00.
         */
        private String fee;
        /**
         * Only the exact text "C" marks a receipt; null and any other value do not.
         * "C".equals(flag) performs the test without failing on null.
         */
        private String flag;
        private String transMode;
        private String account2;
        private String date;
        private String time;
        private String orderid;
        private String icon;
        private String currencySymbol;
        private String payType;
        private String cashDesc;
        private String receiptsUserName;
        private String statuscode;
        /**
         * The timeline of processing steps, in the order they were set. It is null when the reply
         * has none.
         */
        private List<ProgressBean> progress;

        public String getTransName() {
            return transName;
        }

        public void setTransName(String transName) {
            this.transName = transName;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getTradecode() {
            return tradecode;
        }

        public void setTradecode(String tradecode) {
            this.tradecode = tradecode;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getTransMode() {
            return transMode;
        }

        public void setTransMode(String transMode) {
            this.transMode = transMode;
        }

        public String getAccount2() {
            return account2;
        }

        public void setAccount2(String account2) {
            this.account2 = account2;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getCashDesc() {
            return cashDesc;
        }

        public void setCashDesc(String cashDesc) {
            this.cashDesc = cashDesc;
        }

        public String getReceiptsUserName() {
            return receiptsUserName;
        }

        public void setReceiptsUserName(String receiptsUserName) {
            this.receiptsUserName = receiptsUserName;
        }

        public String getStatuscode() {
            return statuscode;
        }

        public void setStatuscode(String statuscode) {
            this.statuscode = statuscode;
        }

        public List<ProgressBean> getProgress() {
            return progress;
        }

        public void setProgress(List<ProgressBean> progress) {
            this.progress = progress;
        }

        /**
         * One step of the timeline: a description and the time it happened, both strings.
         */
        public static class ProgressBean implements Serializable {

            private String processDescription;
            private String time;

            public String getProcessDescription() {
                return processDescription;
            }

            public void setProcessDescription(String processDescription) {
                this.processDescription = processDescription;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

        }
    }
}
