/*
 * Holder for one home page net bar entry: its id and name as strings.
 */
package com.lormenia.qwb.model;

/**
 * A net bar entry of the home page.
 */
public class NetbarItem {

    public String bar_id;
    public String bar_name;

    public NetbarItem() {
    }
}
