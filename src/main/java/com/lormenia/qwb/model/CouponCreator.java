/*
 * Creator behind Coupon.CREATOR, delegating to the protected Parcel constructor; newArray returns
 * an array of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one Coupon from a parcel.
 */
final class CouponCreator implements Parcelable.Creator<Coupon> {
    @Override
    public Coupon createFromParcel(Parcel source) {
        return new Coupon(source);
    }

    @Override
    public Coupon[] newArray(int size) {
        return new Coupon[size];
    }
}
