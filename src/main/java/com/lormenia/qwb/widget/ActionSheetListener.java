/*
 * The defaults chain onCancel to onDismiss to onComplete to onAction, which is empty, so
 * overriding any one of them catches every call that enters above it.
 */
package com.lormenia.qwb.widget;

/**
 * Told when an action sheet is cancelled. Callers invoke onCancel; implementers override the one
 * name they use, the others pass the call along.
 */
public interface ActionSheetListener {

    default void onCancel() {
        onDismiss();
    }

    default void onDismiss() {
        onComplete();
    }

    default void onComplete() {
        onAction();
    }

    default void onAction() {
    }
}
