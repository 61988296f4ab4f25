/*
 * Holds one OfficialDetails in its public data field, null until assigned.
 */
package com.lormenia.qwb.model;

/**
 * One official activity.
 */
public class OfficialDetailsObj extends Bean {

    public OfficialDetails data;

    public OfficialDetailsObj() {
    }
}
