/*
 * Parcelable comment record of twenty-one strings and one string list, flattened field by field
 * and rebuilt through CommentCreator. Counters such as zan_num and reply_num and flags such as
 * islike are kept as the strings received. writeToParcel and the Parcel constructor walk the
 * fields in the same order.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A comment (or reply) on a net bar, topic or dynamic. islike 1 when liked by the user.
 */
public class Comment implements Parcelable {

    public String id;
    public String nickname;
    public String head_image_url;
    /**
     * A null images list stays null through a parcel round trip, because writeStringList writes a
     * null marker and createStringArrayList returns null for it.
     */
    public ArrayList<String> images;
    public String islike;
    public String zan_num;
    public String dynamic_id;
    public String flag;
    public String obj_id;
    public String object;
    public String comment_time;
    public String score;
    public String comment_content;
    public String order_type;
    public String ctime;
    public String message;
    public String reply;
    public String topic_id;
    public String reply_num;
    public String building;
    public String publicTime;
    public String content;

    public Comment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.head_image_url);
        // The list sits fourth in the layout, between head_image_url and islike; moving it on one
        // side only would make every later read take the wrong value.
        dest.writeStringList(this.images);
        dest.writeString(this.islike);
        dest.writeString(this.zan_num);
        dest.writeString(this.dynamic_id);
        dest.writeString(this.flag);
        dest.writeString(this.obj_id);
        dest.writeString(this.object);
        dest.writeString(this.comment_time);
        dest.writeString(this.score);
        dest.writeString(this.comment_content);
        dest.writeString(this.order_type);
        dest.writeString(this.ctime);
        dest.writeString(this.message);
        dest.writeString(this.reply);
        dest.writeString(this.topic_id);
        dest.writeString(this.reply_num);
        dest.writeString(this.building);
        dest.writeString(this.publicTime);
        // content is the last value written, so any new field must be appended here and read after
        // content in the constructor.
        dest.writeString(this.content);
    }

    protected Comment(Parcel in) {
        this.id = in.readString();
        this.nickname = in.readString();
        this.head_image_url = in.readString();
        // createStringArrayList builds a new ArrayList, so the rebuilt Comment does not share its
        // images list with the one that was written.
        this.images = in.createStringArrayList();
        this.islike = in.readString();
        this.zan_num = in.readString();
        this.dynamic_id = in.readString();
        this.flag = in.readString();
        this.obj_id = in.readString();
        this.object = in.readString();
        this.comment_time = in.readString();
        this.score = in.readString();
        this.comment_content = in.readString();
        this.order_type = in.readString();
        this.ctime = in.readString();
        this.message = in.readString();
        this.reply = in.readString();
        this.topic_id = in.readString();
        this.reply_num = in.readString();
        this.building = in.readString();
        this.publicTime = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();
}
