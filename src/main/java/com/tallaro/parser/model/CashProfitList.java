/*
 * Maps the promotion reply. resultBean wraps the distributor's profit-share balance and a list of
 * sub-distributors, each with a name, amount, trade count, open flag and level. Every value is a
 * string as received, so counts and amounts must be parsed by callers; nothing is computed here.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 推广营销（distributorInfoQuery 应答）：分润余额和下级分销商列表。
 */
public class CashProfitList extends Model implements Serializable {

    /**
     * The whole body of the reply. It is null when the reply omits it, so check it before reading
     * the balance or the list.
     */
    private ResultBeanBean resultBean;

    public ResultBeanBean getResultBean() {
        return resultBean;
    }

    public void setResultBean(ResultBeanBean resultBean) {
        this.resultBean = resultBean;
    }

    public static class ResultBeanBean implements Serializable {
        private String balance;
        /**
         * One entry per sub-distributor. It is null rather than empty when the reply has no list.
         */
        private List<SubDistributorBean> subDistributor;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public List<SubDistributorBean> getSubDistributor() {
            return subDistributor;
        }

        public void setSubDistributor(List<SubDistributorBean> subDistributor) {
            this.subDistributor = subDistributor;
        }

        /**
         * One sub-distributor row. All five fields are plain strings that can be null.
         */
        public static class SubDistributorBean implements Serializable {
            private String username;
            private String amount;
            /**
             * The trade count as text. Parse it with care, because text that is not a number is
             * not rejected here.
             */
            private String trdcount;
            /**
             * A string flag whose values this class does not define. Compare it as text, not as a
             * boolean.
             */
            private String isOpen;
            private String level;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTrdcount() {
                return trdcount;
            }

            public void setTrdcount(String trdcount) {
                this.trdcount = trdcount;
            }

            public String getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(String isOpen) {
                this.isOpen = isOpen;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }
        }
    }
}
