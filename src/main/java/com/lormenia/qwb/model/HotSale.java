/*
 * Describes one internet-cafe hot-sale item and its order details as plain string fields plus a
 * list of Tag entries, and moves it through an Android Parcel. writeToParcel first delegates to
 * Bean, then writes thirty strings and one tag list in a fixed sequence that the Parcel
 * constructor reads back in the same order. Tag is a small nested Parcelable with three strings,
 * stored inside the HotSale parcel as a typed list.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 网吧热销列表
 */
public class HotSale extends Bean implements Parcelable  {

    public String hot_name; // ": "项目名称",
    public String hot_price;// ": "项目价格",
    public String price;//": "该套餐总价",
    public String sale_num;//": "已卖出数量",
    /**
     * Id and the lowercase id declared further down are two separate fields, and each has its own
     * slot in the parcel: Id fifth and id last.
     */
    public String Id;
    public String type;
    public String stat_time;
    public String expire_time;
    public String rule;
    public String use_time;
    public String suit_man;
    public String suit_range;
    public String hint;
    public String remain;
    public String c_uid;
    public String cybercafe_name;//": "网吧名称",
    public String hot_order;
    public String status;
    public String pay_status;
    public String code;
    public String pay_time;
    public String order_time;
    public String wx_order;
    public String pay_sta;
    public String is_comment;
    public String leixing;
    /**
     * A list of Tag that may be null. It is parceled with writeTypedList, so null is restored as
     * null and an empty list as an empty list.
     */
    public ArrayList<Tag> tag;
    public String logo;
    public String name;
    public String distance;

    public String id;






    /**
     * Tag parcels id, tag_type and tag_name as three strings in that order; its Creator is what
     * HotSale uses to rebuild the tag list.
     */
    public static class Tag implements Parcelable{

        public String id;
        public String tag_type;
        public String tag_name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.tag_type);
            dest.writeString(this.tag_name);
        }

        public Tag() {
        }

        protected Tag(Parcel in) {
            this.id = in.readString();
            this.tag_type = in.readString();
            this.tag_name = in.readString();
        }

        public static final Parcelable.Creator<Tag> CREATOR = new Parcelable.Creator<Tag>() {
            public Tag createFromParcel(Parcel source) {
                return new Tag(source);
            }

            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };
    }

    /**
     * The no-argument constructor leaves every field null; the fields are public and are set
     * directly.
     */
    public HotSale() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bean's state must come first, both here and in the Parcel constructor's super(in), or
        // every HotSale field would be read from the wrong position.
        super.writeToParcel(dest, flags);
        dest.writeString(this.hot_name);
        dest.writeString(this.hot_price);
        dest.writeString(this.price);
        dest.writeString(this.sale_num);
        dest.writeString(this.Id);
        dest.writeString(this.type);
        dest.writeString(this.stat_time);
        dest.writeString(this.expire_time);
        dest.writeString(this.rule);
        dest.writeString(this.use_time);
        dest.writeString(this.suit_man);
        dest.writeString(this.suit_range);
        dest.writeString(this.hint);
        dest.writeString(this.remain);
        dest.writeString(this.c_uid);
        dest.writeString(this.cybercafe_name);
        dest.writeString(this.hot_order);
        dest.writeString(this.status);
        dest.writeString(this.pay_status);
        dest.writeString(this.code);
        dest.writeString(this.pay_time);
        dest.writeString(this.order_time);
        dest.writeString(this.wx_order);
        dest.writeString(this.pay_sta);
        dest.writeString(this.is_comment);
        dest.writeString(this.leixing);
        // The tag list sits between leixing and logo, and the reader calls
        // createTypedArrayList(Tag.CREATOR) at the same point. Adding a field therefore means
        // editing both methods at matching positions.
        dest.writeTypedList(this.tag);
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.distance);
        dest.writeString(this.id);
    }

    protected HotSale(Parcel in) {
        super(in);
        this.hot_name = in.readString();
        this.hot_price = in.readString();
        this.price = in.readString();
        this.sale_num = in.readString();
        this.Id = in.readString();
        this.type = in.readString();
        this.stat_time = in.readString();
        this.expire_time = in.readString();
        this.rule = in.readString();
        this.use_time = in.readString();
        this.suit_man = in.readString();
        this.suit_range = in.readString();
        this.hint = in.readString();
        this.remain = in.readString();
        this.c_uid = in.readString();
        this.cybercafe_name = in.readString();
        this.hot_order = in.readString();
        this.status = in.readString();
        this.pay_status = in.readString();
        this.code = in.readString();
        this.pay_time = in.readString();
        this.order_time = in.readString();
        this.wx_order = in.readString();
        this.pay_sta = in.readString();
        this.is_comment = in.readString();
        this.leixing = in.readString();
        this.tag = in.createTypedArrayList(Tag.CREATOR);
        this.logo = in.readString();
        this.name = in.readString();
        this.distance = in.readString();
        this.id = in.readString();
    }

    /**
     * CREATOR is the static field the Parcel framework looks up to rebuild HotSale objects;
     * newArray only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<HotSale> CREATOR = new Parcelable.Creator<HotSale>() {
        public HotSale createFromParcel(Parcel source) {
            return new HotSale(source);
        }

        public HotSale[] newArray(int size) {
            return new HotSale[size];
        }
    };
}
