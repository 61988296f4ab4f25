/*
 * Parcelable model of a task's execution period, with both implement_ times kept as the strings
 * received, and a DataBean listing the cities the task runs in. Writing goes top-down: TaskRange
 * writes its two strings and then DataBean as a parcelable, and DataBean writes its city list as a
 * typed list and then first as a parcelable. Reading repeats each step in the same order through
 * the creators, so the write and read sequences of each class must stay aligned.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Execution period of a task and the cities (with places left) it runs in.
 */
public class TaskRange implements Parcelable {

    public String implement_start;
    public String implement_end;
    public DataBean data;

    public TaskRange() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.implement_start);
        dest.writeString(this.implement_end);
        // writeParcelable also stores the class name, and a null data round-trips as null; the
        // class loader passed when reading must be able to find DataBean.
        dest.writeParcelable(this.data, flags);
    }

    protected TaskRange(Parcel in) {
        this.implement_start = in.readString();
        this.implement_end = in.readString();
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaskRange> CREATOR = new TaskRangeCreator();

    /**
     * citys are the choosable cities, first the preselected one.
     */
    public static class DataBean implements Parcelable {

        public List<CitysBean> citys;
        public CitysBean first;

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes the count and then each element without its class name, so
            // only createTypedArrayList with CitysBean.CREATOR can read it back; a null list is
            // written as -1 and read back as null.
            dest.writeTypedList(this.citys);
            // first is serialized as its own full copy, so after a round trip it is no longer the
            // same object as any element of citys.
            dest.writeParcelable(this.first, flags);
        }

        protected DataBean(Parcel in) {
            this.citys = in.createTypedArrayList(CitysBean.CREATOR);
            this.first = in.readParcelable(CitysBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new TaskRangeDataBeanCreator();

        /**
         * A city; left_changci is the number of sessions left.
         */
        public static class CitysBean implements Parcelable {

            public String id;
            public String city;
            public String left_changci;

            public CitysBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.city);
                dest.writeString(this.left_changci);
            }

            protected CitysBean(Parcel in) {
                this.id = in.readString();
                this.city = in.readString();
                this.left_changci = in.readString();
            }

            public static final Parcelable.Creator<CitysBean> CREATOR = new TaskRangeDataBeanCitysBeanCreator();
        }
    }
}
