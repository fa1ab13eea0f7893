/*
 * Holds a result block and a list of card entries, each a ResultBeanBean of twenty-five string
 * fields covering account and card numbers, bank, branch, province and city identifiers, holder
 * details and remarks. Every value is kept as text, including numeric-looking ones such as bankId
 * 12 or cardIdx 2 in the sample, so parsing is left to callers. Only the entry class implements
 * Serializable; Java serialization cannot write the outer class or its result block.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

public class BankCardList extends Model {

    /**
     * result : {"message":"绑定卡验证成功","resultCode":"00000"}
     */

    private ResultBean result;
    /**
     * bankCity : 40
     * bankCityId : 110000
     * bankId : 12
     * bankName : 中国农业银行
     * bankProvince : 0
     * bankProvinceId : 110000
     * bindCardType : 0
     * cardIdx : 2
     * cardStart : 1
     * flagInfo : 地方银行
     * iconUrl :
     * name : 中国农业银行
     * remark :
     * remark1 : 个人银行
     * remark2 : 00
     */

    private List<ResultBeanBean> resultBean;


    /**
     * Returns the stored block itself, so edits made through it change this object.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Null when no list was set, so callers that iterate it must check first or a
     * NullPointerException follows.
     */
    public List<ResultBeanBean> getResultBean() {
        return resultBean;
    }

    public void setResultBean(List<ResultBeanBean> resultBean) {
        this.resultBean = resultBean;
    }

    /**
     * Not Serializable, unlike ResultBeanBean; writing it with ObjectOutputStream throws
     * NotSerializableException.
     */
    public static class ResultBean {
        /**
         * message : 绑定卡验证成功
         * resultCode : 00000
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
     * Implements Serializable on its own, so a single entry can be serialized without the outer
     * list. With no serialVersionUID declared, Java derives one from the class structure, so
     * adding or removing a field makes entries serialized earlier fail to read back. equals and
     * hashCode are not overridden, so two entries with the same values still count as different to
     * List.contains or a HashSet.
     */
    public static class ResultBeanBean implements Serializable {
        private String accountNo;
        private String aliasName;
        /**
         * bankCity and bankCityId are separate fields with different values in the sample (40 and
         * 110000), so one cannot be used in place of the other.
         */
        private String bankCity;
        private String bankCityId;
        private String bankId;
        private String bankName;
        /**
         * bankProvince likewise differs from bankProvinceId: 0 against 110000 in the sample.
         */
        private String bankProvince;
        private String bankProvinceId;
        private String bindCardType;
        /**
         * Stored as text with no format checked. Comparing dates as strings orders them correctly
         * only if every value uses the same zero-padded layout.
         */
        private String bindDate;
        /**
         * cardIdx, cardStart and bindCardType hold digits in the sample (2, 1, 0) but are Strings,
         * and Integer.parseInt throws NumberFormatException on null, empty or non-numeric text.
         */
        private String cardIdx;
        private String cardNo;
        private String cardStart;
        private String customerId;
        private String customerName;
        private String flagInfo;
        private String iconUrl;
        private String name;
        private String remark;
        private String remark1;
        private String remark2;
        /**
         * branchBankId and branchBankName (below) are set separately, and nothing keeps them
         * consistent with bankId or cnaps.
         */
        private String branchBankId;
        /**
         * Compare with "2".equals(cardType) rather than ==. A null cardType makes cardType.equals
         * throw, while the reversed form returns false.
         */
        private String cardType;//卡类型   2 信用卡  1借记卡
        private String cnaps;//联行号

        private String branchBankName;

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getBranchBankId() {
            return branchBankId;
        }

        public void setBranchBankId(String branchBankId) {
            this.branchBankId = branchBankId;
        }



        /**
         * name and bankName carry the same value in the sample but are independent fields, each
         * with its own setter.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCnaps() {
            return cnaps;
        }

        public void setCnaps(String cnaps) {
            this.cnaps = cnaps;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBankCity() {
            return bankCity;
        }

        public void setBankCity(String bankCity) {
            this.bankCity = bankCity;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getBankProvinceId() {
            return bankProvinceId;
        }

        public void setBankProvinceId(String bankProvinceId) {
            this.bankProvinceId = bankProvinceId;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getBankProvince() {
            return bankProvince;
        }

        public void setBankProvince(String bankProvince) {
            this.bankProvince = bankProvince;
        }

        public String getBankId() {
            return bankId;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public String getFlagInfo() {
            return flagInfo;
        }

        public void setFlagInfo(String flagInfo) {
            this.flagInfo = flagInfo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getBankCityId() {
            return bankCityId;
        }

        public void setBankCityId(String bankCityId) {
            this.bankCityId = bankCityId;
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getCardStart() {
            return cardStart;
        }

        public void setCardStart(String cardStart) {
            this.cardStart = cardStart;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCardIdx() {
            return cardIdx;
        }

        public void setCardIdx(String cardIdx) {
            this.cardIdx = cardIdx;
        }

        public String getBindCardType() {
            return bindCardType;
        }

        public void setBindCardType(String bindCardType) {
            this.bindCardType = bindCardType;
        }

        public String getBindDate() {
            return bindDate;
        }

        public void setBindDate(String bindDate) {
            this.bindDate = bindDate;
        }

        public String getBranchBankName() {
            return branchBankName;
        }

        public void setBranchBankName(String branchBankName) {
            this.branchBankName = branchBankName;
        }
    }


}
