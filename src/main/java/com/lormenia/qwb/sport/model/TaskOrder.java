package com.lormenia.qwb.sport.model;

/**
 * Task orders.
 */
public class TaskOrder {


    /**
     * One task order.
     */
    public static class DataBean {

        public String id;

        public DataBean() {
        }
    }
}
