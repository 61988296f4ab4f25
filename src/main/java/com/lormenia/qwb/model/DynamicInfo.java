/*
 * Plain holder with a single public field and no Parcelable support.
 */
package com.lormenia.qwb.model;

/**
 * One uploaded image of a released topic; a list of these is sent as the images JSON array.
 */
public class DynamicInfo {
    /** The key the upload stored the image under. */
    public String key;

    public DynamicInfo() {
    }
}
