/*
 * Models one comment with its list of replies, sent through a Parcel as the Bean superclass part
 * followed by one DataBean. DataBean writes nine strings and then a typed list of ReplyBean, and
 * each ReplyBean writes nine strings. Every Parcel constructor reads back in the order its
 * writeToParcel wrote. Each CREATOR field is backed by a separate creator class in this package
 * that calls the protected Parcel constructor.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamDynamicReply extends Bean implements Parcelable {

    /**
     * Sent with writeParcelable, so a null value is written as null and read back as null.
     */
    public DataBean data;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass data must come first, because the Parcel constructor calls super(in) before it
     * reads data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    public TeamDynamicReply() {
    }

    protected TeamDynamicReply(Parcel in) {
        super(in);
        // DataBean's class loader lets readParcelable resolve the stored class name to
        // DataBean.CREATOR.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TeamDynamicReply> CREATOR = new TeamDynamicReplyCreator();

    /**
     * Not the same layout as TeamDynamicDetail.DataBean: it has laud but no comlikenum or
     * morereply, and its replies carry more fields, so the two cannot be swapped for each other in
     * a Parcel.
     */
    public static class DataBean implements Parcelable {

        public String builder;
        public String content;
        public String head_image_url;
        public String id;
        public String islike;
        public String laud;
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
            dest.writeString(this.content);
            dest.writeString(this.head_image_url);
            dest.writeString(this.id);
            dest.writeString(this.islike);
            dest.writeString(this.laud);
            dest.writeString(this.nickname);
            dest.writeString(this.sex);
            dest.writeString(this.time);
            // The reply list is written last, so the constructor reads it only after all nine
            // strings.
            dest.writeTypedList(this.reply);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.builder = in.readString();
            this.content = in.readString();
            this.head_image_url = in.readString();
            this.id = in.readString();
            this.islike = in.readString();
            this.laud = in.readString();
            this.nickname = in.readString();
            this.sex = in.readString();
            this.time = in.readString();
            this.reply = in.createTypedArrayList(ReplyBean.CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new TeamDynamicReplyDataBeanCreator();

        /**
         * A reply made of nine strings passed through unchanged, written and read in declaration
         * order with no nested data.
         */
        public static class ReplyBean implements Parcelable {

            public String b_uid;
            public String berep_user;
            public String content;
            public String ctime;
            public String h_isme;
            public String h_uid;
            public String head_image_url;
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
                dest.writeString(this.ctime);
                dest.writeString(this.h_isme);
                dest.writeString(this.h_uid);
                dest.writeString(this.head_image_url);
                dest.writeString(this.id);
                dest.writeString(this.rep_user);
            }

            public ReplyBean() {
            }

            /**
             * Must stay in step with writeToParcel above; a field inserted in only one of them
             * shifts every later string.
             */
            protected ReplyBean(Parcel in) {
                this.b_uid = in.readString();
                this.berep_user = in.readString();
                this.content = in.readString();
                this.ctime = in.readString();
                this.h_isme = in.readString();
                this.h_uid = in.readString();
                this.head_image_url = in.readString();
                this.id = in.readString();
                this.rep_user = in.readString();
            }

            public static final Creator<ReplyBean> CREATOR = new TeamDynamicReplyDataBeanReplyBeanCreator();
        }
    }
}
