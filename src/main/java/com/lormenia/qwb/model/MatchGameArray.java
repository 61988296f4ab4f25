/*
 * Response wrapper whose data list holds the games that can take orders.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * Games a user can take orders for.
 */
public class MatchGameArray extends Bean {

    public ArrayList<MatchGame> data;

    public MatchGameArray() {
    }
}
