/*
 * Parses a battle god home page from JSON and carries its data through an Android Parcel.
 * fromString returns only the inner DataEntity and turns bad input into null, so callers test for
 * null rather than catching an exception. DataEntity writes its fields in one fixed order and its
 * protected constructor reads them back in that order. The nested dynamics reuse
 * MarsDynamic.DataEntity's parcel layout, and the game list reuses GameInfo's. The photo list is
 * the one field reshaped on the way: it is flattened to strings when written and rebuilt when
 * read.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

/**
 * Home page of a battle god (mars): profile, prices, games and latest dynamics.
 */
public class MarsHomePage extends Bean {

    public int error;
    public DataEntity data;

    public MarsHomePage() {
    }

    /**
     * Parses a home page response and returns its data, or null when the text is not such a response.
     */
    public static DataEntity fromString(String json) {
        // Only JsonSyntaxException is caught. A null or empty string makes Gson return null, which
        // the next line also maps to null, so both cases look alike to the caller.
        try {
            MarsHomePage page = new Gson().fromJson(json, MarsHomePage.class);
            return page == null ? null : page.data;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * The home page data. heart and attention_count are counted locally on follow / unfollow.
     */
    public static class DataEntity implements Parcelable {

        public String a_uid;
        public String username;
        public String nickname;
        public String head_image_url;
        public String sex;
        public String age;
        public String birth;
        public String constellation;
        public String idiograph;
        public String areas;
        public String status;
        public String mars_role;
        public String price;
        public String price_online;
        public String order_sn;
        public String order;
        public String popularity;
        public String praise_count;
        public String dynamic_count;
        public String evaluate_count;
        public String synthesize_score;
        public String receive_week;
        public String receive_time;
        public String attention_status;
        /**
         * heart and attention_count are ints, unlike the string counts around them, so they can be
         * changed by plain arithmetic.
         */
        public int heart;
        public int attention_count;
        /** The user's photos (f = url). */
        public ArrayList<Image> image;
        public ArrayList<GameInfo> game_details;
        public MarsDynamic.DataEntity new_dynamic;
        public ArrayList<MarsDynamic.DataEntity> dynamic;

        public DataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.a_uid);
            dest.writeString(this.username);
            dest.writeString(this.nickname);
            dest.writeString(this.head_image_url);
            dest.writeString(this.sex);
            dest.writeString(this.age);
            dest.writeString(this.birth);
            dest.writeString(this.constellation);
            dest.writeString(this.idiograph);
            dest.writeString(this.areas);
            dest.writeString(this.status);
            dest.writeString(this.mars_role);
            dest.writeString(this.price);
            dest.writeString(this.price_online);
            dest.writeString(this.order_sn);
            dest.writeString(this.order);
            dest.writeString(this.popularity);
            dest.writeString(this.praise_count);
            dest.writeString(this.dynamic_count);
            dest.writeString(this.evaluate_count);
            dest.writeString(this.synthesize_score);
            dest.writeString(this.receive_week);
            dest.writeString(this.receive_time);
            dest.writeString(this.attention_status);
            dest.writeInt(this.heart);
            dest.writeInt(this.attention_count);
            // Only the f string of each photo is written. If image is null, urls stays null, so
            // the reader gets null back instead of an empty list.
            ArrayList<String> urls = null;
            if (this.image != null) {
                urls = new ArrayList<String>();
                for (Image i : this.image) {
                    urls.add(i.f);
                }
            }
            dest.writeStringList(urls);
            // writeTypedList writes each GameInfo without its class name. The reader must
            // therefore use GameInfo.CREATOR at the same position.
            dest.writeTypedList(this.game_details);
            // writeParcelable writes the class name before the object, and a null new_dynamic is
            // also accepted here.
            dest.writeParcelable(this.new_dynamic, flags);
            dest.writeTypedList(this.dynamic);
        }

        protected DataEntity(Parcel in) {
            this.a_uid = in.readString();
            this.username = in.readString();
            this.nickname = in.readString();
            this.head_image_url = in.readString();
            this.sex = in.readString();
            this.age = in.readString();
            this.birth = in.readString();
            this.constellation = in.readString();
            this.idiograph = in.readString();
            this.areas = in.readString();
            this.status = in.readString();
            this.mars_role = in.readString();
            this.price = in.readString();
            this.price_online = in.readString();
            this.order_sn = in.readString();
            this.order = in.readString();
            this.popularity = in.readString();
            this.praise_count = in.readString();
            this.dynamic_count = in.readString();
            this.evaluate_count = in.readString();
            this.synthesize_score = in.readString();
            this.receive_week = in.readString();
            this.receive_time = in.readString();
            this.attention_status = in.readString();
            this.heart = in.readInt();
            this.attention_count = in.readInt();
            // Each url becomes a fresh Image built with null and 0 as its other two arguments.
            // Nothing else a photo held survives the parcel. For example, two photos yield two
            // Images carrying just their urls.
            ArrayList<String> urls = in.createStringArrayList();
            if (urls != null) {
                this.image = new ArrayList<Image>();
                for (String url : urls) {
                    this.image.add(new Image(url, null, 0));
                }
            }
            this.game_details = in.createTypedArrayList(GameInfo.CREATOR);
            // The class loader of MarsDynamic.DataEntity is needed to resolve the class name that
            // writeParcelable stored.
            this.new_dynamic = in.readParcelable(MarsDynamic.DataEntity.class.getClassLoader());
            this.dynamic = in.createTypedArrayList(MarsDynamic.DataEntity.CREATOR);
        }

        /**
         * Android looks the creator up by this field name, so it must stay CREATOR.
         */
        public static final Parcelable.Creator<DataEntity> CREATOR = new MarsHomePageDataEntityCreator();
    }
}
