/*
 * Gathers the home screen's lists (net bars, two banner lists, hot topics, circles, games and mars
 * entries) and passes them through an Android Parcel. It implements Parcelable directly with no
 * superclass state, so the parcel holds only these seven typed lists, in declaration order.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HomePageDatas implements Parcelable {

    public ArrayList<NetBar> barInfo;

    public ArrayList<BannerData> bannerInfo;

    public ArrayList<BannerData> positionInfo;

    public ArrayList<Topic> hot_topic;

    public ArrayList<Circle.DataEntity> selected_circle;

    public ArrayList<GameInfo> selected_game;

    public ArrayList<MarsArray.DataEntity> refer_mars;

    public HomePageDatas() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeTypedList stores a count and then the items. A null list is written as a count
        // of -1 and read back as null rather than as an empty list.
        dest.writeTypedList(this.barInfo);
        dest.writeTypedList(this.bannerInfo);
        dest.writeTypedList(this.positionInfo);
        dest.writeTypedList(this.hot_topic);
        dest.writeTypedList(this.selected_circle);
        dest.writeTypedList(this.selected_game);
        dest.writeTypedList(this.refer_mars);
    }

    protected HomePageDatas(Parcel in) {
        this.barInfo = in.createTypedArrayList(NetBar.CREATOR);
        this.bannerInfo = in.createTypedArrayList(BannerData.CREATOR);
        // positionInfo reuses BannerData.CREATOR because it holds the same element type as
        // bannerInfo; the two lists are told apart only by their position in the parcel.
        this.positionInfo = in.createTypedArrayList(BannerData.CREATOR);
        this.hot_topic = in.createTypedArrayList(Topic.CREATOR);
        this.selected_circle = in.createTypedArrayList(Circle.DataEntity.CREATOR);
        this.selected_game = in.createTypedArrayList(GameInfo.CREATOR);
        this.refer_mars = in.createTypedArrayList(MarsArray.DataEntity.CREATOR);
    }

    public static final Parcelable.Creator<HomePageDatas> CREATOR = new Parcelable.Creator<HomePageDatas>() {
        public HomePageDatas createFromParcel(Parcel source) {
            return new HomePageDatas(source);
        }

        public HomePageDatas[] newArray(int size) {
            return new HomePageDatas[size];
        }
    };
}
