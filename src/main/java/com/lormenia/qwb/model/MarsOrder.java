/*
 * Carries one order record as nineteen string fields and parcels them after the Bean superclass
 * fields. The constructor and writeToParcel go through the fields in the same order, and that
 * order is the whole contract of the parcel format. Prices, times and statuses stay as raw strings
 * and are never converted here.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mars 订单
 */
public class MarsOrder extends Bean implements Parcelable {
    public String order_sn;
    public String ctime;
    public String stime;
    public String receiveTime;
    public String olong;
    public String price;
    public String netPay;
    public String status;
    public String nickname;
    public String sex;
    public String age;
    public String isEvaluate;
    public String isMars;
    public String hx_user;
    public String coupon;
    public String pay_status;
    public String refund_status;
    public String cancel_reason;
    /**
     * This field comes last in both the read order and the write order. A new field has to be
     * added at the same position on both sides.
     */
    public String left_min;

    /**
     * This is the class's only constructor, so instances come from a parcel through CREATOR.
     */
    protected MarsOrder(Parcel in) {
        super(in);
        order_sn = in.readString();
        ctime = in.readString();
        stime = in.readString();
        receiveTime = in.readString();
        olong = in.readString();
        price = in.readString();
        netPay = in.readString();
        status = in.readString();
        nickname = in.readString();
        sex = in.readString();
        age = in.readString();
        isEvaluate = in.readString();
        isMars = in.readString();
        hx_user = in.readString();
        coupon = in.readString();
        pay_status = in.readString();
        refund_status = in.readString();
        cancel_reason = in.readString();
        left_min=in.readString();
    }

    public static final Creator<MarsOrder> CREATOR = new Creator<MarsOrder>() {
        @Override
        public MarsOrder createFromParcel(Parcel in) {
            return new MarsOrder(in);
        }

        @Override
        public MarsOrder[] newArray(int size) {
            return new MarsOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, to match super(in) at the top of the constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(order_sn);
        dest.writeString(ctime);
        dest.writeString(stime);
        dest.writeString(receiveTime);
        dest.writeString(olong);
        dest.writeString(price);
        dest.writeString(netPay);
        dest.writeString(status);
        dest.writeString(nickname);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(isEvaluate);
        dest.writeString(isMars);
        dest.writeString(hx_user);
        dest.writeString(coupon);
        dest.writeString(pay_status);
        dest.writeString(refund_status);
        dest.writeString(cancel_reason);
        dest.writeString(left_min);
    }
}
