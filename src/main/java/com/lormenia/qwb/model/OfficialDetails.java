/*
 * Holds the fields of one activity record as public values and moves them through an Android
 * Parcel. writeToParcel and the Parcel constructor walk the same sixteen values in the same order,
 * and the stream carries no names or tags, so each read simply takes the next value. CREATOR is
 * the hook Android uses to rebuild instances from that stream, and toString renders the same
 * sixteen values as text for logging.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OfficialDetails implements Parcelable {

    public int id;
    public String title;
    public String active_image;
    public int sort;
    public String state;
    public String note;
    public int type;
    public String start;
    public String end;
    public String content;
    public String active_area;
    public String limits;
    public String rule;
    public String attends;
    public int isAttend;
    public String activity_link;
    public boolean isReader;

    /**
     * Android finds this static field by name when unparcelling; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<OfficialDetails> CREATOR = new Creator<OfficialDetails>() {
        @Override
        public OfficialDetails createFromParcel(Parcel in) {
            return new OfficialDetails(in);
        }

        @Override
        public OfficialDetails[] newArray(int size) {
            return new OfficialDetails[size];
        }
    };

    /**
     * Leaves the ints at 0, the strings null and the boolean false, so callers fill the public
     * fields directly.
     */
    public OfficialDetails() {
    }

    /**
     * Reads four ints (id, sort, type and isAttend, at positions 1, 4, 7 and 15) and twelve
     * strings, in exactly the order writeToParcel wrote them; swapping any two reads shifts every
     * later value into the wrong field.
     */
    public OfficialDetails(Parcel parcel) {
        id = parcel.readInt();
        title = parcel.readString();
        active_image = parcel.readString();
        sort = parcel.readInt();
        state = parcel.readString();
        note = parcel.readString();
        type = parcel.readInt();
        start = parcel.readString();
        end = parcel.readString();
        content = parcel.readString();
        active_area = parcel.readString();
        limits = parcel.readString();
        rule = parcel.readString();
        attends = parcel.readString();
        isAttend = parcel.readInt();
        activity_link=parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Official{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", active_image='" + active_image + '\'' +
                ", sort=" + sort +
                ", state='" + state + '\'' +
                ", note='" + note + '\'' +
                ", type=" + type +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", content='" + content + '\'' +
                ", active_area='" + active_area + '\'' +
                ", limits='" + limits + '\'' +
                ", rule='" + rule + '\'' +
                ", attends='" + attends + '\'' +
                ", isAttend=" + isAttend +
                ", activity_link='" + activity_link + '\'' +
                '}';
    }

    /**
     * Writes the sixteen values in the same order the Parcel constructor reads them, with readInt
     * matching each writeInt; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(active_image);
        parcel.writeInt(sort);
        parcel.writeString(state);
        parcel.writeString(note);
        parcel.writeInt(type);
        parcel.writeString(start);
        parcel.writeString(end);
        parcel.writeString(content);
        parcel.writeString(active_area);
        parcel.writeString(limits);
        parcel.writeString(rule);
        parcel.writeString(attends);
        parcel.writeInt(isAttend);
        parcel.writeString(activity_link);
    }
}
