/*
 * Holder for one home page module entry, keeping only its module string.
 */
package com.lormenia.qwb.model;

/**
 * A battle god (mars) module entry of the home page.
 */
public class MarsItem {

    public String module;

    public MarsItem() {
    }
}
