/*
 * Response wrapper that adds a list of BannerData to Bean's fields; data stays null until it is
 * set.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * Banner response: the banner groups of the requested position, first group shown.
 */
public class Banner extends Bean {

    public ArrayList<BannerData> data;

    public Banner() {
    }
}
