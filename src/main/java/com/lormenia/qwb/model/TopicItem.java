/*
 * Holder for one home page topic entry, keeping only its group topic name.
 */
package com.lormenia.qwb.model;

/**
 * A topic entry of the home page.
 */
public class TopicItem {

    public String group_topic_name;

    public TopicItem() {
    }
}
