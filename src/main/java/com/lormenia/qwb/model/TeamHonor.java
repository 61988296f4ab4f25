/*
 * Holds a team's honor data: one corpinfo object and a list of honor entries, added to whatever
 * the Bean superclass carries. Instances move between Android components through a Parcel.
 * writeToParcel writes the Bean part, then corpinfo, then the list, and the Parcel constructor
 * reads them back in exactly that order. The static CREATOR objects are how the platform rebuilds
 * each of the three types. The two nested types are flat string records that follow the same
 * write-then-read-in-order rule.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamHonor extends Bean implements Parcelable {

    public CorpinfoBean corpinfo;
    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first because the Parcel constructor calls super(in) before
        // reading anything else; writing it later would shift every following read.
        super.writeToParcel(dest, flags);
        // writeParcelable stores the object's class with it, so the reader must supply a class
        // loader that can find CorpinfoBean, as the constructor does.
        dest.writeParcelable(this.corpinfo, flags);
        // writeTypedList stores no class names, so the reader must name the element type; the
        // constructor does this with DataBean.CREATOR.
        dest.writeTypedList(this.data);
    }

    public TeamHonor() {
    }

    protected TeamHonor(Parcel in) {
        super(in);
        // This read must stay between super(in) and the list read, mirroring the write order.
        this.corpinfo = in.readParcelable(CorpinfoBean.class.getClassLoader());
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<TeamHonor> CREATOR = new Parcelable.Creator<TeamHonor>() {
        @Override
        public TeamHonor createFromParcel(Parcel source) {
            return new TeamHonor(source);
        }

        @Override
        public TeamHonor[] newArray(int size) {
            return new TeamHonor[size];
        }
    };

    public static class CorpinfoBean implements Parcelable {

        public String corps_logo;
        public String corps_name;
        public String id;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these three strings back by position, so any new field
            // must be added at the same place in both methods.
            dest.writeString(this.corps_logo);
            dest.writeString(this.corps_name);
            dest.writeString(this.id);
        }

        public CorpinfoBean() {
        }

        protected CorpinfoBean(Parcel in) {
            this.corps_logo = in.readString();
            this.corps_name = in.readString();
            this.id = in.readString();
        }

        public static final Parcelable.Creator<CorpinfoBean> CREATOR = new Parcelable.Creator<CorpinfoBean>() {
            @Override
            public CorpinfoBean createFromParcel(Parcel source) {
                return new CorpinfoBean(source);
            }

            @Override
            public CorpinfoBean[] newArray(int size) {
                return new CorpinfoBean[size];
            }
        };
    }

    public static class DataBean implements Parcelable {

        public String honor_explain;
        public String honor_name;
        public String honor_time;
        public String id;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here is honor_explain, honor_name, honor_time, id, and the Parcel constructor
            // below must read them in that same sequence.
            dest.writeString(this.honor_explain);
            dest.writeString(this.honor_name);
            dest.writeString(this.honor_time);
            dest.writeString(this.id);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.honor_explain = in.readString();
            this.honor_name = in.readString();
            this.honor_time = in.readString();
            this.id = in.readString();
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
