/*
 * Adds a list of strings, data, to the fields inherited from Bean.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

public class StringArray extends Bean {

    public ArrayList<String> data;

    public StringArray() {
    }
}
