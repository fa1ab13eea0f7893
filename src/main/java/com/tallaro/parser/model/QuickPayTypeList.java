/*
 * Maps a service-list query response: a status ResultBean plus one ResultBeanBean per service,
 * giving trade code, service code, names and several remark values. All response values stay
 * Strings, so codes such as 000002 keep their zeros and numbers such as 0.02 or 2000 are not
 * parsed here. ResultBeanBean also carries check, feevalue and singlefee, which are not in the
 * sample response and keep false or null until a caller sets them.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.util.List;

public class QuickPayTypeList extends Model {
    /**
     * result : {"resultCode":"0000","message":"查询服务成功！"}
     * resultBean : [{"remark2":"1","remark3":"0.02","tradeCode":"PC0001","remark5":"2000","servCode":"000002","tradeName":"消费","servName":"消费服务","servDesc":"消费服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0002","remark5":"2000","servCode":"000003","tradeName":"快捷撤销","servName":"快捷撤销服务","servDesc":"快捷撤销服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0","tradeCode":"PC0003","remark5":"0","servCode":"000004","tradeName":"账户消费","servName":"账户消费服务","servDesc":"账户消费服务","remark6":"1","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0004","remark5":"2000","servCode":"000005","tradeName":"手机充值","servName":"手机充值服务","servDesc":"手机充值服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0005","remark5":"2000","servCode":"000006","tradeName":"水电费","servName":"水电费缴费服务","servDesc":"水电费缴费服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0006","remark5":"2000","servCode":"000007","tradeName":"生活缴费","servName":"生活缴费","servDesc":"生活缴费服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0007","remark5":"2000","servCode":"000008","tradeName":"交通罚款","servName":"交通罚款缴纳服务","servDesc":"交通罚款缴纳服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0008","remark5":"2000","servCode":"000009","tradeName":"物业费","servName":"物业费缴纳服务","servDesc":"物业费缴纳服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0009","remark5":"2000","servCode":"000010","tradeName":"电视缴费","servName":"电视缴费服务","servDesc":"电视缴费服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0010","remark5":"2000","servCode":"000011","tradeName":"宽带缴费","servName":"宽带缴费服务","servDesc":"宽带缴费服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0011","remark5":"2000","servCode":"000012","tradeName":"电子银行","servName":"电子银行服务","servDesc":"电子银行服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0012","remark5":"2000","servCode":"000013","tradeName":"电子商务","servName":"电子商务服务","servDesc":"电子商务服务","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0013","remark5":"2000","servCode":"000014","tradeName":"POS补录","servName":"POS签购单录入服务","servDesc":"POS签购单录入服务","remark6":"1","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0014","remark5":"2000","servCode":"000015","tradeName":"卡卡转账","servName":"卡卡转账","servDesc":"卡卡转账","remark6":"1","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PC0015","remark5":"2000","servCode":"000016","tradeName":"聚合支付","servName":"聚合支付","servDesc":"聚合支付","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.01","tradeCode":"PR0020","remark5":"2000","servCode":"000021","tradeName":"轮询消费","servName":"轮询消费转账","servDesc":"轮询消费转账","remark6":"0","remark7":""},{"remark2":"1","remark3":"0","tradeCode":"PR0048","remark5":"2000","servCode":"000049","tradeName":"保险缴费","servName":"保险缴费交易","servDesc":"保险缴费交易","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PR0049","remark5":"2000","servCode":"000050","tradeName":"CP充值","servName":"爱奇艺充值","servDesc":"爱奇艺充值","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PR0051","remark5":"2000","servCode":"000052","tradeName":"车贷批量代扣","servName":"车贷批量代扣","servDesc":"车贷批量代扣","remark6":"0","remark7":""},{"remark2":"1","remark3":"0","tradeCode":"PR0050","remark5":"2000","servCode":"000051","tradeName":"车贷实时代扣","servName":"CCORECORE批量车贷代扣","servDesc":"CCORECORE批量车贷代扣","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PR0052","remark5":"2000","servCode":"000053","tradeName":"批量预审","servName":"批量预审","servDesc":"批量预审","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PR0053","remark5":"2000","servCode":"000050","tradeName":"智能回单","servName":"智能回单","servDesc":"智能回单","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PR0047","remark5":"2000","servCode":"000048","tradeName":"POS终端交易","servName":"POS机服务消息","servDesc":"POS机服务消息","remark6":"0","remark7":""},{"remark2":"1","remark3":"0.02","tradeCode":"PQ8031","remark5":"2000","servCode":"108031","tradeName":"充值","servName":"金融充值","servDesc":"金融充值服务","remark6":"1","remark7":""},{"remark2":"1","remark3":"0","tradeCode":"9043","remark5":"0","servCode":"109043","tradeName":"结算卡","servName":"结算卡","servDesc":"结算卡","remark6":"0","remark7":""},{"remark2":"1","remark3":"0","tradeCode":"PJ9001","remark5":"0","servCode":"109001","tradeName":"丰惠通余额查询","servName":"","servDesc":"","remark6":"0","remark7":""}]
     */

    private ResultBean result;
    /**
     * Null until setResultBean is called; the getter hands back the same list, so callers editing
     * it change this object.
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
     * Status part; resultCode is kept as text, so the sample code 0000 stays 0000 and is not
     * turned into the number 0.
     */
    public static class ResultBean {
        /**
         * resultCode : 0000
         * message : 查询服务成功！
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
     * One service entry. In the sample, remark2 is 1 in every entry, remark3 is 0.02, 0.01 or 0,
     * remark5 is 2000 or 0, remark6 is 0 or 1, and remark7 is always empty. None of these values
     * are converted by this class.
     */
    public static class ResultBeanBean {
        /**
         * remark2 : 1
         * remark3 : 0.02
         * tradeCode : PC0001
         * remark5 : 2000
         * servCode : 000002
         * tradeName : 消费
         * servName : 消费服务
         * servDesc : 消费服务
         * remark6 : 0
         * remark7 :
         */
        // 服务费和单笔限额计算是</br>
        //        remark3/100</br>
        //        remark5/100</br>
        //        "remark2": "1",(状态:1为生效,2为失效)</br>
        private boolean check;

        /**
         * feevalue and singlefee are not among the sample's keys, and nothing in this class
         * derives them from remark3 or remark5, so they stay null unless a caller sets them.
         */
        private String feevalue;
        private String singlefee;
        private String remark5;

        private String remark3;
        private String remark2;
        /**
         * remark7 is an empty string in every sample entry, so code reading it should expect empty
         * text as well as null.
         */
        private String remark7;
        private String remark6;

        /**
         * servName and servDesc can be empty strings, as in the sample's PJ9001 entry, so display
         * code should not assume they hold text.
         */
        private String servName;
        /**
         * tradeCode is unique across the sample but not always letters followed by digits: one
         * entry has plain 9043.
         */
        private String tradeCode;
        private String tradeName;
        /**
         * servCode is not unique in the sample: 000050 appears for both PR0049 and PR0053, so a
         * lookup keyed only by servCode would mix those two services, while tradeCode tells them
         * apart.
         */
        private String servCode;
        private String servDesc;

        public String getFeevalue() {
            return feevalue;
        }

        public void setFeevalue(String feevalue) {
            this.feevalue = feevalue;
        }

        public String getSinglefee() {
            return singlefee;
        }

        public void setSinglefee(String singlefee) {
            this.singlefee = singlefee;
        }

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

        public String getRemark7() {
            return remark7;
        }

        public void setRemark7(String remark7) {
            this.remark7 = remark7;
        }

        public String getServDesc() {
            return servDesc;
        }

        public void setServDesc(String servDesc) {
            this.servDesc = servDesc;
        }

        public String getRemark6() {
            return remark6;
        }

        public void setRemark6(String remark6) {
            this.remark6 = remark6;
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

        /**
         * check is a primitive boolean, false by default and absent from the response sample; it
         * changes only through setCheck.
         */
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
