/*
 * Base type for server responses, holding resultCode, msg and minVer, with Parcel support.
 * Subclasses call Bean(Parcel) and super.writeToParcel before handling their own fields. That way
 * these three values lead the parcel, in the order minVer, msg, resultCode.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Bean implements Parcelable {
    /**
     * Only 100 means the request succeeded; anything else means msg carries the text to show.
     */
    public int resultCode;                  //	整型	返回	100成功；0或其他请求异常后为为msg的提示内容
    public String msg;
    public String minVer;

    public Bean() {
    }

    /**
     * Reads minVer, msg, then resultCode, matching writeToParcel; subclasses depend on this
     * leading block keeping its size and order.
     */
    public Bean(Parcel in) {
        minVer = in.readString();
        msg = in.readString();
        resultCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Bean{" +
                "ver=" + minVer +
                "resultCode=" + resultCode +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(minVer);
        dest.writeString(msg);
        dest.writeInt(resultCode);
    }

}
