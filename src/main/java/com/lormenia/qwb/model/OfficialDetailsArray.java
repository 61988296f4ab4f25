/*
 * Holds a list of OfficialDetails in its public data field, which is null until something assigns
 * it.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * Official activities list.
 */
public class OfficialDetailsArray extends Bean {

    public ArrayList<OfficialDetails> data;

    public OfficialDetailsArray() {
    }
}
