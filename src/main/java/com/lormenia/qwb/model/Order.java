/*
 * A seat order that can travel through an Android Parcel. writeToParcel lays out five int codes
 * followed by seventeen strings. The protected constructor reads them back in exactly that
 * sequence, and CREATOR delegates construction to OrderCreator. Money values such as payable,
 * subsidy, netPay and refund stay strings, so the parcel carries them unchanged without parsing.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A seat (net bar) order. state and status are order state codes, expire 1 once it has lapsed;
 * isCost 2 when payment is still due.
 */
public class Order implements Parcelable {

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.state);
        dest.writeInt(this.status);
        dest.writeInt(this.expire);
        dest.writeInt(this.isCost);
        dest.writeString(this.order_num);
        dest.writeString(this.c_uid);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeString(this.seat);
        dest.writeString(this.product);
        dest.writeString(this.payable);
        dest.writeString(this.subsidy);
        dest.writeString(this.netPay);
        dest.writeString(this.payWechat);
        dest.writeString(this.payMethod);
        dest.writeString(this.consumption);
        dest.writeString(this.refund);
        dest.writeString(this.note);
        dest.writeString(this.is_comment);
    }

    /**
     * Reads id, state, status, expire and isCost as ints, then the strings, in the same order
     * writeToParcel used. A string that was null comes back null.
     */
    protected Order(Parcel in) {
        this.id = in.readInt();
        this.state = in.readInt();
        this.status = in.readInt();
        this.expire = in.readInt();
        this.isCost = in.readInt();
        this.order_num = in.readString();
        this.c_uid = in.readString();
        this.name = in.readString();
        this.tel = in.readString();
        this.date = in.readString();
        this.time = in.readString();
        this.seat = in.readString();
        this.product = in.readString();
        this.payable = in.readString();
        this.subsidy = in.readString();
        this.netPay = in.readString();
        this.payWechat = in.readString();
        this.payMethod = in.readString();
        this.consumption = in.readString();
        this.refund = in.readString();
        this.note = in.readString();
        this.is_comment = in.readString();
    }

    public static final Parcelable.Creator<Order> CREATOR = new OrderCreator();
}
