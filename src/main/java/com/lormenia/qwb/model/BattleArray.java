/*
 * Response wrapper that adds a list of Battle entries to Bean's fields.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * One page of battles (appointments / matches).
 */
public class BattleArray extends Bean {

    public ArrayList<Battle> data;

    public BattleArray() {
    }
}
