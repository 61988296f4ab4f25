/*
 * Holds the data for one MarsDynamic detail view and moves it between Android components as a
 * Parcel: the viewer's attention and report status, an isMe flag, the MarsDynamic.DataEntity
 * itself and its comment list. Writing and reading follow one field order, starting with the Bean
 * superclass fields, then three strings, then the nested entity as a class-tagged Parcelable, then
 * the comments as a typed list. DiscussListEntity is the element type of that list and keeps its
 * own fixed order of eleven strings.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Mars动态详细信息
 */
public class MarsDynamicDetail extends Bean {
    /**
     * The status fields are kept as raw strings; this class never parses or checks them.
     */
    public String attention_status;
    public String report_status;
    public String isMe;
    public MarsDynamic.DataEntity dyna_detail;
    public List<DiscussListEntity> discuss_list;

    /**
     * Leaves every field null; use it to build an instance without a parcel.
     */
    public MarsDynamicDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two reads, or adding a
     * field on only one side, shifts every later value.
     */
    protected MarsDynamicDetail(Parcel in) {
        super(in);
        attention_status = in.readString();
        report_status = in.readString();
        isMe = in.readString();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored.
        // A null value that was written comes back as null.
        dyna_detail = in.readParcelable(MarsDynamic.DataEntity.class.getClassLoader());
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        discuss_list = in.createTypedArrayList(DiscussListEntity.CREATOR);
    }

    public static final Creator<MarsDynamicDetail> CREATOR = new Creator<MarsDynamicDetail>() {
        @Override
        public MarsDynamicDetail createFromParcel(Parcel in) {
            return new MarsDynamicDetail(in);
        }

        @Override
        public MarsDynamicDetail[] newArray(int size) {
            return new MarsDynamicDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(attention_status);
        dest.writeString(report_status);
        dest.writeString(isMe);
        // Passes 0 instead of the caller's flags, so the nested entity is always written with no
        // flags set.
        dest.writeParcelable(dyna_detail, 0);
        dest.writeTypedList(discuss_list);
    }

    /**
     * One entry of discuss_list. It does not extend Bean, so its parcel holds only its own eleven
     * strings.
     */
    public static class DiscussListEntity implements Parcelable {
        /**
         * Reads in the same order as writeToParcel below, even though the fields are declared
         * after this constructor.
         */
        protected DiscussListEntity(Parcel in) {
            id = in.readString();
            discuss_time = in.readString();
            da_uid = in.readString();
            content = in.readString();
            object = in.readString();
            obj_id = in.readString();
            nickname = in.readString();
            head_image_url = in.readString();
            to_head_image_url = in.readString();
            to_nickname = in.readString();
            isMe = in.readString();
        }

        public static final Creator<DiscussListEntity> CREATOR = new Creator<DiscussListEntity>() {
            @Override
            public DiscussListEntity createFromParcel(Parcel in) {
                return new DiscussListEntity(in);
            }

            @Override
            public DiscussListEntity[] newArray(int size) {
                return new DiscussListEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String id;
        public String discuss_time;
        public String da_uid;
        public String content;
        public String object;
        public String obj_id;
        public String nickname;
        public String head_image_url;
        public String to_head_image_url;
        public String to_nickname;
        public String isMe;

        public DiscussListEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(discuss_time);
            dest.writeString(da_uid);
            dest.writeString(content);
            dest.writeString(object);
            dest.writeString(obj_id);
            dest.writeString(nickname);
            dest.writeString(head_image_url);
            dest.writeString(to_head_image_url);
            dest.writeString(to_nickname);
            dest.writeString(isMe);
        }

        /**
         * Prints every field in declaration order. A null field shows as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "DiscussListEntity{" +
                    "id='" + id + '\'' +
                    ", discuss_time='" + discuss_time + '\'' +
                    ", da_uid='" + da_uid + '\'' +
                    ", content='" + content + '\'' +
                    ", object='" + object + '\'' +
                    ", obj_id='" + obj_id + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", head_image_url='" + head_image_url + '\'' +
                    ", to_head_image_url='" + to_head_image_url + '\'' +
                    ", to_nickname='" + to_nickname + '\'' +
                    ", isMe='" + isMe + '\'' +
                    '}';
        }
    }
}
