/*
 * The outer class only scopes DataBean, a Parcelable id and name pair rebuilt through
 * GameLevelDataBeanCreator.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Game level choices.
 */
public class GameLevel {


    /**
     * One selectable game level.
     */
    public static class DataBean implements Parcelable {

        public String id;
        public String name;

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // id, then name; the Parcel constructor reads them in this order, so both sides must
            // change together.
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new GameLevelDataBeanCreator();
    }
}
