/*
 * Response holder for one hot sale order, keeping pay_status as a string.
 */
package com.lormenia.qwb.model;

/**
 * Detail of a hot sale order; pay_status is the payment state code.
 */
public class HotSaleDetail extends Bean {

    public String pay_status;

    public HotSaleDetail() {
    }
}
