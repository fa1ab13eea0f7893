/*
 * Carries a scan-pay status reply in two parts: a result bean with the reply's code and message,
 * and a scan-pay bean describing one order. Either reference stays null when it was never set, so
 * a reader should check both before use. Both nested types are Serializable, so the whole object
 * serializes together.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 扫码支付状态（QueryScanPayStatus 应答）。
 */
public class QueryScanPayStatus extends Model implements Serializable {

    private ResultBean result;
    private ScanPayBean scanPay;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public ScanPayBean getScanPay() {
        return scanPay;
    }

    public void setScanPay(ScanPayBean scanPay) {
        this.scanPay = scanPay;
    }

    /**
     * The reply status is kept apart from the order, so a failed reply can still be read when
     * scanPay is null.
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
     * 扫码订单：status "00" 成功、"01" 处理中、"02" 失败；amount、fee 以分计。
     */
    public static class ScanPayBean implements Serializable {

        private String orderId;
        /**
         * Compared as text. A value outside the three documented codes is stored as-is, so code
         * that branches on it needs a default case.
         */
        private String status;
        /**
         * Amount and fee are both cent strings. For example, amount "2000" with fee "12" means
         * 20.00 charged and 0.12 fee; nothing here subtracts or adds them.
         */
        private String amount;
        private String fee;
        /**
         * Date and time are separate strings that are never combined or parsed in this class.
         */
        private String transDate;
        private String transTime;
        private String iconUrl;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getTransDate() {
            return transDate;
        }

        public void setTransDate(String transDate) {
            this.transDate = transDate;
        }

        public String getTransTime() {
            return transTime;
        }

        public void setTransTime(String transTime) {
            this.transTime = transTime;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

    }
}
