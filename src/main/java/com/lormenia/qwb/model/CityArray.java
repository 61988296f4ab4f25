/*
 * Response with three City lists: data, hot and common. It adds no Parcel code beyond Bean's.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

public class CityArray extends Bean{
    public ArrayList<City> data;  //城市开通信息
    public ArrayList<City> hot;  //热门城市
    public ArrayList<City> common;
}
