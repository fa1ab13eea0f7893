/*
 * Holds one page of bill entries as a list of entry beans. No total, page number or count is kept,
 * so the list size is the only count available. Each entry stores amount and fee as strings plus a
 * type sign, so the reader builds a signed value; for example, type "-" with amount "300" is an
 * outflow of 300.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 账户收支明细（txBillList 应答）：一页账单，每条有业务名称、时间、金额、手续费和收支方向（"+"/"-"）。
 */
public class TxBillList extends Model implements Serializable {

    /**
     * Null when unset, which is different from an empty page; check for both.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable for the same reason as the outer class: it is the element type of a serialized
     * list.
     */
    public static class ListBean implements Serializable {
        private String servName;
        private String datetime;
        private String amount;
        private String fee;
        private String type;

        public String getServName() {
            return servName;
        }

        public void setServName(String servName) {
            this.servName = servName;
        }

        public String getDatetime() {
            return datetime;
        }

        public void setDatetime(String datetime) {
            this.datetime = datetime;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
