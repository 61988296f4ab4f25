/*
 * Parcelable coupon record that also orders itself by amount: compareTo parses both couponAmount
 * strings with NumberUtils.parseAmount and compares them in reverse. Parcelling writes id and
 * coupon_status as ints and the rest as strings, in one fixed order.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormenia.qwb.utils.NumberUtils;

/**
 * A coupon: couponAmount is its value, useMsg the minimum spend it applies to. Sorted, the coupon
 * of the highest value comes first.
 */
public class Coupon implements Parcelable, Comparable<Coupon> {

    public int id;
    public String serial;
    public String category;
    public String couponAmount;
    public String useMsg;
    public String valid_date;
    public int coupon_status;
    public String whLicense;
    public String instructions;

    public Coupon() {
    }

    @Override
    public int compareTo(Coupon another) {
        // The arguments are swapped to sort in descending order: for this=20 and another=5,
        // Double.compare(5, 20) is negative, so the 20 coupon sorts before the 5 one; equal
        // amounts return 0.
        return Double.compare(NumberUtils.parseAmount(another.couponAmount), NumberUtils.parseAmount(couponAmount));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.serial);
        dest.writeString(this.category);
        dest.writeString(this.couponAmount);
        dest.writeString(this.useMsg);
        dest.writeString(this.valid_date);
        dest.writeInt(this.coupon_status);
        dest.writeString(this.whLicense);
        dest.writeString(this.instructions);
    }

    protected Coupon(Parcel in) {
        this.id = in.readInt();
        this.serial = in.readString();
        this.category = in.readString();
        this.couponAmount = in.readString();
        this.useMsg = in.readString();
        this.valid_date = in.readString();
        this.coupon_status = in.readInt();
        this.whLicense = in.readString();
        this.instructions = in.readString();
    }

    public static final Parcelable.Creator<Coupon> CREATOR = new CouponCreator();
}
