/*
 * Parcelable city record whose int id and three strings travel in one fixed order; only
 * sortLetters has a getter and setter, so it can be filled in after the record is built.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city or district: id is the area id, area_name the district name, city the city name.
 * sortLetters is the pinyin initial used to group the city list.
 */
public class City implements Parcelable {

    public int id;
    public String area_name;
    public String city;
    public String sortLetters;

    public City() {
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first as an int, then the strings; the constructor reads them back in this same
        // order, so both sides must change together.
        dest.writeInt(this.id);
        dest.writeString(this.area_name);
        dest.writeString(this.city);
        dest.writeString(this.sortLetters);
    }

    protected City(Parcel in) {
        this.id = in.readInt();
        this.area_name = in.readString();
        this.city = in.readString();
        this.sortLetters = in.readString();
    }

    public static final Parcelable.Creator<City> CREATOR = new CityCreator();
}
