/*
 * Holds a list of team members on top of the Bean superclass and passes through a Parcel. The
 * outer type writes the Bean part and then a typed list. Each member is a flat record of seven
 * strings, read back in the order it was written.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamMember extends Bean implements Parcelable{

    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bean data first, because the Parcel constructor calls super(in) before reading the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
    }

    public TeamMember() {
    }

    protected TeamMember(Parcel in) {
        super(in);
        // The list is rebuilt with DataBean.CREATOR, since writeTypedList stored no class names.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<TeamMember> CREATOR = new Parcelable.Creator<TeamMember>() {
        @Override
        public TeamMember createFromParcel(Parcel source) {
            return new TeamMember(source);
        }

        @Override
        public TeamMember[] newArray(int size) {
            return new TeamMember[size];
        }
    };

    public static class DataBean implements Parcelable{

        public String corps_status;
        public String gameRole;
        public String honor_explain;
        public String goodAt;
        public String id;
        public String leaguer_name;
        public String logo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (id, logo, leaguer_name, honor_explain, corps_status, gameRole,
            // goodAt) differs from the field declaration order. Only this sequence matters, and
            // the constructor below repeats it exactly; reordering just one side would put each
            // value into the wrong field.
            dest.writeString(this.id);
            dest.writeString(this.logo);
            dest.writeString(this.leaguer_name);
            dest.writeString(this.honor_explain);
            dest.writeString(this.corps_status);
            dest.writeString(this.gameRole);
            dest.writeString(this.goodAt);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            // Must read in the same sequence as writeToParcel, not in declaration order.
            this.id=in.readString();
            this.logo=in.readString();
            this.leaguer_name=in.readString();
            this.honor_explain=in.readString();
            this.corps_status = in.readString();
            this.gameRole = in.readString();
            this.goodAt = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
