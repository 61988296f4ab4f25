/*
 * A circle post that can travel through an Android Parcel. All twelve fields, counts included, are
 * strings. writeToParcel and the protected constructor move them in one fixed order, and CREATOR
 * delegates to TopicCreator. Because laud_num and comment_num are strings, changing a count means
 * parsing it and writing it back as text.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A circle topic (post).
 */
public class Topic implements Parcelable {

    public String id;
    public String ci_id;
    public String ci_name;
    public String topic_name;
    public String topic_content;
    public String topic_time;
    public String writer;
    public String userlogo;
    public String sex;
    public String laud_num;
    public String comment_num;
    public String isMytopic;

    public Topic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.ci_id);
        dest.writeString(this.ci_name);
        dest.writeString(this.topic_name);
        dest.writeString(this.topic_content);
        dest.writeString(this.topic_time);
        dest.writeString(this.writer);
        dest.writeString(this.userlogo);
        dest.writeString(this.sex);
        dest.writeString(this.laud_num);
        dest.writeString(this.comment_num);
        dest.writeString(this.isMytopic);
    }

    /**
     * Reads the twelve strings back in writeToParcel's order, keeping nulls as null.
     */
    protected Topic(Parcel in) {
        this.id = in.readString();
        this.ci_id = in.readString();
        this.ci_name = in.readString();
        this.topic_name = in.readString();
        this.topic_content = in.readString();
        this.topic_time = in.readString();
        this.writer = in.readString();
        this.userlogo = in.readString();
        this.sex = in.readString();
        this.laud_num = in.readString();
        this.comment_num = in.readString();
        this.isMytopic = in.readString();
    }

    public static final Parcelable.Creator<Topic> CREATOR = new TopicCreator();
}
