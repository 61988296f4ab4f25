/*
 * Wraps one page of hot-sale orders for Android Parcel transport. It holds a PageEntity with total
 * row and page counts kept as strings, and a list of DataEntity rows, each with order time, cafe
 * name, logo, item name, order number, price, code, and start and expire times. All three types
 * extend Bean and write Bean's state before their own fields, and each Parcel constructor reads in
 * exactly the order its writeToParcel wrote. New instances come only from the Parcel constructors
 * and CREATOR, because no other constructor is declared.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HotSaleOrder extends Bean implements Parcelable {

    private PageEntity page;

    public List<DataEntity> data;

    protected HotSaleOrder(Parcel in) {
        super(in);
        // readParcelable pairs with writeParcelable in writeToParcel. It must run after super(in)
        // and before the data list is read, to match the write order.
        this.page = in.readParcelable(PageEntity.class.getClassLoader());
        this.data = in.createTypedArrayList(DataEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // page is handed the caller's flags, which PageEntity passes on to Bean's writeToParcel.
        dest.writeParcelable(this.page, flags);
        dest.writeTypedList(this.data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<HotSaleOrder> CREATOR = new Parcelable.Creator<HotSaleOrder>() {
        public HotSaleOrder createFromParcel(Parcel source) {
            return new HotSaleOrder(source);
        }

        public HotSaleOrder[] newArray(int size) {
            return new HotSaleOrder[size];
        }
    };


    public static class PageEntity extends Bean implements Parcelable {

        /**
         * The row and page totals arrive as strings, so callers must parse them before doing any
         * arithmetic.
         */
        private String totalRows;
        private String totalPage;

        protected PageEntity(Parcel in) {
            super(in);
            this.totalRows = in.readString();
            this.totalPage = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.totalRows);
            dest.writeString(this.totalPage);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<PageEntity> CREATOR = new Parcelable.Creator<PageEntity>() {
            public PageEntity createFromParcel(Parcel source) {
                return new PageEntity(source);
            }

            public PageEntity[] newArray(int size) {
                return new PageEntity[size];
            }
        };
    }

    /**
     * One order row. Its nine string fields are parceled after Bean's state in declaration order,
     * and the read side mirrors that order exactly.
     */
    public static class DataEntity extends Bean implements Parcelable {
        public String order_time;
        public String cybercafe_name;
        public String logo;
        public String hot_name;
        public String hot_order;
        public String price;
        public String code;
        public String stat_time;
        public String expire_time;

        protected DataEntity(Parcel in) {
            super(in);
            this.order_time = in.readString();
            this.cybercafe_name = in.readString();
            this.logo = in.readString();
            this.hot_name = in.readString();
            this.hot_order = in.readString();
            this.price = in.readString();
            this.code = in.readString();
            this.stat_time = in.readString();
            this.expire_time = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(this.order_time);
            dest.writeString(this.cybercafe_name);
            dest.writeString(this.logo);
            dest.writeString(this.hot_name);
            dest.writeString(this.hot_order);
            dest.writeString(this.price);
            dest.writeString(this.code);
            dest.writeString(this.stat_time);
            dest.writeString(this.expire_time);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * HotSaleOrder's constructor uses this through createTypedArrayList to rebuild each row of
         * data.
         */
        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            public DataEntity[] newArray(int size) {
                return new DataEntity[size];
            }
        };
    }
}
