/*
 * Text dialog adapter whose onCancel simply calls dismiss().
 */
package com.lormenia.qwb.fragment;

/**
 * Dismisses the dialog.
 */
class NetBarDialogCancel extends BaseMyTextDialogAdapter {

    final NetBarFragment fragment;

    NetBarDialogCancel(NetBarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
