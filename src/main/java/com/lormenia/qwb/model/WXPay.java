/*
 * Response wrapper whose data field carries the payment parameters.
 */
package com.lormenia.qwb.model;

/**
 * WeChat pay order response; data carries the prepay parameters.
 */
public class WXPay extends Bean {

    public WXPayData data;

    public WXPay() {
    }
}
