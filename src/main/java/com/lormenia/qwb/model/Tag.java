/*
 * A selectable label that can travel through an Android Parcel and be turned into JSON. The server
 * fields name, type and isSelected sit beside the local text and isDelete. selectTagListToJson
 * reads isSelected and text only. The parcel layout stores the boolean as a single byte.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A label: name and type from the server, isSelected 1 when chosen. text is a plain keyword tag
 * (city search history, evaluate tags); isDelete marks a tag removed in the label editor.
 */
public class Tag implements Parcelable {

    public String name;
    public int type;
    public int isSelected;
    public String text;
    public boolean isDelete;

    public Tag() {
    }

    /**
     * Sets only text; name stays null, while type and isSelected stay 0, so the tag starts
     * unselected.
     */
    public Tag(String text) {
        this.text = text;
    }

    /**
     * JSON array of the texts of the selected tags (isSelected == 1), e.g. ["a","b"].
     */
    public static String selectTagListToJson(ArrayList<Tag> tags) {
        // Uses text, not name. For example, tags with text "a" (isSelected 1) and "b" (isSelected
        // 0) give ["a"], and an empty list gives []. A null list throws NullPointerException in
        // the loop.
        JSONArray array = new JSONArray();
        for (Tag tag : tags) {
            if (tag.isSelected == 1) {
                array.put(tag.text);
            }
        }
        return array.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.isSelected);
        dest.writeString(this.text);
        // Parcel has no boolean write here, so isDelete is stored as byte 1 or 0. The reader
        // treats any nonzero byte as true.
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
    }

    protected Tag(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        this.isSelected = in.readInt();
        this.text = in.readString();
        this.isDelete = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Tag> CREATOR = new TagCreator();
}
