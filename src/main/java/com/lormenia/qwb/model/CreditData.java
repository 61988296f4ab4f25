/*
 * Response with the user's point total and a list of Credit entries, passed in a Parcel. Its
 * constructor and writeToParcel do not go through Bean, so resultCode, msg and minVer are not
 * carried; only myIntegration, then the list, travel in the parcel.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CreditData extends Bean implements Parcelable {
    public ArrayList<Credit> data;
    public int myIntegration;  //个人积分

    public CreditData(){

    }

    /**
     * Reads myIntegration first, then the list, the same order writeToParcel writes them.
     */
    public CreditData(Parcel in) {
        myIntegration = in.readInt();
        data = new ArrayList<>();
        // readArrayList returns a new list that replaces the empty one just assigned. Credit's
        // class loader lets the elements written by writeList be rebuilt.
        data = in.readArrayList(Credit.class.getClassLoader());
    }

    public static final Creator<CreditData> CREATOR = new Creator<CreditData>() {
        @Override
        public CreditData createFromParcel(Parcel in) {
            return new CreditData(in);
        }

        @Override
        public CreditData[] newArray(int size) {
            return new CreditData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(myIntegration);
        dest.writeList(data);
    }
}
