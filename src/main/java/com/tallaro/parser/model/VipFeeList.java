/*
 * Models a VIP fee response as two parts: a status with message and result code, and a body
 * holding a list of fee rows and one price object with three vip tiers. The outer class only
 * stores and returns these nested objects, so callers reach data by chaining getters such as
 * getResultBean().getList(). Almost every value is kept as a string, so any arithmetic on fees or
 * costs needs the caller to parse them and handle null. It extends Module, not Model as the
 * neighbouring response types do.
 */
package com.tallaro.parser.model;

import java.util.List;

public class VipFeeList extends Module {

    /**
     * Status part of the response; it is null until set, so check it before reading getResultCode.
     */
    private ResultBean result;

    /**
     * Payload part, set separately from result, so a response can carry a status without a body
     * and each needs its own null check.
     */
    private ResultBeanBean resultBean;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBeanBean resultBean) {
        this.resultBean = resultBean;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Status holder; both values are strings, so comparing a result code is a string comparison,
     * not a numeric one.
     */
    public static class ResultBean {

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
     * Payload holder that pairs the list of fee rows with a single price object; either may be
     * null on its own, and the list may be empty.
     */
    public static class ResultBeanBean {
        private List<ListBean> list;

        public PriceBean getPrice() {
            return price;
        }

        public void setPrice(PriceBean price) {
            this.price = price;
        }

        private PriceBean price;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Price object with exactly three tier strings, vip1 to vip3; unlike ListBean it has no
         * vip0.
         */
        public static class PriceBean {

            private String vip1;
            private String vip2;
            private String vip3;

            public String getVip2() {
                return vip2;
            }

            public void setVip2(String vip2) {
                this.vip2 = vip2;
            }

            public String getVip1() {
                return vip1;
            }

            public void setVip1(String vip1) {
                this.vip1 = vip1;
            }

            public String getVip3() {
                return vip3;
            }

            public void setVip3(String vip3) {
                this.vip3 = vip3;
            }
        }

        /**
         * One fee row. Field names keep their underscores and lowercase forms, and the accessors
         * mirror them exactly, for example getPaytype_desc and getFr_agency_id, so renaming a
         * field means renaming its getter and setter to match.
         */
        public static class ListBean {
            private String paytype_desc;
            private String iffree;
            /**
             * Fee and cost values such as feevalue, singlefee, feemax and feemin are strings; a
             * bound such as feemax of "10.00" must be parsed before use, and an absent one stays
             * null.
             */
            private String feevalue;
            private String singlefee;
            private String feemax;
            private String feemin;
            private String splitfee;
            private String transaction_type_id;
            private String costmax;
            private String costmin;
            /**
             * The only numeric field, a primitive double, so an unset value reads as 0.0 rather
             * than null, and two rows left unset compare equal on order.
             */
            private double order;
            private String productid;
            /**
             * Each row carries four tier strings, vip0 to vip3, declared out of order here; the
             * PriceBean above carries only vip1 to vip3.
             */
            private String vip2;
            private String fr_agency_id;
            private String vip1;
            private String vip3;
            private String costfee;
            private String costvalue;
            private String vip0;
            private String merchartid;


            public String getPaytype_desc() {
                return paytype_desc;
            }

            public void setPaytype_desc(String paytype_desc) {
                this.paytype_desc = paytype_desc;
            }

            public String getCostfee() {
                return costfee;
            }

            public void setCostfee(String costfee) {
                this.costfee = costfee;
            }

            public String getIffree() {
                return iffree;
            }

            public void setIffree(String iffree) {
                this.iffree = iffree;
            }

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

            public String getFeemax() {
                return feemax;
            }

            public void setFeemax(String feemax) {
                this.feemax = feemax;
            }

            public String getFeemin() {
                return feemin;
            }

            public void setFeemin(String feemin) {
                this.feemin = feemin;
            }

            public String getSplitfee() {
                return splitfee;
            }

            public void setSplitfee(String splitfee) {
                this.splitfee = splitfee;
            }

            public String getTransaction_type_id() {
                return transaction_type_id;
            }

            public void setTransaction_type_id(String transaction_type_id) {
                this.transaction_type_id = transaction_type_id;
            }

            public String getCostmax() {
                return costmax;
            }

            public void setCostmax(String costmax) {
                this.costmax = costmax;
            }

            public String getCostmin() {
                return costmin;
            }

            public void setCostmin(String costmin) {
                this.costmin = costmin;
            }

            public double getOrder() {
                return order;
            }

            public void setOrder(double order) {
                this.order = order;
            }

            public String getProductid() {
                return productid;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public String getVip2() {
                return vip2;
            }

            public void setVip2(String vip2) {
                this.vip2 = vip2;
            }

            public String getFr_agency_id() {
                return fr_agency_id;
            }

            public void setFr_agency_id(String fr_agency_id) {
                this.fr_agency_id = fr_agency_id;
            }

            public String getVip1() {
                return vip1;
            }

            public void setVip1(String vip1) {
                this.vip1 = vip1;
            }

            public String getVip3() {
                return vip3;
            }

            public void setVip3(String vip3) {
                this.vip3 = vip3;
            }

            public String getCostvalue() {
                return costvalue;
            }

            public void setCostvalue(String costvalue) {
                this.costvalue = costvalue;
            }

            public String getVip0() {
                return vip0;
            }

            public void setVip0(String vip0) {
                this.vip0 = vip0;
            }

            public String getMerchartid() {
                return merchartid;
            }

            public void setMerchartid(String merchartid) {
                this.merchartid = merchartid;
            }
        }
    }
}
