/*
 * Receives the upload keys for the licence picture, stores the first key on the first picture
 * view, and always submits the form, whether or not a key came back.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.service.UploadTask;

import java.util.ArrayList;

/**
 * Key of the net bar form's uploaded licence picture: kept on the picture, then the form is sent
 * (which reports a failed upload when there is no key).
 */
class UploadResultCallback implements UploadTask.AsyncProcessCallback {

    private final SportAuthNetbarFragment fragment;

    UploadResultCallback(SportAuthNetbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void process(ArrayList<String> pathList) {
        // Only the first key is set on a view; the whole pathList is then passed on to
        // submitAuthInfo unchanged.
        if (pathList.size() > 0) {
            fragment.pictureViews.get(0).setQiniuKey(pathList.get(0));
        }
        SportAuthNetbarFragment.submitAuthInfo(fragment, pathList);
    }
}
