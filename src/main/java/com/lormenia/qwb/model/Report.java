/*
 * Holder for one chosen text; the second constructor sets content directly.
 */
package com.lormenia.qwb.model;

/**
 * A report (or picked option): content is the chosen text.
 */
public class Report {

    public String content;

    public Report() {
    }

    public Report(String content) {
        this.content = content;
    }
}
