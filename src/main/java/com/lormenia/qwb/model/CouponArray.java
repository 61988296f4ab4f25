/*
 * Response wrapper that adds a list of Coupon entries to Bean's fields.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * One page of coupons.
 */
public class CouponArray extends Bean {

    public ArrayList<Coupon> data;

    public CouponArray() {
    }
}
