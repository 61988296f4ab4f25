/*
 * Inherits all reply handling from NearbyCallback and adds no behaviour of its own.
 */
package com.lormenia.qwb.sport.fragment;

/**
 * Reply of a venue keyword search (ac=search type=keyword): handled like a page of nearby venues.
 */
class SearchNetBarCallback extends NearbyCallback {

    SearchNetBarCallback(TaskSearchNetBatFragment fragment, String tag) {
        super(fragment, tag);
    }
}
