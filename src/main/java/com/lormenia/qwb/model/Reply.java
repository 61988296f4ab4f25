/*
 * Models one reply in a comment thread and moves it through an Android Parcel. It holds flags and
 * ids for the replier and the replied-to user, the reply text, the parent Comment and a nested
 * list of further Reply objects. The write and read sides both handle Bean state first, then
 * comment, content, the six id and name strings, and finally replys.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 回复
 */
public class Reply extends Bean  implements Parcelable {

    public String reply_iswriter ; //": "回复者是否是楼主，是值1，否值0",
    public String bereply_iswriter ; //": "要回复的用户是否是楼主，是值1，否值0",
    public String replied_uid ; //": "被回复着的id，暂时用不到",
    public String reply_uid ; //": "回复者id"

    public String reply ; //": "回复者用户"
    public String bereply ;
    public ArrayList<Reply> replys ;

    public Comment comment;


    public String content ;//": "回复内容"




    public Reply() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.comment,0);
        dest.writeString(this.content);
        dest.writeString(this.reply_iswriter);
        dest.writeString(this.bereply_iswriter);
        dest.writeString(this.replied_uid);
        dest.writeString(this.reply_uid);
        dest.writeString(this.reply);
        dest.writeString(this.bereply);
        // replys is written recursively through each element's writeToParcel and read back through
        // Reply.CREATOR, so each nested reply carries its own comment and sub-list. Deep nesting
        // means equally deep recursion on both write and read.
        dest.writeTypedList(this.replys);

    }

    protected Reply(Parcel in) {
        super(in);
        this.comment = in.readParcelable(Comment.class.getClassLoader());
        this.content = in.readString();
        this.reply_iswriter = in.readString();
        this.bereply_iswriter = in.readString();
        this.replied_uid = in.readString();
        this.reply_uid = in.readString();
        this.reply = in.readString();
        this.bereply = in.readString();
        this.replys = in.createTypedArrayList(Reply.CREATOR);
    }

    public static final Parcelable.Creator<Reply> CREATOR = new Parcelable.Creator<Reply>() {
        public Reply createFromParcel(Parcel source) {
            return new Reply(source);
        }

        public Reply[] newArray(int size) {
            return new Reply[size];
        }
    };

    /**
     * Returns Bean's toString unchanged; no Reply fields are added to it.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
