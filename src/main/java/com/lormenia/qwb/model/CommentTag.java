/*
 * Response wrapper whose data is a plain list of tag name strings.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * Comment tag names offered (or saved) for an order estimate.
 */
public class CommentTag extends Bean {

    public ArrayList<String> data;

    public CommentTag() {
    }
}
