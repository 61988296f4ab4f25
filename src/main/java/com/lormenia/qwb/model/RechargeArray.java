/*
 * Response wrapper whose data list holds one page of recharge records.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * One page of recharge records.
 */
public class RechargeArray extends Bean {

    public ArrayList<Recharge> data;

    public RechargeArray() {
    }
}
