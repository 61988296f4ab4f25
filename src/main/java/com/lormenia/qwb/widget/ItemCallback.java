/*
 * Chains three default methods so a click reported through onItemClick reaches whichever of
 * onItemPicked or select an implementer overrides; select does nothing by default.
 */
package com.lormenia.qwb.widget;

/**
 * Receives the item picked in a list widget and its position. Callers invoke onItemClick;
 * implementers override the one name they use, the others pass the call along.
 */
public interface ItemCallback {

    default void onItemClick(Object item, int position) {
        onItemPicked(item, position);
    }

    default void onItemPicked(Object item, int position) {
        select(item, position);
    }

    default void select(Object item, int position) {
    }
}
