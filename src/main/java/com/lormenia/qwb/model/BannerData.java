/*
 * Describes one banner record: an id, a name, up to four BannerPicture images, an areas string, an
 * open flag, and image, url and title strings. It also round-trips through a Parcel. The CREATOR
 * builds instances with the Parcel constructor. That constructor and writeToParcel share one field
 * order. Unlike most models here it does not extend Bean, so no resultCode or msg travels with it.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerData implements Parcelable{


    /**
     * id : 1
     * name : QWB3V
     * areas : 345::广州市,43::北京市,#!!:第三个表示城市::||第四个表示地区
     * open : 0
     */

    public int id;
    public String name;
    public BannerPicture banner1;
    public BannerPicture banner2;
    public BannerPicture banner3;
    public BannerPicture banner4;
    public String areas;
    public int open;
    public String image;
    public String url;
    public String title;

    /**
     * Leaves every field at its default (0 or null), for code that fills the fields one by one.
     */
    public BannerData(){

    }

    /**
     * Must read in the same order writeToParcel writes: id, name, the four banners, areas, open,
     * then image, url and title.
     */
    public BannerData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Each banner is read with BannerPicture's class loader, so the nested object can be
        // rebuilt from the class name that writeParcelable stored beside it.
        banner1 = in.readParcelable(BannerPicture.class.getClassLoader());
        banner2 = in.readParcelable(BannerPicture.class.getClassLoader());
        banner3 = in.readParcelable(BannerPicture.class.getClassLoader());
        banner4 = in.readParcelable(BannerPicture.class.getClassLoader());
        areas = in.readString();
        open = in.readInt();
        image = in.readString();
        url = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // The incoming flags are passed on to each nested banner unchanged.
        dest.writeParcelable(banner1, flags);
        dest.writeParcelable(banner2, flags);
        dest.writeParcelable(banner3, flags);
        dest.writeParcelable(banner4, flags);
        dest.writeString(areas);
        dest.writeInt(open);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BannerData> CREATOR = new Creator<BannerData>() {
        @Override
        public BannerData createFromParcel(Parcel in) {
            return new BannerData(in);
        }

        @Override
        public BannerData[] newArray(int size) {
            return new BannerData[size];
        }
    };
}
