/*
 * Parcelable tree for one competition's detail. CompetitionDetail holds a DataBean and a list of
 * TableBean; DataBean holds an InfoBean plus lists of MatchaddressBean and TeamBean; each
 * MatchaddressBean holds a list of AddrBean. Every level writes its own fields and then delegates
 * to its children, and each Parcel constructor reads the same layout back through the children's
 * CREATOR or class loader, so a change at any level must be mirrored on both sides. Matchaddress
 * and CompetitionTeams are response wrappers that reuse the nested types and override none of
 * Bean's parcel methods.
 */
package com.lormenia.qwb.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Detail of one competition: info, match dates with their net bars, teams and tables.
 * Parcel layout is Bean's fields, then data, then tables.
 */
public class CompetitionDetail extends Bean implements Parcelable {

    /**
     * This single nested object is parcelled with writeParcelable, so a null data survives the
     * round trip as null.
     */
    public DataBean data;
    public List<TableBean> tables;

    public CompetitionDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Bean's fields go first to match super(in) in the constructor; data and then tables
        // follow in that order.
        super.writeToParcel(dest, flags);
        // writeParcelable records the concrete class name before the content, and readParcelable
        // needs that name to find the CREATOR.
        dest.writeParcelable(this.data, flags);
        dest.writeTypedList(this.tables);
    }

    protected CompetitionDetail(Parcel in) {
        super(in);
        // DataBean's class loader lets readParcelable resolve the class name that writeParcelable
        // recorded.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
        this.tables = in.createTypedArrayList(TableBean.CREATOR);
    }

    public static final Parcelable.Creator<CompetitionDetail> CREATOR = new CompetitionDetailCreator();

    /**
     * Competition info, match dates and signed-up teams.
     */
    public static class DataBean implements Parcelable {

        public InfoBean info;
        /**
         * Match dates in the order received; each entry carries its own list of hosting bars.
         */
        public List<MatchaddressBean> matchaddress;
        public List<TeamBean> team;

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // info is written as a Parcelable together with its class name, then the two typed
            // lists follow; the constructor reads info with InfoBean's loader and the lists with
            // their CREATORs, in the same order.
            dest.writeParcelable(this.info, flags);
            dest.writeTypedList(this.matchaddress);
            dest.writeTypedList(this.team);
        }

        protected DataBean(Parcel in) {
            this.info = in.readParcelable(InfoBean.class.getClassLoader());
            this.matchaddress = in.createTypedArrayList(MatchaddressBean.CREATOR);
            this.team = in.createTypedArrayList(TeamBean.CREATOR);
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new CompetitionDetailDataBeanCreator();

        /**
         * Competition info. sta is the state (1, 2, 3), issign 1 when the user signed up.
         */
        public static class InfoBean implements Parcelable {

            public String name;
            public String content;
            public String img;
            /**
             * sta and issign are strings, so a check for a state or for sign-up compares text such
             * as "1", not an int.
             */
            public String sta;
            public String issign;
            public String teamnum;
            public String days;

            public InfoBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Seven strings in declaration order; the Parcel constructor below reads them in
                // the identical order.
                dest.writeString(this.name);
                dest.writeString(this.content);
                dest.writeString(this.img);
                dest.writeString(this.sta);
                dest.writeString(this.issign);
                dest.writeString(this.teamnum);
                dest.writeString(this.days);
            }

            protected InfoBean(Parcel in) {
                this.name = in.readString();
                this.content = in.readString();
                this.img = in.readString();
                this.sta = in.readString();
                this.issign = in.readString();
                this.teamnum = in.readString();
                this.days = in.readString();
            }

            public static final Parcelable.Creator<InfoBean> CREATOR = new CompetitionDetailDataBeanInfoBeanCreator();
        }

        /**
         * One match date (ctime) in a region; selectable 1 when a bar may be chosen.
         */
        public static class MatchaddressBean implements Parcelable {

            public String id;
            public String ctime;
            public String c_region;
            public String selectable;
            public List<AddrBean> addr;

            public MatchaddressBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.ctime);
                dest.writeString(this.c_region);
                dest.writeString(this.selectable);
                // The AddrBean list is written last, after the four strings, and read last with
                // AddrBean.CREATOR; each bar's isSelected flag travels inside it.
                dest.writeTypedList(this.addr);
            }

            protected MatchaddressBean(Parcel in) {
                this.id = in.readString();
                this.ctime = in.readString();
                this.c_region = in.readString();
                this.selectable = in.readString();
                this.addr = in.createTypedArrayList(AddrBean.CREATOR);
            }

            public static final Parcelable.Creator<MatchaddressBean> CREATOR = new CompetitionDetailDataBeanMatchaddressBeanCreator();

            /**
             * A net bar hosting the match. isSelected is the local choice.
             */
            public static class AddrBean implements Parcelable {

                public String barid;
                public String barname;
                public String baraddress;
                /**
                 * Local flag that is false on a new AddrBean; it is parcelled with the bar, so a
                 * rebuilt copy keeps the choice.
                 */
                public boolean isSelected;

                public AddrBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.barid);
                    dest.writeString(this.barname);
                    dest.writeString(this.baraddress);
                    // The boolean travels as a single byte: 1 for true, 0 for false.
                    dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
                }

                protected AddrBean(Parcel in) {
                    this.barid = in.readString();
                    this.barname = in.readString();
                    this.baraddress = in.readString();
                    // Any nonzero byte reads back as true, so the 1 or 0 written above round-trips
                    // exactly.
                    this.isSelected = in.readByte() != 0;
                }

                public static final Parcelable.Creator<AddrBean> CREATOR = new CompetitionDetailDataBeanMatchaddressBeanAddrBeanCreator();
            }
        }

        /**
         * A team (corps). corps_sa is the certification state; isSelected is the local choice.
         */
        public static class TeamBean implements Parcelable {

            public String id;
            public String corps_name;
            public String corps_logo;
            /**
             * corps_sa and pnum stay as the strings received; nothing here validates or converts
             * them.
             */
            public String corps_sa;
            public String leader;
            public String pnum;
            /**
             * Local selection flag like AddrBean's: false by default and carried through the
             * parcel as a byte.
             */
            public boolean isSelected;

            public TeamBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.corps_name);
                dest.writeString(this.corps_logo);
                dest.writeString(this.corps_sa);
                dest.writeString(this.leader);
                dest.writeString(this.pnum);
                // Written last to match the constructor's final readByte; inserting a field before
                // it on one side only would corrupt the flag.
                dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
            }

            protected TeamBean(Parcel in) {
                this.id = in.readString();
                this.corps_name = in.readString();
                this.corps_logo = in.readString();
                this.corps_sa = in.readString();
                this.leader = in.readString();
                this.pnum = in.readString();
                this.isSelected = in.readByte() != 0;
            }

            public static final Parcelable.Creator<TeamBean> CREATOR = new CompetitionDetailDataBeanTeamBeanCreator();
        }
    }

    /**
     * A tab of the detail page: index picks the page kind, title labels it.
     */
    public static class TableBean implements Parcelable {

        /**
         * index stays a string, so any page choice made from it has to compare the text or parse
         * it first.
         */
        public String index;
        public String title;

        public TableBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // index, then title, mirrored by the constructor's reads.
            dest.writeString(this.index);
            dest.writeString(this.title);
        }

        protected TableBean(Parcel in) {
            this.index = in.readString();
            this.title = in.readString();
        }

        public static final Parcelable.Creator<TableBean> CREATOR = new CompetitionDetailTableBeanCreator();
    }

    /**
     * Match dates response.
     */
    public static class Matchaddress extends Bean {

        /**
         * Reuses MatchaddressBean so that a separate dates response fills the same types the
         * detail page uses; it overrides none of Bean's parcel methods.
         */
        public List<DataBean.MatchaddressBean> data;

        public Matchaddress() {
        }
    }

    /**
     * Teams response.
     */
    public static class CompetitionTeams extends Bean {

        /**
         * Same pattern for teams: TeamBean entries start with isSelected false until it is set
         * locally.
         */
        public List<DataBean.TeamBean> data;

        public CompetitionTeams() {
        }
    }
}
