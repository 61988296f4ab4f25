/*
 * Response wrapper whose data field holds one net bar record.
 */
package com.lormenia.qwb.model;

/**
 * Detail response of one net bar.
 */
public class NetBarDetails extends Bean {

    public NetBar data;

    public NetBarDetails() {
    }
}
