/*
 * Holds the string fields of a payment-order response and parcels them. writeToParcel and the
 * package-private Parcel constructor share one order of ten strings, and CREATOR is how Android
 * and classes in other packages rebuild an instance from a Parcel.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WXPayData implements Parcelable {

    public String return_code;
    public String return_msg;
    public String appid;
    public String mch_id;
    public String nonce_str;
    public String sign;
    public String result_code;
    public String prepay_id;
    public String trade_type;
    public String timestamp;
    public String prepaidNum;

    public WXPayData() {

    }

    /**
     * Package-private, so code in other packages goes through CREATOR; every value is a string, so
     * the read order alone ties each value to its field.
     */
    WXPayData(Parcel in) {
        return_code = in.readString();
        return_msg = in.readString();
        appid = in.readString();
        nonce_str = in.readString();
        sign = in.readString();
        result_code = in.readString();
        prepay_id = in.readString();
        trade_type = in.readString();
        timestamp = in.readString();
        prepaidNum = in.readString();
    }

    public static final Creator<WXPayData> CREATOR = new Creator<WXPayData>() {
        @Override
        public WXPayData createFromParcel(Parcel in) {
            return new WXPayData(in);
        }

        @Override
        public WXPayData[] newArray(int size) {
            return new WXPayData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the constructor reads; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.return_code);
        dest.writeString(this.return_msg);
        dest.writeString(this.appid);
        dest.writeString(this.nonce_str);
        dest.writeString(this.sign);
        dest.writeString(this.result_code);
        dest.writeString(this.prepay_id);
        dest.writeString(this.trade_type);
        dest.writeString(this.timestamp);
        dest.writeString(this.prepaidNum);
    }
}
