/*
 * Describes a game profile: game name, server, role name and level, plus large and small icon
 * URLs. It can be passed in a Parcel. All six fields travel as strings in declaration order, and
 * the Parcel constructor reads them in that same order. The four-argument constructor covers only
 * the text fields and leaves both icon fields null.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GameInfo implements Parcelable {
    public String gameName;
    public String gameServer;
    public String roleName;
    public String gameLevel;
    public String icon_b;                 //	字符串	游戏大图标地址
    public String icon_s;                 //	字符串	游戏缩略图标地址

    /**
     * Must stay in step with writeToParcel: gameName, gameServer, roleName, gameLevel, icon_b,
     * icon_s.
     */
    protected GameInfo(Parcel in) {
        gameName = in.readString();
        gameServer = in.readString();
        roleName = in.readString();
        gameLevel = in.readString();
        icon_b = in.readString();
        icon_s = in.readString();
    }

    public GameInfo() {
    }

    /**
     * icon_b and icon_s stay null here, and they are written to a parcel as null.
     */
    public GameInfo(String gameName, String gameServer, String roleName, String gameLevel) {
        this.gameName = gameName;
        this.gameServer = gameServer;
        this.roleName = roleName;
        this.gameLevel = gameLevel;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameName);
        dest.writeString(gameServer);
        dest.writeString(roleName);
        dest.writeString(gameLevel);
        dest.writeString(icon_b);
        dest.writeString(icon_s);
    }

    public static final Creator<GameInfo> CREATOR = new Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel in) {
            return new GameInfo(in);
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };
}
