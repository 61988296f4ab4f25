package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Holds a list of team resumes: the inherited Bean fields plus DataBean entries with the contact
 * and profile strings of each applicant. Both levels are written to and read from a Parcel in
 * matching order, with the Bean fields first and then the list.
 */
public class MyTeamResume extends Bean implements Parcelable {
    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Bean fields go first so that super(in) in the Parcel constructor reads them back
        // first.
        super.writeToParcel(dest, flags);
        // A null list is written as a -1 length and read back as null.
        dest.writeTypedList(this.data);
    }

    public MyTeamResume() {
    }

    protected MyTeamResume(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    public static final Parcelable.Creator<MyTeamResume> CREATOR = new Parcelable.Creator<MyTeamResume>() {
        @Override
        public MyTeamResume createFromParcel(Parcel source) {
            return new MyTeamResume(source);
        }

        @Override
        public MyTeamResume[] newArray(int size) {
            return new MyTeamResume[size];
        }
    };

    /**
     * One applicant's resume summary. sex and birth are stored as the raw strings received, not as
     * parsed values.
     */
    public static class DataBean implements Parcelable {
        public String addtime;
        public String birth;
        public String email;
        public String id;
        public String img;
        public String position;
        public String sex;
        public String tel;
        public String username;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the reads in the Parcel constructor exactly, field for
            // field.
            dest.writeString(this.addtime);
            dest.writeString(this.birth);
            dest.writeString(this.email);
            dest.writeString(this.id);
            dest.writeString(this.img);
            dest.writeString(this.position);
            dest.writeString(this.sex);
            dest.writeString(this.tel);
            dest.writeString(this.username);
        }

        public DataBean() {
        }

        /**
         * Reads the fields in the same order they were written; a mismatch would shift every later
         * value.
         */
        protected DataBean(Parcel in) {
            this.addtime = in.readString();
            this.birth = in.readString();
            this.email = in.readString();
            this.id = in.readString();
            this.img = in.readString();
            this.position = in.readString();
            this.sex = in.readString();
            this.tel = in.readString();
            this.username = in.readString();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
