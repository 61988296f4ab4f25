/*
 * Wraps a list of Inform entries and renders them as JSON-style text. Each entry's own toString
 * output is joined inside a data array.
 */
package com.lormenia.qwb.model;

import com.lormenia.qwb.adapter.ItemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformList {
    public List<Inform> data;

    public InformList() {
        data = new ArrayList<>();
    }

    /**
     * Takes whatever list adapter.getItems() returns as data.
     */
    public InformList(ItemListAdapter<Inform> adapter) {
        data = adapter.getItems();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("{" + "\"data\""
                + ":" + "[");
        // With two entries A and B this yields {"data":[A,B]}. With no entries it returns an empty
        // string, not an empty array.
        int size = data.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (i < (size - 1)) {
                    sb.append(data.get(i).toString() + ",");
                } else {
                    sb.append(data.get(i).toString() + "]}");
                }
            }
            return sb.toString();
        } else
            return "";
    }
}
