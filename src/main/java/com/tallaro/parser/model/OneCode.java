/*
 * Splits a static collection-code reply into a status bean and a payload bean. Either reference
 * stays null when it was never set, so a reader has to check both before using the picture
 * content.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 商户静态收款码（OneCodePic 应答）：pic 为二维码内容。
 */
public class OneCode extends Model implements Serializable {

    private ResultBean result;
    private ResultBeanBean resultBean;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBeanBean resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Must be Serializable itself, because it is a non-transient field type of a Serializable
     * outer class; otherwise serializing the outer object fails.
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

    public static class ResultBeanBean implements Serializable {

        /**
         * The QR content is stored exactly as set; nothing here checks that it is non-empty.
         */
        private String pic;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

    }
}
