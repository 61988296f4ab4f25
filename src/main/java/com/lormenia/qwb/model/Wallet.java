/*
 * Holds a wallet snapshot together with account and transaction fields, all public and mostly
 * strings, and passes them between Android components as a Parcel. CREATOR hands the stream to the
 * protected Parcel constructor, which must consume values in exactly the order writeToParcel emits
 * them. The layout is positional with no field names, so inserting, removing or retyping a field
 * means changing both methods at the same position.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wallet data. Its Parcel code writes and reads Bean's fields first, through super, then the
 * fields declared here.
 */
public class Wallet extends Bean implements Parcelable{
    public String balance;
    public String couponCount;
    public String credit;
    /**
     * The only non-string field declared here; it travels as a single byte through writeByte and
     * readByte.
     */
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

    /**
     * Public entry point for unparcelling, since the Parcel constructor is protected; newArray
     * only allocates an array of nulls.
     */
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

    /**
     * Leaves the fields declared here null, except mars_role, which starts at 0.
     */
    public Wallet() {
    }

    /**
     * Reads the same 25 values writeToParcel writes after Bean's part. If readByte for mars_role
     * became readString, the stream would fall out of step and every later field, from auth_status
     * on, would receive the wrong value.
     */
    protected Wallet(Parcel in) {
        super(in);
        balance = in.readString();
        couponCount=in.readString();
        credit = in.readString();
        mars_role = in.readByte();
        auth_status = in.readString();
        rz_name = in.readString();
        date = in.readString();
        amount = in.readString();
        desc = in.readString();
        week_day = in.readString();
        id = in.readString();
        type = in.readString();
        tradeType = in.readString();
        draw_type = in.readString();
        tel = in.readString();
        bankCardNumber = in.readString();
        bankname = in.readString();
        status = in.readString();
        checkTime = in.readString();
        nickname = in.readString();
        order_sn = in.readString();
        payType = in.readString();
        payTime = in.readString();
        applyDate = in.readString();
        clearTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes Bean's fields, then 25 values, all strings except the byte mars_role in fourth place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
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
        dest.writeString(this.tradeType);
        dest.writeString(this.draw_type);
        dest.writeString(this.tel);
        dest.writeString(this.bankCardNumber);
        dest.writeString(this.bankname);
        dest.writeString(this.status);
        dest.writeString(this.checkTime);
        dest.writeString(this.nickname);
        dest.writeString(this.order_sn);
        dest.writeString(this.payType);
        dest.writeString(this.payTime);
        dest.writeString(this.applyDate);
        dest.writeString(this.clearTime);
    }
}
