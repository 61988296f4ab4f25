/*
 * Holder for one preset keyword, an entry of the leave-message list.
 */
package com.lormenia.qwb.model;

/**
 * One preset leave-message keyword.
 */
public class ItemLeaveMessage {

    public String keyword;

    public ItemLeaveMessage() {
    }
}
