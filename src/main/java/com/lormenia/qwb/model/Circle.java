/*
 * The outer class only scopes DataEntity, a Parcelable circle record whose seven string fields are
 * written and read in one fixed order and rebuilt through CircleDataEntityCreator.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Circle (group) models.
 */
public class Circle {


    /**
     * One circle: isadd 1 when the user joined, issign 1 when signed in today.
     */
    public static class DataEntity implements Parcelable {

        public String id;
        public String ci_name;
        public String ci_image;
        public String popularity;
        public String topicnum;
        /**
         * isadd and issign are strings, not booleans, so a check for joined or signed compares
         * against the text "1" rather than an int.
         */
        public String isadd;
        public String issign;

        public DataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the Parcel constructor below field for field; a null field
            // is written as a null string and read back as null.
            dest.writeString(this.id);
            dest.writeString(this.ci_name);
            dest.writeString(this.ci_image);
            dest.writeString(this.popularity);
            dest.writeString(this.topicnum);
            dest.writeString(this.isadd);
            dest.writeString(this.issign);
        }

        protected DataEntity(Parcel in) {
            this.id = in.readString();
            this.ci_name = in.readString();
            this.ci_image = in.readString();
            this.popularity = in.readString();
            this.topicnum = in.readString();
            this.isadd = in.readString();
            this.issign = in.readString();
        }

        public static final Parcelable.Creator<DataEntity> CREATOR = new CircleDataEntityCreator();
    }
}
