/*
 * Response holding a list of DataEntity records, passed in a Parcel as Bean's base fields followed
 * by a typed list. DataEntity is read and written through its own CREATOR and writeToParcel.
 * toString joins each entry's short text into a JSON-style data array, or returns an empty string
 * when the list is empty or null.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MarsArray extends Bean {

    public ArrayList<DataEntity> data;

    /**
     * Starts with an empty list so toString and callers can add entries without a null check.
     */
    public MarsArray() {
        data = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bean's fields come first, matching super.writeToParcel; data is then rebuilt through
     * DataEntity.CREATOR.
     */
    protected MarsArray(Parcel in) {
        super(in);
        data = in.createTypedArrayList(DataEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(data);
    }


    /**
     * Although it extends Bean, its parcel code never calls super. Only eleven fields travel, from
     * nickname to id, while uid, pt_uid, isMars and Bean's fields stay at their defaults after
     * unparceling.
     */
    public static class DataEntity extends Bean implements Parcelable {
        public String nickname;
        public String sex;
        public String head_image_url;
        public String a_uid;
        public String popularity;
        public ArrayList<String> mars_images;
        public String sh_time;
        public String age;
        public String order_count;
        public String distance;
        public String id;
        public String uid;
        public String pt_uid;
        public String isMars;

        @Override
        public int describeContents() {
            return 0;
        }

        public DataEntity() {

        }

        /**
         * Reads in the same order writeToParcel writes: nickname, sex, head_image_url, a_uid,
         * popularity, the image list, sh_time, age, order_count, distance, id.
         */
        protected DataEntity(Parcel in) {
            nickname = in.readString();
            sex = in.readString();
            head_image_url = in.readString();
            a_uid = in.readString();
            popularity = in.readString();
            mars_images = in.createStringArrayList();
            sh_time = in.readString();
            age = in.readString();
            order_count = in.readString();
            distance = in.readString();
            id = in.readString();
        }

        public static final Creator<DataEntity> CREATOR = new Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel in) {
                return new DataEntity(in);
            }

            @Override
            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };

        @Override
        public String toString() {
            // Shows only nickname and a_uid, e.g. {nickname='x',a_uid='7'}. This short form is
            // what MarsArray.toString joins.
            return "{" +
                    "nickname='" + nickname + '\'' +
                    ",a_uid='" + a_uid + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(sex);
            dest.writeString(head_image_url);
            dest.writeString(a_uid);
            dest.writeString(popularity);
            dest.writeStringList(mars_images);
            dest.writeString(sh_time);
            dest.writeString(age);
            dest.writeString(order_count);
            dest.writeString(distance);
            dest.writeString(id);
        }
    }

    @Override
    public String toString() {
        // Checked before any building, so both a null list and an empty one give "".
        if (data == null || data.size() < 1) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("{" + "\"data\""
                + ":" + "[");
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (i < (size - 1)) {
                sb.append(data.get(i).toString() + ",");
            } else {
                sb.append(data.get(i).toString() + "]}");
            }
        }
        return sb.toString();
    }

    public static final Creator<MarsArray> CREATOR = new Creator<MarsArray>() {
        @Override
        public MarsArray createFromParcel(Parcel in) {
            return new MarsArray(in);
        }

        @Override
        public MarsArray[] newArray(int size) {
            return new MarsArray[size];
        }
    };
}
