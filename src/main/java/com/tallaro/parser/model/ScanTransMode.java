/*
 * Carries the scan channels of a reply next to a status bean with code and message. Each channel
 * is an id and a display name, both strings. Nothing here orders, filters or removes duplicates,
 * so the list reaches its readers exactly as set, possibly null.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 扫码渠道（ScanTransMode 应答）。
 */
public class ScanTransMode extends Model implements Serializable {

    private ResultBean result;
    /**
     * Holds the channels in the order they were set.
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
     * 一个扫码渠道：transid 渠道号，transname 渠道名（如 扫描二维码）。
     */
    public static class ResultBeanBean implements Serializable {

        /**
         * An opaque string; compare it with equals, since == on strings tests identity.
         */
        private String transid;
        private String transname;

        public String getTransid() {
            return transid;
        }

        public void setTransid(String transid) {
            this.transid = transid;
        }

        public String getTransname() {
            return transname;
        }

        public void setTransname(String transname) {
            this.transname = transname;
        }

    }
}
