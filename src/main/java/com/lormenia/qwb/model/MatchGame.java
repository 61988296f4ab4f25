/*
 * Extends MatchServer with a game's zone list, two icon strings and the player's game details, and
 * parcels them after MatchServer's own fields. The zone list is written as a typed list of
 * MatchGameZone. Reading it therefore needs MatchGameZone.CREATOR, and it must come first after
 * super(in), as it does in writeToParcel.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MatchGame extends MatchServer implements Parcelable {
    public List<MatchGameZone> gamezone;
    public String icon_b;
    public String icon_s;
    public String gameName;
    public String gameServer;
    public String roleName;
    public String gameLevel;

    /**
     * Depends on MatchServer having a no-argument constructor.
     */
    public MatchGame() {
    }

    protected MatchGame(Parcel in) {
        super(in);
        gamezone = in.createTypedArrayList(MatchGameZone.CREATOR);
        icon_b = in.readString();
        icon_s = in.readString();
        gameName = in.readString();
        gameServer = in.readString();
        roleName = in.readString();
        gameLevel = in.readString();
    }

    public static final Creator<MatchGame> CREATOR = new Creator<MatchGame>() {
        @Override
        public MatchGame createFromParcel(Parcel in) {
            return new MatchGame(in);
        }

        @Override
        public MatchGame[] newArray(int size) {
            return new MatchGame[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // MatchServer writes its fields first; super(in) in the constructor reads them back before
        // the zone list.
        super.writeToParcel(dest, flags);

        dest.writeTypedList(gamezone);
        dest.writeString(icon_b);
        dest.writeString(icon_s);
        dest.writeString(gameName);
        dest.writeString(gameServer);
        dest.writeString(roleName);
        dest.writeString(gameLevel);
    }
}
