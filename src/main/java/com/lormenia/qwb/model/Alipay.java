/*
 * Plain holder for a single string field, payinfo, with no parcel support.
 */
package com.lormenia.qwb.model;

/**
 * Alipay order: payinfo is the signed order string handed to the Alipay SDK.
 */
public class Alipay {

    public String payinfo;

    public Alipay() {
    }
}
