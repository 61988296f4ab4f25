/*
 * Creator that Address.CREATOR points to; createFromParcel hands the parcel to Address's protected
 * constructor, and newArray allocates an array of nulls.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds one Address from a parcel.
 */
final class AddressCreator implements Parcelable.Creator<Address> {
    @Override
    public Address createFromParcel(Parcel source) {
        return new Address(source);
    }

    @Override
    public Address[] newArray(int size) {
        return new Address[size];
    }
}
