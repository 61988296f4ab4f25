/*
 * Holds a user's accepting settings (city and its areas, two prices, receive week, time and
 * status, idiograph and a list of MatchGame details) so they can be passed between Android
 * components in a Parcel. The Parcel constructor and writeToParcel form a pair. Both handle Bean's
 * three base fields first through super, then the ten fields here in one fixed order. That order
 * differs from declaration order, so any change must be made on both sides at once.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AcceptOrderSetting extends Bean implements Parcelable {
    public String city;
    public List<String> cityAreas;
    public String areas;
    public String price;
    public String price_online;
    public String receive_week;
    public String receive_time;
    public String receive_status;
    public String idiograph;
    public List<MatchGame> game_details;

    /**
     * Reads fields in the exact order writeToParcel writes them; a single slot out of place shifts
     * every later read onto the wrong type.
     */
    protected AcceptOrderSetting(Parcel in) {
        super(in);
        city = in.readString();
        price = in.readString();
        // Rebuilt through MatchGame.CREATOR, so MatchGame's own read and write order must match
        // for this list to come back intact.
        game_details = in.createTypedArrayList(MatchGame.CREATOR);
        receive_week = in.readString();
        idiograph = in.readString();
        receive_status = in.readString();
        areas = in.readString();
        receive_time = in.readString();
        cityAreas = in.createStringArrayList();
        price_online = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before reading
        // anything else.
        super.writeToParcel(dest, flags);
        dest.writeString(city);
        dest.writeString(price);
        dest.writeTypedList(game_details);
        dest.writeString(receive_week);
        dest.writeString(idiograph);
        dest.writeString(receive_status);
        dest.writeString(areas);
        dest.writeString(receive_time);
        dest.writeStringList(cityAreas);
        dest.writeString(price_online);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AcceptOrderSetting> CREATOR = new Creator<AcceptOrderSetting>() {
        @Override
        public AcceptOrderSetting createFromParcel(Parcel in) {
            return new AcceptOrderSetting(in);
        }

        @Override
        public AcceptOrderSetting[] newArray(int size) {
            return new AcceptOrderSetting[size];
        }
    };
}
