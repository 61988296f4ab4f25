/*
 * Carries one match invitation: images, game, tags, note, time, location, the creator's profile,
 * counts of invited, accepted and matched users, and group and status strings. It moves between
 * Android components in a Parcel. Bean's base fields come first through super, then the Battle
 * fields in an order unlike their declaration order, which the constructor and writeToParcel must
 * keep identical. toString gives a partial, tab-separated dump for logging.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Battle extends Bean implements Parcelable{
    public int id;                          //	整型	约战ID
    public List<String> matchImages;        //	数组	约战图片
    public List<String> matchImages_s;      //	数组	约战缩略图
    public String gameName;                   //	字符串	游戏全称
    public String gameServer;                 //	字符串	游戏大区
    public List<Tag> tag;                 //	Tag标签
    public String matchNote;                  //	字符串	约战说明
    public int sex;                         //	整型	发起约战用户性别
    public String matchType;                  //	字符串	约战类型
    public String bar_location;               //	字符串	吧房地址
    public String matchTime;                  //	字符串	约战时间
    public String ctime;                      //	字符串	约战创建时间
    public int inviteNums;                  //	整型	邀请的人数
    public int acceptNums;                  //	整型	约战最多可接受人数
    public int hasMatchCount;               //	整型	该约战已被应战的人数
    public int hasAcceptCount;              //	整型	该约战应战通过的人数
    public int age;                         //	整型	发起约战用户年龄
    public int uid;                         //	整型	发起约战用户ID
    public String nickname;                   //	字符串	发起约战用户昵称
    public float distance;                  //	浮点型	距离用户当前位置的距离m
    public String head_image_url;             //	字符串	发起约战用户头像地址
    public String city;                       //	字符串	城市
    public String barName;                    //	字符串	吧房名
    public String lat;                    //	字符串	约战发起人纬度
    public String lng;                    //	字符串	约战发起人经度
    /**
     * The three byte fields are written and read with writeByte and readByte, so values must fit
     * in a signed byte (-128 to 127).
     */
    public byte matchStatus;                //	整型	约战状态
    public byte matchRole;                  //	整型	用户约战角色
    public byte isMatched;                  //	整型	已参与约战
    public String matchCondition;                  //	字符串	申请组战用户名数组
    public String groupid;                  //	字符串	群组id

    public String username;                  //	字符串	用户的环信id
    public String status;                    //	字符串	0 线下约战
    public String isvip;                     //	字符串	1 VIP
    public String istop;                     //	字符串	1 置顶

    /**
     * Leaves ints at 0, bytes at 0 and object fields null, for code that fills the fields one by
     * one.
     */
    public Battle(){

    }

    /**
     * Calls Bean(Parcel) first, because writeToParcel writes the base fields before anything else.
     */
    public Battle(Parcel in) {
        super(in);
        id = in.readInt();
        acceptNums = in.readInt();
        inviteNums = in.readInt();
        matchNote = in.readString();
        // A fresh list is created before readStringList fills it, so matchImages and matchImages_s
        // are always non-null after unparceling, even when they were null when written.
        matchImages = new ArrayList<>();
        in.readStringList(matchImages);
        matchImages_s = new ArrayList<>();
        in.readStringList(matchImages_s);
        gameName = in.readString();
        gameServer = in.readString();
        ctime = in.readString();
        age = in.readInt();
        sex = in.readInt();
        nickname = in.readString();
        head_image_url = in.readString();
        hasAcceptCount = in.readInt();
        hasMatchCount = in.readInt();
        distance = in.readFloat();
        matchTime = in.readString();
        matchStatus = in.readByte();
        matchType = in.readString();
        uid = in.readInt();
        // The same pattern for tags: an empty ArrayList is filled through Tag.CREATOR, so tag is
        // never null after reading.
        tag = new ArrayList<>();
        in.readTypedList(tag, Tag.CREATOR);
        city = in.readString();
        barName = in.readString();
        bar_location = in.readString();
        lat = in.readString();
        lng = in.readString();
        matchRole = in.readByte();
        isMatched = in.readByte();
        matchCondition = in.readString();
        groupid = in.readString();
        username = in.readString();
        status = in.readString();
        isvip = in.readString();
        istop = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keeps the read order: Bean's minVer, msg and resultCode, then id, acceptNums, inviteNums
        // and the rest exactly as the constructor consumes them.
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeInt(acceptNums);
        dest.writeInt(inviteNums);
        dest.writeString(matchNote);
        dest.writeStringList(matchImages);
        dest.writeStringList(matchImages_s);
        dest.writeString(gameName);
        dest.writeString(gameServer);
        dest.writeString(ctime);
        dest.writeInt(age);
        dest.writeInt(sex);
        dest.writeString(nickname);
        dest.writeString(head_image_url);
        dest.writeInt(hasAcceptCount);
        dest.writeInt(hasMatchCount);
        dest.writeFloat(distance);
        dest.writeString(matchTime);
        dest.writeByte(matchStatus);
        dest.writeString(matchType);
        dest.writeInt(uid);
        // writeTypedList needs Tag elements that implement Parcelable; the matching read uses
        // Tag.CREATOR.
        dest.writeTypedList(tag);
        dest.writeString(city);
        dest.writeString(barName);
        dest.writeString(bar_location);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeByte(matchRole);
        dest.writeByte(isMatched);
        dest.writeString(matchCondition);
        dest.writeString(groupid);
        dest.writeString(username);
        dest.writeString(status);
        dest.writeString(isvip);
        dest.writeString(istop);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Battle> CREATOR = new Creator<Battle>() {
        @Override
        public Battle createFromParcel(Parcel in) {
            return new Battle(in);
        }

        @Override
        public Battle[] newArray(int size) {
            return new Battle[size];
        }
    };

    @Override
    public String toString() {
        // The two image lists appear as their sizes, or "null" when absent, e.g. three images
        // gives matchImages:3. Fields such as tag, city and lat are left out.
        return "id:" + id + "\tacceptNums:" + acceptNums + "\tinviteNums:" + inviteNums + "\tmatchImages:" + (matchImages == null ? "null" : matchImages.size()) + "\tmatchImages_s:" + (matchImages_s == null ? "null" : matchImages_s.size()) + "\tgameName:"
                + gameName + "\tgameServer" + gameServer + "\tctime:" + ctime + "\tage:" + age + "\tsex:" + sex + "\tnickName:" + nickname + "\thead_image_url:"
                + head_image_url + "\thasAcceptCount:" + hasAcceptCount + "\thasMatchCount:" + hasMatchCount + "\tdistance:" + distance + "\tmatchCondition:" + matchCondition + "\tgroupid:" + groupid;
    }
}
