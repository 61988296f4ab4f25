/*
 * Receives the reply to the get_downloadUrl_key_css request made by ImageUtils.loadRemoteImage,
 * shows the image it points to and remembers the URL. On resultCode 100 the downloadUrl gets
 * &attname= plus the name appended. That full URL goes to the ImageLoader for the view and is
 * stored in ImageUtils.imageCache, where displayImage looks next time. Other codes, missing
 * fields, parse errors and network failures only log.
 */
package com.lormenia.qwb.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ImageDownloadHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    /**
     * The style passed in by loadRemoteImage. When it is empty, the cache key and attname are
     * fileName alone; otherwise they are key_fileName.
     */
    final String key;
    final ImageLoader loader;
    final String fileName;
    final ImageView view;
    final DisplayImageOptions options;
    final ImageLoadingListener listener;

    ImageDownloadHandler(String key, ImageLoader imageLoader, String fileName, ImageView imageView, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        this.key = key;
        this.loader = imageLoader;
        this.fileName = fileName;
        this.view = imageView;
        this.options = displayImageOptions;
        this.listener = imageLoadingListener;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        String response = new String(bArr);
        Logger.logError(response);
        try {
            JSONObject jSONObject = new JSONObject(response);
            // Checking has first keeps getInt from throwing, so a reply without resultCode simply
            // does nothing.
            if (jSONObject.has("resultCode") && jSONObject.getInt("resultCode") == 100) {
                String downloadUrl = jSONObject.getString("downloadUrl");
                if (TextUtils.isEmpty(this.key)) {
                    // Example: URL U, fileName a.png and an empty key give U&attname=a.png, which
                    // is displayed and also stored under a.png.
                    this.loader.displayImage(downloadUrl + "&attname=" + this.fileName, new ImageViewAware(this.view, false), this.options, this.listener);
                    ImageUtils.imageCache.setString(this.fileName, downloadUrl + "&attname=" + this.fileName);
                    // Returning here keeps the keyed branch below from also running.
                    return;
                }
                this.loader.displayImage(downloadUrl + "&attname=" + this.key + "_" + this.fileName, new ImageViewAware(this.view, false), this.options, this.listener);
                ImageUtils.imageCache.setString(this.key + "_" + this.fileName, downloadUrl + "&attname=" + this.key + "_" + this.fileName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.logError(e.toString());
        } catch (Exception e2) {
            Logger.logError(e2.toString());
        }
    }

    @Override
    public void onFailure(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        // Only the net_error text is logged; the view is left as it was.
        Logger.logError(ImageUtils.appContext.getString(R.string.net_error));
    }
}
