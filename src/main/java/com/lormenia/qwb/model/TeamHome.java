/*
 * Holds one CorpBean and a list of DataBean entries, carried through a Parcel after the Bean
 * superclass part. writeToParcel writes superclass data, then corp, then the list, and the Parcel
 * constructor reads them in that order. CorpBean and DataBean each write and read their strings in
 * declaration order. The nested CREATOR fields point to creator classes in this package, which
 * call the protected Parcel constructors.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeamHome extends Bean implements Parcelable {

    /**
     * Written with writeParcelable; on read, the class loader that is passed lets the stored class
     * name resolve to CorpBean.CREATOR, and a null corp comes back as null.
     */
    public CorpBean corp;
    /**
     * Written as a typed list with no class names, so every element is read with DataBean.CREATOR;
     * a null list comes back as null.
     */
    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass first, then corp, then data; the Parcel constructor depends on exactly this
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.corp, flags);
        dest.writeTypedList(this.data);
    }

    public TeamHome() {
    }

    protected TeamHome(Parcel in) {
        super(in);
        this.corp = in.readParcelable(CorpBean.class.getClassLoader());
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Creator<TeamHome> CREATOR = new TeamHomeCreator();

    /**
     * Eight string fields, all passed through unchanged. writeToParcel and the Parcel constructor
     * list them in the same order and must be changed together.
     */
    public static class CorpBean implements Parcelable {

        public String id;
        public String corps_name;
        public String corps_logo;
        public String corps_present;
        public String corps_fans;
        public String ismycorp;
        public String islike;
        public String ishastop;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.corps_name);
            dest.writeString(this.corps_logo);
            dest.writeString(this.corps_present);
            dest.writeString(this.corps_fans);
            dest.writeString(this.ismycorp);
            dest.writeString(this.islike);
            dest.writeString(this.ishastop);
        }

        public CorpBean() {
        }

        protected CorpBean(Parcel in) {
            this.id = in.readString();
            this.corps_name = in.readString();
            this.corps_logo = in.readString();
            this.corps_present = in.readString();
            this.corps_fans = in.readString();
            this.ismycorp = in.readString();
            this.islike = in.readString();
            this.ishastop = in.readString();
        }

        public static final Creator<CorpBean> CREATOR = new TeamHomeCorpBeanCreator();
    }

    /**
     * Nine string fields, parceled in declaration order. Unlike TeamDynamicDetail.DynamicBean, it
     * has commentnum instead of comnum, lacks corps_logo and read, and orders its fields
     * differently.
     */
    public static class DataBean implements Parcelable {

        public String id;
        public String dynamic_content;
        public String istop;
        public String dynamic_ctime;
        public String dynamic_img;
        public String laud;
        public String corps_name;
        public String islike;
        public String commentnum;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.dynamic_content);
            dest.writeString(this.istop);
            dest.writeString(this.dynamic_ctime);
            dest.writeString(this.dynamic_img);
            dest.writeString(this.laud);
            dest.writeString(this.corps_name);
            dest.writeString(this.islike);
            dest.writeString(this.commentnum);
        }

        public DataBean() {
        }

        /**
         * Reads back in the order writeToParcel used; reordering either side misaligns every later
         * string.
         */
        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.dynamic_content = in.readString();
            this.istop = in.readString();
            this.dynamic_ctime = in.readString();
            this.dynamic_img = in.readString();
            this.laud = in.readString();
            this.corps_name = in.readString();
            this.islike = in.readString();
            this.commentnum = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new TeamHomeDataBeanCreator();
    }
}
