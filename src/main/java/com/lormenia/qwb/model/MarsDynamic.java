/*
 * Parses a page of dynamics from JSON with Gson, and lets each dynamic travel through an Android
 * Parcel. fromString fills the page and its DataEntity list by field name. Each DataEntity writes
 * its fields in a fixed order, and its protected constructor reads them back in that same order.
 * CREATOR hands that reading to MarsDynamicDataEntityCreator. MarsHomePage parcels its dynamics
 * through this same layout, so any change here also changes what it writes and reads.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * A page of battle god (mars) dynamics. error 0 means success.
 */
public class MarsDynamic extends Bean {

    public int error;
    public String attention_status;
    public ArrayList<DataEntity> data;

    public MarsDynamic() {
    }

    /**
     * Parses a dynamics response.
     */
    public static MarsDynamic fromString(String json) {
        // No exception is caught, so malformed text throws JsonSyntaxException to the caller. A
        // null or empty string yields null rather than an empty page.
        return new Gson().fromJson(json, MarsDynamic.class);
    }

    /**
     * One dynamic. images are the picture urls, images_x the same pictures with sizes;
     * isPraise 1 when the user praised it.
     */
    public static class DataEntity implements Parcelable {

        public String id;
        public String uid;
        public String nickname;
        public String head_image_url;
        public String sex;
        public String age;
        public String ctime;
        public String distance;
        public String words;
        public String comments;
        public String praise_count;
        public String isPraise;
        public ArrayList<String> images;
        public ArrayList<String> images_x;
        public ArrayList<String> mars_images;

        public DataEntity() {
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.uid);
            dest.writeString(this.nickname);
            dest.writeString(this.head_image_url);
            dest.writeString(this.sex);
            dest.writeString(this.age);
            dest.writeString(this.ctime);
            dest.writeString(this.distance);
            dest.writeString(this.words);
            dest.writeString(this.comments);
            dest.writeString(this.praise_count);
            dest.writeString(this.isPraise);
            dest.writeStringList(this.images);
            dest.writeStringList(this.images_x);
            dest.writeStringList(this.mars_images);
        }

        /**
         * Must read in exactly the order writeToParcel writes. Adding or moving one field in only
         * one of the two shifts every later value into the wrong field.
         */
        protected DataEntity(Parcel in) {
            this.id = in.readString();
            this.uid = in.readString();
            this.nickname = in.readString();
            this.head_image_url = in.readString();
            this.sex = in.readString();
            this.age = in.readString();
            this.ctime = in.readString();
            this.distance = in.readString();
            this.words = in.readString();
            this.comments = in.readString();
            this.praise_count = in.readString();
            this.isPraise = in.readString();
            this.images = in.createStringArrayList();
            this.images_x = in.createStringArrayList();
            this.mars_images = in.createStringArrayList();
        }

        /**
         * Android finds the creator through this static field named CREATOR, so the name must stay
         * as it is.
         */
        public static final Parcelable.Creator<DataEntity> CREATOR = new MarsDynamicDataEntityCreator();
    }
}
