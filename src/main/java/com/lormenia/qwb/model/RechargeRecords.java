/*
 * Extends Bean with thirteen recharge-record fields and parcels both parts, with Bean's own values
 * first through super and then these fields. The Parcel order puts payType right after
 * productType, which differs from the declaration order, so the read and write methods, not the
 * field list, define the layout.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeRecords extends Bean implements Parcelable  {
    public int rechargeId;
    public String title;
    public String NetBarName;
    public String address;
    public int netBarId;
    public String date;
    public String productType;
    public String discount;
    public String realPay;
    public String rechareNo;
    public String couponNo;
    public String payType;
    public String payable;

    public static final Creator<RechargeRecords> CREATOR = new Creator<RechargeRecords>() {
        @Override
        public RechargeRecords createFromParcel(Parcel in) {
            return new RechargeRecords(in);
        }

        @Override
        public RechargeRecords[] newArray(int size) {
            return new RechargeRecords[size];
        }
    };

    /**
     * Leaves the ints declared here at 0 and the strings null.
     */
    public RechargeRecords() {
    }

    /**
     * Reads thirteen values after Bean's, with ints at positions 1 and 5 (rechargeId and netBarId)
     * and strings everywhere else.
     */
    public RechargeRecords(Parcel parcel) {
        super(parcel);
        rechargeId = parcel.readInt();
        title = parcel.readString();
        NetBarName = parcel.readString();
        address = parcel.readString();
        netBarId = parcel.readInt();
        date = parcel.readString();
        productType = parcel.readString();
        payType=parcel.readString();
        discount = parcel.readString();
        realPay = parcel.readString();
        rechareNo = parcel.readString();
        couponNo = parcel.readString();
        payable = parcel.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Calling super first keeps Bean's values ahead of this class's in the stream, matching
     * super(parcel) in the constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(rechargeId);
        parcel.writeString(title);
        parcel.writeString(NetBarName);
        parcel.writeString(address);
        parcel.writeInt(netBarId);
        parcel.writeString(date);
        parcel.writeString(productType);
        parcel.writeString(payType);
        parcel.writeString(discount);
        parcel.writeString(realPay);
        parcel.writeString(rechareNo);
        parcel.writeString(couponNo);
        parcel.writeString(payable);
    }
}
