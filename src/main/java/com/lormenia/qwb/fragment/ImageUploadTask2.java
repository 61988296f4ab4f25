/*
 * Compresses the fragment's selected images off the main thread, then starts one upload per
 * compressed file. onPreExecute shows the loading dialog. doInBackground compresses selectedPaths
 * as MARS_IMAGES for the current user's uid. onPostExecute uploads each file under a freshly built
 * name with the fragment's uploadToken, and gives each upload a QiniuUploadCallback that reports
 * back to the fragment.
 */
package com.lormenia.qwb.fragment;

import android.os.AsyncTask;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.utils.ImageType;
import com.lormenia.qwb.utils.ImageUtils;

import java.io.File;
import java.util.List;

/**
 * Compresses and uploads the selected images.
 */
class ImageUploadTask2 extends AsyncTask<Void, Void, List<File>> {

    final NetbarEstimateFragment fragment;

    ImageUploadTask2(NetbarEstimateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<File> doInBackground(Void... voids) {
        return ImageUtils.compressImages(fragment.selectedPaths,
                ImageType.MARS_IMAGES, QwbApp.getInstance().getUserInfo().uid);
    }

    @Override
    protected void onPostExecute(List<File> files) {
        super.onPostExecute(files);
        for (File file : files) {
            ImageUtils.uploadFile(file,
                    ImageUtils.buildImageName(QwbApp.getInstance().getUserInfo().uid, ImageType.MARS_IMAGES),
                    fragment.uploadToken, new QiniuUploadCallback(this));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.loadingDialog.show();
    }
}
