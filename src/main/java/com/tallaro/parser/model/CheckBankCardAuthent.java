/*
 * Holds the reply about whether a bank card is authenticated. result wraps the code and message.
 * BankAuthent extends this class unchanged and CardPayAutoWithDraw reuses its ResultBean, so field
 * changes here reach those replies too.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;

/**
 * 银行卡是否已认证（CheckBankCardAuthent 应答）：result.resultCode 为 0000 时已认证
 */
public class CheckBankCardAuthent extends Model implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The code is text, so compare it with equals, for example "0000".equals(code). Check result
     * for null first.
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
}
