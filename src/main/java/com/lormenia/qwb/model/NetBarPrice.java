/*
 * One price row for a net bar: a name, two price strings and a unit. They are parcelled as four
 * strings in declaration order, with no superclass fields.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NetBarPrice implements Parcelable {
	public String name;
	public String price_tmp;
	public String price_vip;
	public String unit;

	public NetBarPrice() {

	}

	/**
	 * Reads name, price_tmp, price_vip and unit in the same order writeToParcel writes them.
	 */
	protected NetBarPrice(Parcel in) {
		name = in.readString();
		price_tmp = in.readString();
		price_vip = in.readString();
		unit = in.readString();
	}

	public static final Creator<NetBarPrice> CREATOR = new Creator<NetBarPrice>() {
		@Override
		public NetBarPrice createFromParcel(Parcel in) {
			return new NetBarPrice(in);
		}

		@Override
		public NetBarPrice[] newArray(int size) {
			return new NetBarPrice[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(price_tmp);
		dest.writeString(price_vip);
		dest.writeString(unit);
	}
}
