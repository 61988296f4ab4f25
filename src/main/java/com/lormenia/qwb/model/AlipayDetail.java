/*
 * Response wrapper that adds a single Alipay data field to Bean's fields.
 */
package com.lormenia.qwb.model;

/**
 * Alipay order response; data carries the signed order string.
 */
public class AlipayDetail extends Bean {

    public Alipay data;

    public AlipayDetail() {
    }
}
