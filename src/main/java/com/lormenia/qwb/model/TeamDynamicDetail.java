/*
 * Models one dynamic post together with its comments, and carries the whole tree through an
 * Android Parcel. The outer object writes the Bean superclass part, then one DynamicBean, then a
 * typed list of DataBean. Each DataBean in turn writes its own typed list of ReplyBean. At every
 * level the Parcel constructor reads fields in the order its writeToParcel wrote them. Each nested
 * class has a CREATOR backed by a creator class in this package, and the list and parcelable reads
 * depend on it.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamDynamicDetail extends Bean implements Parcelable {

    /**
     * Written with writeParcelable, which stores the class name with the data, so a null post
     * comes back as null.
     */
    public DynamicBean dynamic;
    /**
     * Sent as a typed list; if it is null, createTypedArrayList reads it back as null rather than
     * as an empty list.
     */
    public List<DataBean> data;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is superclass data, then dynamic, then data, and the Parcel constructor depends on
     * exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.dynamic, flags);
        dest.writeTypedList(this.data);
    }

    public TeamDynamicDetail() {
    }

    protected TeamDynamicDetail(Parcel in) {
        super(in);
        // DynamicBean's class loader is passed so that the class name stored by writeParcelable
        // resolves to DynamicBean.CREATOR.
        this.dynamic = in.readParcelable(DynamicBean.class.getClassLoader());
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<TeamDynamicDetail> CREATOR = new TeamDynamicDetailCreator();

    /**
     * The post itself. All eleven fields are strings passed through unchanged, so any numeric
     * meaning is left to callers.
     */
    public static class DynamicBean implements Parcelable {

        public String comnum;
        public String corps_logo;
        public String corps_name;
        public String dynamic_content;
        public String dynamic_ctime;
        public String dynamic_img;
        public String id;
        public String islike;
        public String istop;
        public String laud;
        public String read;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Eleven strings in declaration order; the Parcel constructor must read them in the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.comnum);
            dest.writeString(this.corps_logo);
            dest.writeString(this.corps_name);
            dest.writeString(this.dynamic_content);
            dest.writeString(this.dynamic_ctime);
            dest.writeString(this.dynamic_img);
            dest.writeString(this.id);
            dest.writeString(this.islike);
            dest.writeString(this.istop);
            dest.writeString(this.laud);
            dest.writeString(this.read);
        }

        public DynamicBean() {
        }

        protected DynamicBean(Parcel in) {
            this.comnum = in.readString();
            this.corps_logo = in.readString();
            this.corps_name = in.readString();
            this.dynamic_content = in.readString();
            this.dynamic_ctime = in.readString();
            this.dynamic_img = in.readString();
            this.id = in.readString();
            this.islike = in.readString();
            this.istop = in.readString();
            this.laud = in.readString();
            this.read = in.readString();
        }

        public static final Parcelable.Creator<DynamicBean> CREATOR = new TeamDynamicDetailDynamicBeanCreator();
    }

    /**
     * One comment entry. Ten strings come first, then a nested list of replies, which is the last
     * field both written and read.
     */
    public static class DataBean implements Parcelable {

        public String builder;
        public String comlikenum;
        public String content;
        public String head_image_url;
        public String id;
        public String islike;
        public String morereply;
        public String nickname;
        public String sex;
        public String time;
        public List<ReplyBean> reply;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.builder);
            dest.writeString(this.comlikenum);
            dest.writeString(this.content);
            dest.writeString(this.head_image_url);
            dest.writeString(this.id);
            dest.writeString(this.islike);
            dest.writeString(this.morereply);
            dest.writeString(this.nickname);
            dest.writeString(this.sex);
            dest.writeString(this.time);
            // Each ReplyBean writes its six strings inside this DataBean's slot, so the whole
            // reply list is consumed before the next DataBean in the outer list can be read.
            dest.writeTypedList(this.reply);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.builder = in.readString();
            this.comlikenum = in.readString();
            this.content = in.readString();
            this.head_image_url = in.readString();
            this.id = in.readString();
            this.islike = in.readString();
            this.morereply = in.readString();
            this.nickname = in.readString();
            this.sex = in.readString();
            this.time = in.readString();
            // Rebuilds the replies with ReplyBean.CREATOR; a list written as null comes back as
            // null.
            this.reply = in.createTypedArrayList(ReplyBean.CREATOR);
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new TeamDynamicDetailDataBeanCreator();

        /**
         * A reply inside a comment: six strings with no nested data, written and read in
         * declaration order.
         */
        public static class ReplyBean implements Parcelable {

            public String b_uid;
            public String berep_user;
            public String content;
            public String h_uid;
            public String id;
            public String rep_user;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.b_uid);
                dest.writeString(this.berep_user);
                dest.writeString(this.content);
                dest.writeString(this.h_uid);
                dest.writeString(this.id);
                dest.writeString(this.rep_user);
            }

            public ReplyBean() {
            }

            /**
             * Mirrors writeToParcel above, field for field; a field added to only one of them
             * shifts every later string.
             */
            protected ReplyBean(Parcel in) {
                this.b_uid = in.readString();
                this.berep_user = in.readString();
                this.content = in.readString();
                this.h_uid = in.readString();
                this.id = in.readString();
                this.rep_user = in.readString();
            }

            public static final Parcelable.Creator<ReplyBean> CREATOR = new TeamDynamicDetailDataBeanReplyBeanCreator();
        }
    }
}
