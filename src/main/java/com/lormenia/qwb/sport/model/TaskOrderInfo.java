/*
 * Holds a task order's data: one DataBean with the list of requirements and, when a requirement is
 * submitted, its id and image list. Only StandardBean is Parcelable, so a single requirement can
 * be put in an Intent or Bundle, while TaskOrderInfo and DataBean stay plain holders.
 * StandardBean's parcel constructor reads the seven strings in the order writeToParcel writes
 * them, and its CREATOR rebuilds beans through that constructor.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Standards (requirements) of a task order. A DataBean is also what is submitted per standard:
 * its id and the uploaded images.
 */
public class TaskOrderInfo {

    public DataBean data;

    public TaskOrderInfo() {
    }

    /**
     * standard lists the requirements; id and images are set when submitting one.
     */
    public static class DataBean {

        public String id;
        public ArrayList<String> images;
        public List<StandardBean> standard;

        public DataBean() {
        }

        /**
         * One requirement: present describes it, ratio its share, status its review state, reason a
         * rejection, content the submitted images.
         */
        public static class StandardBean implements Parcelable {

            public String id;
            public String title;
            public String present;
            public String ratio;
            public String status;
            public String reason;
            public String content;

            public StandardBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The parcel constructor must read the fields in exactly this order; a field added
                // at a different position in one of the two shifts every later value into the
                // wrong member.
                dest.writeString(this.id);
                dest.writeString(this.title);
                dest.writeString(this.present);
                dest.writeString(this.ratio);
                dest.writeString(this.status);
                dest.writeString(this.reason);
                dest.writeString(this.content);
            }

            protected StandardBean(Parcel in) {
                this.id = in.readString();
                this.title = in.readString();
                this.present = in.readString();
                this.ratio = in.readString();
                this.status = in.readString();
                this.reason = in.readString();
                this.content = in.readString();
            }

            /**
             * Parcel finds this static field by name when unparceling; the creator is in the same
             * package, so it can reach the protected constructor.
             */
            public static final Parcelable.Creator<StandardBean> CREATOR = new TaskOrderInfoDataBeanStandardBeanCreator();
        }
    }
}
