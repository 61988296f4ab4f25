/*
 * Holds one page of board messages: a paging entity and a list of message entries, both parcelled
 * after the Bean superclass fields. PageEntity is written as a class-tagged Parcelable and
 * DataEntity entries as a typed list. The outer constructor uses each nested type's own CREATOR.
 * The outer class and both nested types can only be built from a parcel, because each has only the
 * protected Parcel constructor.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 在线留言 用于论坛评论
 */
public class MessageBoard extends Bean implements Parcelable {

    public PageEntity page;
    public List<DataEntity> data;

    protected MessageBoard(Parcel in) {
        super(in);
        // Needs PageEntity's class loader to resolve the class name stored by writeParcelable. A
        // null page reads back as null.
        page = in.readParcelable(PageEntity.class.getClassLoader());
        data = in.createTypedArrayList(DataEntity.CREATOR);
    }

    public static final Creator<MessageBoard> CREATOR = new Creator<MessageBoard>() {
        @Override
        public MessageBoard createFromParcel(Parcel in) {
            return new MessageBoard(in);
        }

        @Override
        public MessageBoard[] newArray(int size) {
            return new MessageBoard[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Passes the caller's flags through to the page, while writeTypedList for data takes no
        // flags.
        dest.writeParcelable(page, flags);
        dest.writeTypedList(data);
    }

    /**
     * Keeps the paging counters as strings. It extends Bean, so its parcel also starts with Bean's
     * fields, read by super(in) before currentPage.
     */
    public static class PageEntity extends Bean implements Parcelable {
        public String currentPage;
        public String totalPage;
        public String totalRows;

        protected PageEntity(Parcel in) {
            super(in);
            currentPage = in.readString();
            totalPage = in.readString();
            totalRows = in.readString();
        }

        public static final Creator<PageEntity> CREATOR = new Creator<PageEntity>() {
            @Override
            public PageEntity createFromParcel(Parcel in) {
                return new PageEntity(in);
            }

            @Override
            public PageEntity[] newArray(int size) {
                return new PageEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(currentPage);
            dest.writeString(totalPage);
            dest.writeString(totalRows);
        }
    }

    /**
     * One message with its reply. It does not extend Bean, so its parcel holds only these six
     * strings, in declaration order.
     */
    public static class DataEntity implements Parcelable {
        public String ctime;
        public String head_image_url;
        public String id;
        public String message;
        public String nickname;
        public String reply;

        protected DataEntity(Parcel in) {
            ctime = in.readString();
            head_image_url = in.readString();
            id = in.readString();
            message = in.readString();
            nickname = in.readString();
            reply = in.readString();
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
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ctime);
            dest.writeString(head_image_url);
            dest.writeString(id);
            dest.writeString(message);
            dest.writeString(nickname);
            dest.writeString(reply);
        }
    }
}
