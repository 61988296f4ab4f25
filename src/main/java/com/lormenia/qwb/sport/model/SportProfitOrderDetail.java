/*
 * Data holder for one order's profit reply. Every DataEntity field is a String, so numbers such as
 * price, percent and money arrive as text and must be parsed wherever they are used.
 */
package com.lormenia.qwb.sport.model;

/**
 * Profit of one task order; code 0 is success.
 */
public class SportProfitOrderDetail {

    public int code;
    public DataEntity data;

    public SportProfitOrderDetail() {
    }

    /**
     * ispay tells whether the profit was paid out.
     */
    public static class DataEntity {

        public String id;
        public String title;
        public String cybername;
        public String order_num;
        public String price;
        public String percent;
        public String money;
        public String ispay;
        public String paytime;
        public String paymode;
        public String payto;
        public String bank;

        public DataEntity() {
        }
    }
}
