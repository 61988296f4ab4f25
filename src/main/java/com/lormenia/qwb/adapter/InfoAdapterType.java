/*
 * Two row styles that a competition info adapter picks between.
 */
package com.lormenia.qwb.adapter;

/**
 * Row style of CompetitionInfoAdapter: Special for a competition's topics, VideoAndData for the
 * video and result-data lists.
 */
public enum InfoAdapterType {
    Special, VideoAndData
}
