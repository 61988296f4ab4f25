/*
 * Task page reply that Gson fills in the hall and search callbacks; only data is mapped. Each
 * DataBean is Parcelable, with five strings written and read in the same order.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of sport tasks.
 */
public class Task {

    /**
     * Gson leaves this field null when the reply has no data array.
     */
    public List<DataBean> data;

    public Task() {
    }

    /**
     * One task.
     */
    public static class DataBean implements Parcelable {

        public String id;
        public String title;
        public String area;
        public String money;
        /** 1 underway, 2 completed. */
        public String task_status;

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order (id, title, area, money, task_status) must match the parcel constructor
            // below.
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.area);
            dest.writeString(this.money);
            dest.writeString(this.task_status);
        }

        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.area = in.readString();
            this.money = in.readString();
            this.task_status = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new TaskDataBeanCreator();
    }
}
