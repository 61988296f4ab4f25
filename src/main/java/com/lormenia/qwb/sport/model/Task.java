package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of sport tasks.
 */
public class Task {

    public List<DataBean> data;

    public Task() {
    }

    /**
     * One task.
     */
    public static class DataBean implements Parcelable {

        public String id;

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
        }

        protected DataBean(Parcel in) {
            this.id = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new TaskDataBeanCreator();
    }
}
