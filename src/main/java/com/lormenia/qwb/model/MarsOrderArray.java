/*
 * Response wrapper whose data list holds one page of battle god orders.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * One page of battle god (mars) orders.
 */
public class MarsOrderArray extends Bean {

    public ArrayList<MarsOrder> data;

    public MarsOrderArray() {
    }
}
