/*
 * Holds one points task and moves it to and from an Android Parcel. The no-argument constructor
 * gives every field a default, writeToParcel lays the two ints and six strings out in a fixed
 * order, and the Parcel constructor reads them back in that same order. PointsTaskCreator, reached
 * through CREATOR, calls that constructor when a Parcel is unpacked. PointsTaskList puts the
 * toString text of each task into its own string form.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PointsTask implements Parcelable {
    public int id;
    public int type;
    public String rulename;
    public String credit;
    public String conditions;
    public String cangetcredit;
    public String finishcounts;
    public String isgetcredit;

    /**
     * Numeric fields start at 0 and string fields at "0" or a fixed label, so a task built here
     * has no null string when it is parceled.
     */
    public PointsTask() {
        id = 0;
        type = 0;
        rulename = "任务";
        credit = "0";
        conditions = "0";
        cangetcredit = "0";
        finishcounts = "0";
        isgetcredit = "0";
    }


    /**
     * Produces brace-wrapped text with unquoted keys and single-quoted string values; for id 3 and
     * type 1 it starts "{id=3,type=1, rulename='", with no space after the first comma.
     */
    @Override
    public String toString() {
        return "{" +
                "id=" + id +
                "," +
                "type=" + type +
                ", rulename='" + rulename + '\'' +
                ", credit='" + credit + '\'' +
                ", conditions='" + conditions + '\'' +
                ", cangetcredit='" + cangetcredit + '\'' +
                ", finishcounts='" + finishcounts + '\'' +
                ", isgetcredit='" + isgetcredit + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads fields in exactly this order, so adding or moving a field here
     * must be matched there, or every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.rulename);
        dest.writeString(this.credit);
        dest.writeString(this.conditions);
        dest.writeString(this.cangetcredit);
        dest.writeString(this.finishcounts);
        dest.writeString(this.isgetcredit);
    }

    protected PointsTask(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.rulename = in.readString();
        this.credit = in.readString();
        this.conditions = in.readString();
        this.cangetcredit = in.readString();
        this.finishcounts = in.readString();
        this.isgetcredit = in.readString();
    }

    /**
     * Android unparcels a PointsTask, including each element of PointsTaskList.list, through this
     * field.
     */
    public static final Creator<PointsTask> CREATOR = new PointsTaskCreator();
}
