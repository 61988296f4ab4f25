/*
 * Response wrapper whose data field carries the home page content.
 */
package com.lormenia.qwb.model;

/**
 * Home page response.
 */
public class HomePageInfo extends Bean {

    public HomePageDatas data;

    public HomePageInfo() {
    }
}
