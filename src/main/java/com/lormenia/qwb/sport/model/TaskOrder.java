/*
 * Order list holder with only data mapped. Unlike Task it declares no constructor, so Java
 * supplies the default one, and its rows are not Parcelable.
 */
package com.lormenia.qwb.sport.model;

import java.util.List;

/**
 * Task orders.
 */
public class TaskOrder {

    public List<DataBean> data;


    /**
     * One task order.
     */
    public static class DataBean {

        public String id;
        public String title;
        public String order_num;
        public String money;
        public String cy_name;
        /** Why the order did not pass review. */
        public String reason;

        public DataBean() {
        }
    }
}
