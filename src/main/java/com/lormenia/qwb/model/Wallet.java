package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wallet data whose Parcel code covers only the fields declared here; neither side calls into
 * Bean.
 */
public class Wallet extends Bean implements Parcelable{
    public String balance;
    public String couponCount;
    public String credit;
    public byte mars_role;
    public String auth_status;
    public String rz_name;
    public String date;
    public String amount;
    public String desc;
    public String week_day;
    public String id;
    public String type;
    public String tradeType;
    public String draw_type;
    public String tel;
    public String bankCardNumber;
    public String bankname;
    public String status;
    public String checkTime;
    public String nickname;
    public String order_sn;
    public String payType;
    public String payTime;
    public String applyDate;
    public String clearTime;

    public static final Creator<Wallet> CREATOR = new Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel in) {
            return new Wallet(in);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };

    public Wallet() {
    }

    /**
     * Protected, so other code rebuilds instances through CREATOR. The read order matches
     * writeToParcel.
     */
    protected Wallet(Parcel in) {
        balance = in.readString();
        couponCount=in.readString();
        credit = in.readString();
        // mars_role is a byte, so it holds -128 to 127, and it must be read with readByte at this
        // position.
        mars_role = in.readByte();
        auth_status = in.readString();
        rz_name = in.readString();
        date = in.readString();
        amount = in.readString();
        desc = in.readString();
        week_day = in.readString();
        id = in.readString();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes twelve values, all strings except the byte mars_role in fourth place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.balance);
        dest.writeString(this.couponCount);
        dest.writeString(this.credit);
        dest.writeByte(this.mars_role);
        dest.writeString(this.auth_status);
        dest.writeString(this.rz_name);
        dest.writeString(this.date);
        dest.writeString(this.amount);
        dest.writeString(this.desc);
        dest.writeString(this.week_day);
        dest.writeString(this.id);
        dest.writeString(this.type);
    }
}
