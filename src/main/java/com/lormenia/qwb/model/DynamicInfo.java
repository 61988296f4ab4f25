package com.lormenia.qwb.model;

/**
 * One uploaded image of a released topic; a list of these is sent as the images JSON array.
 */
public class DynamicInfo {


    public DynamicInfo() {
    }
}
