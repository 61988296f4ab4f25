/*
 * Holds a topic's detail data (the topic, user and like status strings, related topics, one ad
 * picture and a comment list) and flattens it into an Android Parcel. The write and read sequences
 * follow their own order, not the field declaration order: Bean state, user_status, topic,
 * isliketopic, top_topic, pic_ad, comment.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/***
 *  *话题信息 details*/
public class CircleTopicDetail extends Bean {
    public Topic topic;
    public String user_status;

    public String isliketopic;

    public ArrayList<Topic> top_topic;

    public AdInfo pic_ad;

    public ArrayList<Comment> comment;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // user_status goes out before topic even though topic is declared first. The constructor
        // reads in this same order, so changing either side alone would shift every later value.
        dest.writeString(this.user_status);
        dest.writeParcelable(this.topic, 0);
        dest.writeString(this.isliketopic);
        dest.writeTypedList(this.top_topic);
        dest.writeParcelable(this.pic_ad, 0);
        dest.writeTypedList(this.comment);
    }

    public CircleTopicDetail() {
    }

    protected CircleTopicDetail(Parcel in) {
        super(in);
        this.user_status = in.readString();
        this.topic = in.readParcelable(Topic.class.getClassLoader());
        this.isliketopic = in.readString();
        this.top_topic = in.createTypedArrayList(Topic.CREATOR);
        this.pic_ad = in.readParcelable(AdInfo.class.getClassLoader());
        this.comment = in.createTypedArrayList(Comment.CREATOR);
    }

    public static final Parcelable.Creator<CircleTopicDetail> CREATOR = new Parcelable.Creator<CircleTopicDetail>() {
        public CircleTopicDetail createFromParcel(Parcel source) {
            return new CircleTopicDetail(source);
        }

        public CircleTopicDetail[] newArray(int size) {
            return new CircleTopicDetail[size];
        }
    };
}
