/*
 * Response wrapper whose data list holds one page of seat orders.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * One page of seat orders.
 */
public class OrderArray extends Bean {

    public ArrayList<Order> data;

    public OrderArray() {
    }
}
