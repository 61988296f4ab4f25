/*
 * Response holding a page of teams. Only the DataBean entries are Parcelable, not the page itself.
 * Each entry writes id, corps_name and corps_logo in that order, and its protected constructor
 * reads them back in the same order. CREATOR delegates to TeamDataBeanCreator.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of teams (corps).
 */
public class Team extends Bean {

    /**
     * Declared as List rather than ArrayList, so passing all teams in a parcel needs a typed list
     * built from it.
     */
    public List<DataBean> data;

    public Team() {
    }

    /**
     * One team: id, name and logo.
     */
    public static class DataBean implements Parcelable {

        public String id;
        public String corps_name;
        public String corps_logo;

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.corps_name);
            dest.writeString(this.corps_logo);
        }

        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.corps_name = in.readString();
            this.corps_logo = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new TeamDataBeanCreator();
    }
}
