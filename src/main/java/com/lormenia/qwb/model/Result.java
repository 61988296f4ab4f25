/*
 * Plain result holder with an int code and a description string.
 */
package com.lormenia.qwb.model;

/**
 * Generic result: rc 0 is success, desc describes the failure.
 */
public class Result {

    public int rc;
    public String desc;

    public Result() {
    }
}
