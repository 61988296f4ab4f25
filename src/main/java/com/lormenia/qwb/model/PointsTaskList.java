/*
 * Wraps a list of PointsTask and a toast string on top of the Bean superclass, and carries all
 * three through a Parcel. The Bean part is written and read first, then the typed list, then
 * toast, so both directions must keep that order. toString builds a JSON-like "data" array out of
 * each task's own toString.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PointsTaskList extends Bean implements Parcelable {
    public ArrayList<PointsTask> list = new ArrayList<PointsTask>();
    public String toast;

    /**
     * super(in) goes first because writeToParcel writes the Bean part before the list. The list
     * field is already non-null here, because field initializers run right after super returns, so
     * readTypedList can fill it.
     */
    public PointsTaskList(Parcel in) {
        super(in);
        in.readTypedList(list, PointsTask.CREATOR);
        this.toast = in.readString();
    }

    public PointsTaskList() {

    }

    /**
     * Returns "" for an empty list, not an empty array. With two tasks A and B, the loop appends
     * A's text and a comma, then B's text and "]}", which gives {"data":[A,B]}.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        String json = "";
        buffer.append("{\"data\":[");
        int len = list.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                if (i < len - 1) {
                    buffer.append(list.get(i).toString() + ",");
                }else {
                    buffer.append(list.get(i).toString() + "]}");
                }
            }
            json = buffer.toString();
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.list);
        dest.writeString(this.toast);
    }

    public static final Creator<PointsTaskList> CREATOR = new PointsTaskListCreator();
}
