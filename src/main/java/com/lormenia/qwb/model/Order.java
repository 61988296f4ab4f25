package com.lormenia.qwb.model;

/**
 * A seat (net bar) order. state and status are order state codes, expire 1 once it has lapsed;
 * isCost 2 when payment is still due.
 */
public class Order {

    public int id;
    public int state;
    public int status;
    public int expire;
    public int isCost;
    public String order_num;
    public String c_uid;
    public String name;
    public String tel;
    public String date;
    public String time;
    public String seat;
    public String product;
    public String payable;
    public String subsidy;
    public String netPay;
    public String payWechat;
    public String payMethod;
    public String consumption;
    public String refund;
    public String note;
    public String is_comment;

    public Order() {
    }
}
