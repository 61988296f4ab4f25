/*
 * Image categories; buildImageName puts the lowercased constant name, such as logo, into each
 * generated file name.
 */
package com.lormenia.qwb.utils;

public enum ImageType {
    GAME_ICONL, IMAGES, LOGO, WHLICENSE, NOTICEBG, BANNER_COMBIME, BANNER, HEAD_IMAGE, MARS_DYNAMIC, MARS_IMAGES, MATCHIMAGES, ACTIVE_IMAGE, START_PAGE
}
