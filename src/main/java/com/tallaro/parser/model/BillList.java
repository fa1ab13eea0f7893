/*
 * Maps the bill list reply into two levels. The top list holds one ListBean per month, and each
 * ListBean holds that month's BillsBean entries. Every value, amounts included, stays a string as
 * delivered, so callers must parse and format it themselves. The lists are null until they are
 * set, not empty.
 */
package com.tallaro.parser.model;

import com.tallaro.parser.itf.Model;

import java.io.Serializable;
import java.util.List;

/**
 * 账单列表（BillList 应答）：按月分组的账单。
 */
public class BillList extends Model implements Serializable {

    /**
     * One entry for each month group. It is null when the reply carries no list, so iterate only
     * after a null check.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A month group: the month label and the bills that fall in it.
     */
    public static class ListBean implements Serializable {
        private String month;
        /**
         * The bills in this month, in the order they were set. This may be null for a group
         * without bills.
         */
        private List<BillsBean> bills;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public List<BillsBean> getBills() {
            return bills;
        }

        public void setBills(List<BillsBean> bills) {
            this.bills = bills;
        }

        /**
         * 一条账单：type 为金额符号（+/-），amount 以分计。
         */
        public static class BillsBean implements Serializable {

            private String recordID;
            /**
             * Each bill also carries its own month, so a bill can be read apart from its group.
             * Nothing here checks that it matches the group's month.
             */
            private String month;
            private String week;
            private String time;
            private String date;
            private String icon;
            /**
             * The sign is kept as text and is separate from amount. For example, "-" with amount
             * "1250" reads as 12.50 going out.
             */
            private String type;
            /**
             * A count of fen kept as a string. For display divide by 100, so "1250" becomes 12.50.
             * No parsing happens here, so text that is not a number passes through.
             */
            private String amount;
            private String title;
            private String summary;
            private String tradeCode;
            private String servCode;

            public String getRecordID() {
                return recordID;
            }

            public void setRecordID(String recordID) {
                this.recordID = recordID;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public String getTradeCode() {
                return tradeCode;
            }

            public void setTradeCode(String tradeCode) {
                this.tradeCode = tradeCode;
            }

            public String getServCode() {
                return servCode;
            }

            public void setServCode(String servCode) {
                this.servCode = servCode;
            }

        }
    }
}
