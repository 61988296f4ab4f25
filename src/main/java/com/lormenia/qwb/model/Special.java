/*
 * Holds one list entry's fields, including a nested NetBar and a set of venue and region strings,
 * and parcels all twenty-six of them. The second value in the stream is the NetBar, written with
 * writeParcelable and read back with readParcelable using NetBar's class loader; the other values
 * are six ints, one float and strings. writeToParcel and the protected Parcel constructor must
 * stay in step, and toString prints every field, netbar through its own toString.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Special implements Parcelable {
    public int id;
    public NetBar netbar;
    public String title;
    public int isTop;
    public int isHighlight;
    public String starttime;
    public String start;
    public String endtime;
    public String end;
    public String content;
    public int type;
    public int sort;
    /**
     * Travels as a float, while score, despite being numeric-sounding, is kept as a string.
     */
    public float distance;
    public String score;
    public int c_uid;
    public String cybercafe_name;
    public String cybercafe_address;
    public String logo;
    public String logoUrl_s;
    public String province;
    public String city;
    public String district;
    public String street;
    public String payWechat;
    public String wifi;
    public String ptype;

    /**
     * Android reads this field by name; createFromParcel can reach the protected constructor
     * because it sits in the same class.
     */
    public static final Creator<Special> CREATOR = new Creator<Special>() {
        @Override
        public Special createFromParcel(Parcel source) {
            return new Special(source);
        }

        @Override
        public Special[] newArray(int size) {
            return new Special[size];
        }
    };

    /**
     * Used where fields are filled one by one; leaves the ints at 0, distance at 0.0, and the
     * strings and netbar null.
     */
    public Special() {
    }

    /**
     * Reads ints for id, isTop, isHighlight, type, sort and c_uid, a float for distance and
     * strings for the rest, in write order. readParcelable returns null when a null netbar was
     * written, so code reading an unparcelled Special must allow netbar to be null.
     */
    protected Special(Parcel in) {
        this.id = in.readInt();
        // NetBar's class loader is passed so the nested object's class and its CREATOR can be
        // found when the Parcel is read.
        this.netbar = in.readParcelable(NetBar.class.getClassLoader());
        this.title = in.readString();
        this.isTop = in.readInt();
        this.isHighlight = in.readInt();
        this.starttime = in.readString();
        this.start = in.readString();
        this.endtime = in.readString();
        this.end = in.readString();
        this.content = in.readString();
        this.type = in.readInt();
        this.sort = in.readInt();
        this.distance = in.readFloat();
        this.score = in.readString();
        this.c_uid=in.readInt();
        this.cybercafe_name = in.readString();
        this.cybercafe_address = in.readString();
        this.logo = in.readString();
        this.logoUrl_s = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.district = in.readString();
        this.street = in.readString();
        this.payWechat = in.readString();
        this.wifi = in.readString();
        this.ptype = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unset strings and a null netbar appear as the text null, because string concatenation
     * converts null that way.
     */
    @Override
    public String toString() {
        return "Special{" +
                "id=" + id +
                ", netbar=" + netbar +
                ", title='" + title + '\'' +
                ", isTop=" + isTop +
                ", isHighlight=" + isHighlight +
                ", starttime='" + starttime + '\'' +
                ", start='" + start + '\'' +
                ", endtime='" + endtime + '\'' +
                ", end='" + end + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                ", sort=" + sort +
                ", distance=" + distance +
                ", score='" + score + '\'' +
                ", c_uid=" + c_uid +
                ", cybercafe_name='" + cybercafe_name + '\'' +
                ", cybercafe_address='" + cybercafe_address + '\'' +
                ", logo='" + logo + '\'' +
                ", logoUrl_s='" + logoUrl_s + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", street='" + street + '\'' +
                ", payWechat='" + payWechat + '\'' +
                ", wifi='" + wifi + '\'' +
                ", ptype='" + ptype + '\'' +
                '}';
    }

    /**
     * Writes netbar second, with flags 0, and c_uid as an int at position fifteen; both positions
     * must match the reads in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeParcelable(this.netbar, 0);
        dest.writeString(this.title);
        dest.writeInt(this.isTop);
        dest.writeInt(this.isHighlight);
        dest.writeString(this.starttime);
        dest.writeString(this.start);
        dest.writeString(this.endtime);
        dest.writeString(this.end);
        dest.writeString(this.content);
        dest.writeInt(this.type);
        dest.writeInt(this.sort);
        dest.writeFloat(this.distance);
        dest.writeString(this.score);
        dest.writeInt(this.c_uid);
        dest.writeString(this.cybercafe_name);
        dest.writeString(this.cybercafe_address);
        dest.writeString(this.logo);
        dest.writeString(this.logoUrl_s);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.district);
        dest.writeString(this.street);
        dest.writeString(this.payWechat);
        dest.writeString(this.wifi);
        dest.writeString(this.ptype);
    }
}
