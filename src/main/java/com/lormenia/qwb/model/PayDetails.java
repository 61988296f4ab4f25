/*
 * Response wrapper whose data field holds the payment details item.
 */
package com.lormenia.qwb.model;

/**
 * Payment result details of one order.
 */
public class PayDetails extends Bean {

    public PayDetailsItem data;

    public PayDetails() {
    }
}
