/*
 * Lists the arrival modes offered for quick payment: a status bean with code and message, plus one
 * bean per mode with a name, description, business code and two generic remark fields. Every value
 * is a string kept exactly as set, and either reference may be null.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 快捷支付的到账方式（正常到账、闪电到账）。
 */
public class TransTypeList extends Model implements Serializable {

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

    /**
     * A separate status type per reply class, even though its shape matches the others.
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
     * 一种到账方式：servCode 业务码，remark1 到账类型（account/card），remark2 图标地址。
     */
    public static class ResultBeanBean implements Serializable {

        /**
         * Name and description are free text; only servCode is a code.
         */
        private String servName;
        private String servDesc;
        private String servCode;
        /**
         * Carries "account" or "card" as text. Compare it with equals; any other value passes
         * through unchecked.
         */
        private String remark1;
        /**
         * The generic name hides its content, an icon address, which nothing here loads or
         * validates.
         */
        private String remark2;

        public String getServName() {
            return servName;
        }

        public void setServName(String servName) {
            this.servName = servName;
        }

        public String getServDesc() {
            return servDesc;
        }

        public void setServDesc(String servDesc) {
            this.servDesc = servDesc;
        }

        public String getServCode() {
            return servCode;
        }

        public void setServCode(String servCode) {
            this.servCode = servCode;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

    }
}
