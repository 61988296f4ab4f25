package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds a team recruitment list: the inherited Bean fields plus a list of DataBean postings. Each
 * posting stores all of its values, including counts, salary ranges and flags, as strings. The
 * whole object goes into a Parcel with the Bean fields first and the list after them, and the
 * Parcel constructor reads them back in that exact order.
 */
public class MyTeamRecruit extends Bean implements Parcelable {
    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the inherited Bean fields before the list, which matches the super(in) call that
        // the Parcel constructor makes first.
        super.writeToParcel(dest, flags);
        // A null list is written as a -1 length and comes back as null, not as an empty list.
        dest.writeTypedList(this.data);
    }

    public MyTeamRecruit() {
    }

    protected MyTeamRecruit(Parcel in) {
        super(in);
        // Each element is rebuilt by DataBean.CREATOR, in the order the elements were written.
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<MyTeamRecruit> CREATOR = new Parcelable.Creator<MyTeamRecruit>() {
        @Override
        public MyTeamRecruit createFromParcel(Parcel source) {
            return new MyTeamRecruit(source);
        }

        @Override
        public MyTeamRecruit[] newArray(int size) {
            return new MyTeamRecruit[size];
        }
    };

    /**
     * One recruitment posting. Values such as isshow, isupdate, num and readtimes are kept as raw
     * strings and are not converted.
     */
    public static class DataBean implements Parcelable {
        public String addtime;
        public String area;
        public String counts;
        public String game;
        public String id;
        public String isshow;
        public String isupdate;
        public String num;
        public String position;
        public String readtimes;
        public String salary;
        public String salaryx;
        public String requirement;
        public String province;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All fourteen fields are written in declaration order; the Parcel constructor reads
            // them in the same order, and both sides must change together.
            dest.writeString(this.addtime);
            dest.writeString(this.area);
            dest.writeString(this.counts);
            dest.writeString(this.game);
            dest.writeString(this.id);
            dest.writeString(this.isshow);
            dest.writeString(this.isupdate);
            dest.writeString(this.num);
            dest.writeString(this.position);
            dest.writeString(this.readtimes);
            dest.writeString(this.salary);
            dest.writeString(this.salaryx);
            dest.writeString(this.requirement);
            dest.writeString(this.province);
        }

        public DataBean() {
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them; a mismatch would move each
         * value into the next field.
         */
        protected DataBean(Parcel in) {
            this.addtime = in.readString();
            this.area = in.readString();
            this.counts = in.readString();
            this.game = in.readString();
            this.id = in.readString();
            this.isshow = in.readString();
            this.isupdate = in.readString();
            this.num = in.readString();
            this.position = in.readString();
            this.readtimes = in.readString();
            this.salary = in.readString();
            this.salaryx = in.readString();
            this.requirement = in.readString();
            this.province = in.readString();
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
