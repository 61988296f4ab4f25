/*
 * Response wrapper that adds a list of Comment entries to Bean's fields.
 */
package com.lormenia.qwb.model;

import java.util.ArrayList;

/**
 * One page of comments or replies.
 */
public class CommentArray extends Bean {

    public ArrayList<Comment> data;

    public CommentArray() {
    }
}
