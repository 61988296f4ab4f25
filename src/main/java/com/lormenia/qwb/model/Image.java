/*
 * Plain holder for one picked image with no behaviour of its own. Each constructor fills only the
 * fields it takes, and isAddIcon stays false unless it is set directly.
 */
package com.lormenia.qwb.model;

/**
 * An image picked for upload: local path, file name and size. isAddIcon marks the "add" cell of a picker grid.
 */
public class Image {

    public String path;
    public String name;
    public long size;
    public boolean isAddIcon;

    public Image() {
    }

    /**
     * Leaves name null and size 0.
     */
    public Image(String path) {
        this.path = path;
    }

    public Image(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }
}
