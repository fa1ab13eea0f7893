/*
 * Maps a scan-payment trade-type query: a ResultBean status plus one ResultBeanBean per trade type
 * with remark values, trade and service codes and names. All values stay Strings and are neither
 * parsed nor checked. The sample also carries remark6 and remark7 for each entry, but
 * ResultBeanBean has no field for them, so their values are not kept in this object.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

public class ScanTransType extends Model implements Serializable{

    /**
     * result : {"resultCode":"0000","message":"交易类型查询成功"}
     * resultBean : [{"remark2":"1","remark3":"","tradeCode":"PS0001","remark5":"1000000","servCode":"000002","tradeName":"支付","servName":"扫码消费","remark6":"0","remark7":""},{"remark2":"1","remark3":"","tradeCode":"PS0002","remark5":"1000000","servCode":"000003","tradeName":"撤销","servName":"扫码消费撤销","remark6":"0","remark7":""},{"remark2":"1","remark3":"","tradeCode":"PS0003","remark5":"1000000","servCode":"000004","tradeName":"退款","servName":"扫码退款","remark6":"0","remark7":""},{"remark2":"1","remark3":"","tradeCode":"PS0004","remark5":"1000000","servCode":"000005","tradeName":"查询","servName":"扫码交易查询","remark6":"0","remark7":""}]
     */

    private ResultBean result;
    /**
     * Null until setResultBean is called; the getter returns the same list, not a copy.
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
     * Status part; resultCode stays text, so 0000 is kept with all four digits.
     */
    public static class ResultBean {
        /**
         * resultCode : 0000
         * message : 交易类型查询成功
         */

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
     * One trade-type entry; remark3 is an empty string for all four sample entries, and
     * Double.parseDouble on an empty string throws NumberFormatException, so any code parsing it
     * must handle empty text.
     */
    public static class ResultBeanBean {

        /**
         * remark2 : 1
         * remark3 :
         * tradeCode : PS0001
         * remark5 : 1000000
         * servCode : 000002
         * tradeName : 支付
         * servName : 扫码消费
         * remark6 : 0
         * remark7 :
         */
        // 服务费和单笔限额计算是</br>
//        remark3/100</br>
//        remark5/100</br>
//        "remark2": "1",(状态:1为生效,2为失效)</br>

        private String remark2;
        private String remark3;
        private String tradeCode;
        /**
         * remark5 is 1000000 in every sample entry and is kept as text, not as a number.
         */
        private String remark5;
        /**
         * The sample servCode values 000002 to 000005 are also used by QuickPayTypeList entries,
         * so servCode alone does not separate a scan trade type from a quick-pay service; the
         * tradeCode prefixes differ, PS here against PC there.
         */
        private String servCode;
        private String tradeName;
        private String servName;

        public String getServName() {
            return servName;
        }

        public void setServName(String servName) {
            this.servName = servName;
        }

        public String getRemark5() {
            return remark5;
        }

        public void setRemark5(String remark5) {
            this.remark5 = remark5;
        }

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getServCode() {
            return servCode;
        }

        public void setServCode(String servCode) {
            this.servCode = servCode;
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


        public String getTradeCode() {
            return tradeCode;
        }

        public void setTradeCode(String tradeCode) {
            this.tradeCode = tradeCode;
        }
    }
}
