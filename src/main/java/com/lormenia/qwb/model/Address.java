/*
 * Parcelable holder with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so a rebuilt Address is always empty.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Address block of a special list response; parcelled with it.
 */
public class Address implements Parcelable {


    public Address() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected Address(Parcel in) {
    }

    public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();
}
