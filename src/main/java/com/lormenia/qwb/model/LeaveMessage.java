/*
 * Response wrapper whose data list carries the preset leave-message keywords.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * Preset leave-message keywords.
 */
public class LeaveMessage extends Bean {

    public ArrayList<ItemLeaveMessage> data;

    public LeaveMessage() {
    }
}
