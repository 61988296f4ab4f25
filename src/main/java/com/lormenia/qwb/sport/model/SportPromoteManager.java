/*
 * Promoter list reply, which PromoterListCallback fills with fastjson. Only the data list is
 * mapped from the body, so that callback reads code and mode separately. Each DataEntity is
 * Parcelable, so a single promoter can be written to a Parcel.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Promoters managed by the user.
 */
public class SportPromoteManager {

    public List<DataEntity> data;

    public SportPromoteManager() {
    }

    /**
     * One promoter with the id card pictures (idface, idback) and contact data.
     */
    public static class DataEntity implements Parcelable {

        public String id;
        public String status;
        public String name;
        public String card;
        public String tel;
        public String QQ;
        public String idface;
        public String idback;

        public DataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order and the read order must match: id, status, name, card, tel, QQ,
            // idface, idback.
            dest.writeString(this.id);
            dest.writeString(this.status);
            dest.writeString(this.name);
            dest.writeString(this.card);
            dest.writeString(this.tel);
            dest.writeString(this.QQ);
            dest.writeString(this.idface);
            dest.writeString(this.idback);
        }

        /**
         * Protected, so only code in the same package, such as
         * SportPromoteManagerDataEntityCreator, and subclasses can rebuild a promoter from a
         * parcel.
         */
        protected DataEntity(Parcel in) {
            this.id = in.readString();
            this.status = in.readString();
            this.name = in.readString();
            this.card = in.readString();
            this.tel = in.readString();
            this.QQ = in.readString();
            this.idface = in.readString();
            this.idback = in.readString();
        }

        public static final Parcelable.Creator<DataEntity> CREATOR = new SportPromoteManagerDataEntityCreator();
    }
}
