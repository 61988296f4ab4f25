package com.lormenia.qwb.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.c.a.b.d_2;
import com.c.a.b.e.b_2;
import com.c.a.b.f.a_2;
import com.c.a.b.g_2;
import com.lormenia.qwb.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the returned URL into the view and stores it in imageCache. The stored URL carries
 * &attname=fileName, or &attname=key_fileName when key is set.
 */
final class ImageDownloadHandler extends com.a.a.a.i {
    final String key;
    final g_2 loader;
    final String fileName;
    final ImageView view;
    final d_2 options;
    final a_2 listener;

    ImageDownloadHandler(String str, g_2 imageLoader, String str2, ImageView imageView, d_2 displayImageOptions, a_2 imageLoadingListener) {
        this.key = str;
        this.loader = imageLoader;
        this.fileName = str2;
        this.view = imageView;
        this.options = displayImageOptions;
        this.listener = imageLoadingListener;
    }

    @Override
    public void a(int i, Header[] headerArr, byte[] bArr) {
        String str = new String(bArr);
        Logger.logError(str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Other result codes leave the view untouched.
            if (jSONObject.has("resultCode") && jSONObject.getInt("resultCode") == 100) {
                String string = jSONObject.getString("downloadUrl");
                if (TextUtils.isEmpty(this.key)) {
                    this.loader.a(string + "&attname=" + this.fileName, new b_2(this.view, false), this.options, this.listener);
                    ImageUtils.imageCache.setString(this.fileName, string + "&attname=" + this.fileName);
                    return;
                }
                this.loader.a(string + "&attname=" + this.key + "_" + this.fileName, new b_2(this.view, false), this.options, this.listener);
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
    public void a(int i, Header[] headerArr, byte[] bArr, Throwable th) {
        Logger.logError(ImageUtils.appContext.getString(R.string.net_error));
    }
}
