/*
 * Holds the merchant info reply. resp_code flags an incomplete profile, and resultBean carries the
 * name, address and type name. Both parts may be null when the reply omits them.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 商户信息（getMerchantInfo 应答），用于预填商户认证表单。
 */
public class MerchantInfo extends Model implements Serializable {

    /**
     * The merchant details. They are null when the reply leaves them out, so check before
     * prefilling.
     */
    private ResultBeanBean resultBean;
    /** "01"：商户资料不完整 */
    private String resp_code;

    public String getResp_code() {
        return resp_code;
    }

    public void setResp_code(String resp_code) {
        this.resp_code = resp_code;
    }

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBeanBean resultBean) {
        this.resultBean = resultBean;
    }

    public static class ResultBeanBean implements Serializable {
        private String merchantName;
        /**
         * The field name is spelled merchantAddres, and its getter and setter follow that
         * spelling. Renaming the field means renaming both.
         */
        private String merchantAddres;
        private String merchantTypeName;

        public String getMerchantTypeName() {
            return merchantTypeName;
        }

        public void setMerchantTypeName(String merchantTypeName) {
            this.merchantTypeName = merchantTypeName;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getMerchantAddres() {
            return merchantAddres;
        }

        public void setMerchantAddres(String merchantAddres) {
            this.merchantAddres = merchantAddres;
        }
    }
}
