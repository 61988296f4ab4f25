package com.lormenia.qwb.fragment;

/**
 * The item selection listener.
 */
public interface SelectListener {

    /**
     * Called when an item is selected.
     * @param obj  the selected item.
     */
    void select(Object obj, int type);

}
