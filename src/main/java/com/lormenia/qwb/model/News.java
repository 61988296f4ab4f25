/*
 * Plain holders for the news page with no behaviour. News itself declares no fields, and only the
 * nested DataBean carries content. That content is a list of circles for the header and a list of
 * topics for the list below it. Both lists stay null until assigned.
 */
package com.lormenia.qwb.model;

import java.util.List;

/**
 * News page models: circles and topics.
 */
public class News {


    /**
     * News page data.
     */
    public static class DataBean {

        public List<CirclesBean> circles;
        public List<TopicsBean> topics;

        public DataBean() {
        }

        /**
         * A circle shown in the news header.
         */
        public static class CirclesBean {

            /**
             * Every field here is a string, including id.
             */
            public String id;
            public String ci_name;
            public String ci_image;

            public CirclesBean() {
            }
        }

        /**
         * A topic of the news list.
         */
        public static class TopicsBean {

            public String id;
            public String topic_name;

            public TopicsBean() {
            }
        }
    }
}
