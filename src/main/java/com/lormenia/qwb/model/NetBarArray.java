/*
 * Wraps a list of NetBar entries plus a toast string and parcels them after Bean's fields.
 * toString renders the list as a JSON-like data array.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NetBarArray extends Bean implements Parcelable {

	/**
	 * Created up front because the Parcel constructor fills this existing list with readTypedList
	 * instead of creating a new one.
	 */
	public ArrayList<NetBar> data = new ArrayList<NetBar>();
	public String toast;

	public NetBarArray() {

	}

	public NetBarArray(Parcel in) {
		super(in);
		// The list is read before toast, matching writeToParcel.
		in.readTypedList(data, NetBar.CREATOR);
		toast = in.readString();
	}

	public static final Parcelable.Creator<NetBarArray> CREATOR = new Parcelable.Creator<NetBarArray>() {
		public NetBarArray createFromParcel(Parcel in) {
			return new NetBarArray(in);
		}
		
		public NetBarArray[] newArray(int size) {
			return new NetBarArray[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * With two bars A and B the result is {"data":[A,B]}. With an empty list it returns an empty
	 * string, and toast never appears in either case.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{\"data\":[");
		int netBarListSize = data.size();
		if (netBarListSize > 0) {
			for (int i = 0; i < netBarListSize; i++) {
				if (i < netBarListSize - 1) {
					sb.append((data.get(i).toString()) + ",");
				} else {
					sb.append((data.get(i).toString()) + "]" + "}");
				}
			}
			return sb.toString();
		} else
			return "";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(data);
		dest.writeString(toast);
	}
}
