/*
 * Profit reply that can be written to and rebuilt from a Parcel. writeToParcel and the protected
 * constructors must read exactly the fields they write, in the same order and with the same types,
 * or later fields get the wrong values. Creation from a parcel goes through the CREATOR fields,
 * which hand off to separate creator classes.
 */
package com.lormenia.qwb.sport.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Profit summary with the bound personal (credit_card_*) and company (bank_card_*) accounts;
 * code 0 is success.
 */
public class SportMyProfit implements Parcelable {

    public int code;
    public DataEntity data;

    public SportMyProfit() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        // data is written as a nested Parcelable, and a null data is recorded as null and read
        // back as null.
        dest.writeParcelable(this.data, flags);
    }

    protected SportMyProfit(Parcel in) {
        this.code = in.readInt();
        // The DataEntity class loader lets readParcelable find the nested type's CREATOR.
        this.data = in.readParcelable(DataEntity.class.getClassLoader());
    }

    /**
     * Parcel looks up a public static field named CREATOR when it rebuilds an object.
     */
    public static final Parcelable.Creator<SportMyProfit> CREATOR = new SportMyProfitCreator();

    /**
     * type and status pick the account kind and its binding state; perbankinfo / combankinfo
     * are non-zero once the personal / company account is bound.
     */
    public static class DataEntity implements Parcelable {

        public String mymoney;
        public String type;
        public String status;
        public String perbankinfo;
        public String combankinfo;
        public String credit_card_user;
        public String credit_card_name;
        public String credit_card;
        public String bank_card_user;
        public String bank_card_name;
        public String bank_card;

        public DataEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Eleven strings are written in a fixed order; a new field must be added both here and
            // in the parcel constructor, at the same position.
            dest.writeString(this.mymoney);
            dest.writeString(this.type);
            dest.writeString(this.status);
            dest.writeString(this.perbankinfo);
            dest.writeString(this.combankinfo);
            dest.writeString(this.credit_card_user);
            dest.writeString(this.credit_card_name);
            dest.writeString(this.credit_card);
            dest.writeString(this.bank_card_user);
            dest.writeString(this.bank_card_name);
            dest.writeString(this.bank_card);
        }

        protected DataEntity(Parcel in) {
            // The reads follow the write order above, starting with mymoney and ending with
            // bank_card.
            this.mymoney = in.readString();
            this.type = in.readString();
            this.status = in.readString();
            this.perbankinfo = in.readString();
            this.combankinfo = in.readString();
            this.credit_card_user = in.readString();
            this.credit_card_name = in.readString();
            this.credit_card = in.readString();
            this.bank_card_user = in.readString();
            this.bank_card_name = in.readString();
            this.bank_card = in.readString();
        }

        public static final Parcelable.Creator<DataEntity> CREATOR = new SportMyProfitDataEntityCreator();
    }
}
