/*
 * Carries nineteen payment-detail values, almost all as strings, and round-trips them through an
 * Android Parcel. The Parcel constructor and writeToParcel share one fixed order in which
 * isSubsidy is the only int, second in line, and CREATOR lets Android rebuild instances from that
 * stream. Money amounts are kept as text, so any arithmetic on them must parse them first.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayDetailsItem implements Parcelable {
    public String c_uid;
    public int isSubsidy;
    public String subsidy;
    public String payable;
    public String netPay;
    public String minPayable;
    public String payTime;
    public String refundMethod;
    public String refundTime;
    public String refund;
    public String consumption;
    public String cybercafeName;
    public String cybercafeAddress;
    public String payProductName;
    public String payType;
    public String rechargeAmount;
    public String couponFee;
    public String prepaidNum;
    public String couponSerialId;


    /**
     * The only constructor takes a Parcel, so in the shown code an instance comes from
     * unparcelling; it reads c_uid, then isSubsidy with readInt, then seventeen strings.
     */
    public PayDetailsItem(Parcel parcel) {
        c_uid = parcel.readString();
        isSubsidy = parcel.readInt();
        subsidy = parcel.readString();
        payable = parcel.readString();
        netPay = parcel.readString();
        minPayable = parcel.readString();
        payTime = parcel.readString();
        refundMethod = parcel.readString();
        refundTime = parcel.readString();
        refund = parcel.readString();
        consumption = parcel.readString();
        cybercafeName = parcel.readString();
        cybercafeAddress = parcel.readString();
        payProductName = parcel.readString();
        payType = parcel.readString();
        rechargeAmount = parcel.readString();
        couponFee = parcel.readString();
        prepaidNum = parcel.readString();
        couponSerialId = parcel.readString();
    }

    /**
     * Android looks up this field by name; it delegates to the Parcel constructor, and newArray
     * returns an array of nulls.
     */
    public static final Creator<PayDetailsItem> CREATOR = new Creator<PayDetailsItem>() {
        @Override
        public PayDetailsItem createFromParcel(Parcel in) {
            return new PayDetailsItem(in);
        }

        @Override
        public PayDetailsItem[] newArray(int size) {
            return new PayDetailsItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same nineteen values in the order the Parcel constructor reads them, so a field
     * added here must be read at the same position there. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(c_uid);
        parcel.writeInt(isSubsidy);
        parcel.writeString(subsidy);
        parcel.writeString(payable);
        parcel.writeString(netPay);
        parcel.writeString(minPayable);
        parcel.writeString(payTime);
        parcel.writeString(refundMethod);
        parcel.writeString(refundTime);
        parcel.writeString(refund);
        parcel.writeString(consumption);
        parcel.writeString(cybercafeName);
        parcel.writeString(cybercafeAddress);
        parcel.writeString(payProductName);
        parcel.writeString(payType);
        parcel.writeString(rechargeAmount);
        parcel.writeString(couponFee);
        parcel.writeString(prepaidNum);
        parcel.writeString(couponSerialId);
    }
}
