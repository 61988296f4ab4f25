/*
 * Takes the upload result for the company licence, stores the first returned key on the first
 * picture view, then submits the form with the whole list.
 */
package com.lormenia.qwb.sport.fragment;

import com.lormenia.qwb.service.UploadTask;

import java.util.ArrayList;

/**
 * Key of the company form's uploaded licence picture: kept on the picture, then the form is sent
 * (which reports a failed upload when there is no key).
 */
class CompanyUploadCallback implements UploadTask.AsyncProcessCallback {

    private final SportAuthPromotionQuotientFragment fragment;

    CompanyUploadCallback(SportAuthPromotionQuotientFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void process(ArrayList<String> pathList) {
        // An empty list leaves the picture's previous key in place, and submitCompanyInfo still
        // runs with the empty list.
        if (pathList.size() > 0) {
            fragment.pictureViews.get(0).setQiniuKey(pathList.get(0));
        }
        fragment.submitCompanyInfo(pathList);
    }
}
