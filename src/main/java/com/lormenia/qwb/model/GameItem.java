/*
 * Plain holder of a game name and link, with no Parcelable support.
 */
package com.lormenia.qwb.model;

/**
 * A game entry of the home page.
 */
public class GameItem {

    public String game_name;
    public String game_link;

    public GameItem() {
    }
}
