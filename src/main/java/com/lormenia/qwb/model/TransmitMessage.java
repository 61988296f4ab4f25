/*
 * Carries one message's type, title, content, time, status and id, and round-trips them through an
 * Android Parcel, with type as the leading int and five strings after it.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TransmitMessage implements Parcelable {
    public int type;
    public String title;
    public String content;
    public String time;
    public String status;
    public String id;

    /**
     * Leaves type at 0 and the strings null; the public fields are then set directly.
     */
    public TransmitMessage(){
    }

    /**
     * Must read in the order writeToParcel writes, one int followed by five strings, or each later
     * field picks up its neighbour's value.
     */
    public TransmitMessage(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.time = in.readString();
        this.status = in.readString();
        this.id = in.readString();
    }

    public static final Creator<TransmitMessage> CREATOR = new Creator<TransmitMessage>() {
        @Override
        public TransmitMessage createFromParcel(Parcel source) {
            return new TransmitMessage(source);
        }

        @Override
        public TransmitMessage[] newArray(int size) {
            return new TransmitMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.time);
        dest.writeString(this.status);
        dest.writeString(this.id);
    }
}
