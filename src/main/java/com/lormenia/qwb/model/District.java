/*
 * Plain holder of four public fields: id, initials, parent_id and area_name. It has no Parcel
 * support and no logic.
 */
package com.lormenia.qwb.model;

public class District {

    public int id;
    public String initials;
    public int parent_id;
    public String area_name;

}
