/*
 * Response wrapper whose data list holds one page of hot sale items.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * One page of hot sale items.
 */
public class HotSaleArray extends Bean {

    public ArrayList<HotSale> data;

    public HotSaleArray() {
    }
}
