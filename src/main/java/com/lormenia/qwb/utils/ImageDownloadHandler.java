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

/**
 * Loads the returned URL into the view and stores it in imageCache. The stored URL carries
 * &attname=fileName, or &attname=key_fileName when key is set.
 */
final class ImageDownloadHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final String key;
    final ImageLoader loader;
    final String fileName;
    final ImageView view;
    final DisplayImageOptions options;
    final ImageLoadingListener listener;

    ImageDownloadHandler(String str, ImageLoader imageLoader, String str2, ImageView imageView, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        this.key = str;
        this.loader = imageLoader;
        this.fileName = str2;
        this.view = imageView;
        this.options = displayImageOptions;
        this.listener = imageLoadingListener;
    }

    @Override
    public void onSuccess(int i, Header[] headerArr, byte[] bArr) {
        String str = new String(bArr);
        Logger.logError(str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Other result codes leave the view untouched.
            if (jSONObject.has("resultCode") && jSONObject.getInt("resultCode") == 100) {
                String string = jSONObject.getString("downloadUrl");
                if (TextUtils.isEmpty(this.key)) {
                    this.loader.displayImage(string + "&attname=" + this.fileName, new ImageViewAware(this.view, false), this.options, this.listener);
                    ImageUtils.imageCache.setString(this.fileName, string + "&attname=" + this.fileName);
                    return;
                }
                this.loader.displayImage(string + "&attname=" + this.key + "_" + this.fileName, new ImageViewAware(this.view, false), this.options, this.listener);
                // The cache key key_fileName is the one ImageUtils.displayImage looks up when a
                // prefix is given.
                ImageUtils.imageCache.setString(this.key + "_" + this.fileName, string + "&attname=" + this.key + "_" + this.fileName);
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
        Logger.logError(ImageUtils.appContext.getString(R.string.net_error));
    }
}
