/*
 * Declares no fields of its own, so all of its content comes from Bean.
 */
package com.lormenia.qwb.model;

/**
 * Response of a password change / reset; only resultCode and msg are read.
 */
public class ChangePassWordInfo extends Bean {


    public ChangePassWordInfo() {
    }
}
