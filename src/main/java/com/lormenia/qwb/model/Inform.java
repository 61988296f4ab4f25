/*
 * A notice entry with a title, a type (0 request, 1 system prompt), content or index text in dete,
 * extra text, an id and a read flag. It moves through a Parcel. The boolean travels as one byte,
 * and the rest follow in declaration order. toString renders the entry as a JSON-style object,
 * which InformList puts together into its list text.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Inform implements Parcelable {
    public boolean isReaded;
    public String title;    //请求或系统提示
    public int type;        //0请求 1系统提示
    public String dete;    //系统提示的内容  数据库的索引
    public String extraData;    //额外的字符串
    public String id;

    public Inform() {
    }

    /**
     * isReaded starts false, and extraData and id stay null.
     */
    public Inform(String title, int type, String dete) {
        this.title = title;
        this.type = type;
        this.dete = dete;
    }

    public Inform(String title, int type, String dete, String extra, String id) {
        this.title = title;
        this.type = type;
        this.dete = dete;
        this.extraData = extra;
        this.id = id;
    }

    public static final Creator<Inform> CREATOR = new Creator<Inform>() {
        @Override
        public Inform createFromParcel(Parcel in) {
            return new Inform(in);
        }

        @Override
        public Inform[] newArray(int size) {
            return new Inform[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here and in writeToParcel must match: read flag, title, type, dete, extraData,
     * id.
     */
    protected Inform(Parcel in) {
        isReaded = in.readByte() != 0;     // isReaded == true if byte != 0
        title = in.readString();
        type = in.readInt();
        dete = in.readString();
        extraData = in.readString();
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isReaded ? 1 : 0));     //if isReaded == true, byte == 1
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(dete);
        dest.writeString(extraData);
        dest.writeString(id);
    }


    @Override
    public String toString() {
        // Every value is wrapped in quotes, including type and isReaded. For example, an unread
        // type 1 entry with only a title gives "type" :"1" and "isReaded" :"false". Null fields
        // print as "null".
        return "{"
                + "\"title\" :\"" + title + "\""
                + ",\"type\" :\"" + type + "\""
                + ",\"dete\" :\"" + dete + "\""
                + ",\"isReaded\" :\"" + isReaded + "\""
                + ",\"extraData\" :\"" + extraData + "\""
                + ",\"id\":\"" + id + "\""
                + "}";
    }
}
