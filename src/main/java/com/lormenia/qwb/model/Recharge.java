/*
 * Holds one recharge record and round-trips its eighteen values through an Android Parcel. Three
 * amounts (amount, coupon_value and netPay) are floats, id and status are ints, and the rest are
 * strings. writeToParcel and the Parcel constructor must keep these in one order and one type per
 * position for the stream to decode.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recharge implements Parcelable {
    public int id;
    public int status;
    public float amount;
    public String cybercafe_name;
    public float coupon_value;
    public String time;
    public String duration;
    public String cybercafe_address;
    public String product;
    public String payType;
    public float netPay;
    public String prepaidNum;
    public String serial;
    public String recharge_desc;
    public String type;
    public String enable;
    public String is_comment;
    public String c_uid;
    public static final Creator<Recharge> CREATOR = new Creator<Recharge>() {
        @Override
        public Recharge createFromParcel(Parcel in) {
            return new Recharge(in);
        }

        @Override
        public Recharge[] newArray(int size) {
            return new Recharge[size];
        }
    };

    /**
     * Private, so outside this class the only constructor is the one that reads a Parcel.
     */
    private Recharge() {

    }
    /**
     * Reads two ints, a float, a string, a float, five strings, a float, then seven strings; each
     * read consumes the next value, so the type at each position must match what writeToParcel
     * wrote.
     */
    public Recharge(Parcel parcel){
        id=parcel.readInt();
        status=parcel.readInt();
        amount=parcel.readFloat();
        cybercafe_name=parcel.readString();
        coupon_value=parcel.readFloat();
        time=parcel.readString();
        duration=parcel.readString();
        cybercafe_address=parcel.readString();
        product=parcel.readString();
        payType=parcel.readString();
        netPay=parcel.readFloat();
        prepaidNum=parcel.readString();
        serial=parcel.readString();
        recharge_desc=parcel.readString();
        type=parcel.readString();
        enable=parcel.readString();
        is_comment=parcel.readString();
        c_uid=parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor value for value and type for type; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(status);
        parcel.writeFloat(amount);
        parcel.writeString(cybercafe_name);
        parcel.writeFloat(coupon_value);
        parcel.writeString(time);
        parcel.writeString(duration);
        parcel.writeString(cybercafe_address);
        parcel.writeString(product);
        parcel.writeString(payType);
        parcel.writeFloat(netPay);
        parcel.writeString(prepaidNum);
        parcel.writeString(serial);
        parcel.writeString(recharge_desc);
        parcel.writeString(type);
        parcel.writeString(enable);
        parcel.writeString(is_comment);
        parcel.writeString(c_uid);
    }
}
