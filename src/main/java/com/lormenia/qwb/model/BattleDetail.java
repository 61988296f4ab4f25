/*
 * Response wrapper that adds one Battle as data to Bean's fields.
 */
package com.lormenia.qwb.model;

/**
 * Detail response of one battle.
 */
public class BattleDetail extends Bean {

    public Battle data;

    public BattleDetail() {
    }
}
