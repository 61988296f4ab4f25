package com.lormenia.qwb.callback;

import com.lormenia.qwb.listener.OnItemCheckedListener;

/**
 * Told by a list adapter when the check box of a row changes.
 */
public interface AdapterListener extends OnItemCheckedListener {
}
