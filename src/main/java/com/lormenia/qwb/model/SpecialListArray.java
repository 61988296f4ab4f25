/*
 * Extends Bean with two lists of Special, a Head, an Address and a toast string, and parcels them
 * after Bean's own values. Each list is written with writeTypedList and rebuilt into a new
 * ArrayList through Special.CREATOR, so element order survives the round trip.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SpecialListArray extends Bean implements Parcelable {

    public ArrayList<Special> data;
    public ArrayList<Special> dataAct;
    public Head head;
    public Address address;
    public String toast;

    public SpecialListArray() {
    }

    /**
     * readTypedList fills a list it is given rather than returning one, hence the fresh ArrayList
     * before each call; data is read before dataAct, matching the write order.
     */
    public SpecialListArray(Parcel parcel) {
        super(parcel);
        data=new ArrayList<>();
        parcel.readTypedList(data, Special.CREATOR);
        dataAct=new ArrayList<>();
        parcel.readTypedList(dataAct, Special.CREATOR);
        head=parcel.readParcelable(Head.class.getClassLoader());
        address=parcel.readParcelable(Address.class.getClassLoader());
        toast=parcel.readString();
    }

    public static final Creator<SpecialListArray> CREATOR = new Creator<SpecialListArray>() {
        @Override
        public SpecialListArray createFromParcel(Parcel in) {
            return new SpecialListArray(in);
        }

        @Override
        public SpecialListArray[] newArray(int size) {
            return new SpecialListArray[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeTypedList(data);
        parcel.writeTypedList(dataAct);
        parcel.writeParcelable(head, i);
        parcel.writeParcelable(address, i);
        parcel.writeString(toast);
    }
}
