/*
 * Static helpers for images behind the server's qiniu_upload action: naming and compressing local
 * pictures, getting an upload token, uploading, and showing remote images. Every display call
 * funnels into the six-argument displayImage. It reuses a stored download URL from imageCache only
 * when the loader's memory cache still holds the bitmap, and otherwise calls loadRemoteImage,
 * whose ImageDownloadHandler shows the image and writes the URL back. fetchUploadToken fills cache
 * with the upload token through UploadTokenHandler. fetchDownloadUrl fills imageCache through
 * DownloadUrlHandler without touching a view.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.ResultListener;
import com.lormenia.qwb.widget.ToastUtils;
import com.qiniu.android.b.o;
import com.qiniu.android.b.r;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageUtils {
    /**
     * Static fields initialise in order, so this must be set first; both PrefsHelper fields below
     * are built from it, and the response handlers read it for the net_error string.
     */
    static Context appContext = QwbApp.getContext();
    /**
     * Default shared preferences; UploadTokenHandler saves the upload token here under
     * qiniu_upload_token.
     */
    static PrefsHelper cache = new PrefsHelper(appContext);
    /**
     * Maps fileName, or style_fileName, to a download URL ending in &attname= plus that same name.
     * Both download handlers write it and displayImage reads it.
     */
    public static PrefsHelper imageCache = new PrefsHelper(appContext, "imageSputils");
    private static r uploader = new r();

    /** The part of the app an upload belongs to. */
    public enum ModuleKind {
        SPORT, TEAM_DYNAMIC
    }

    /**
     * Returns 100 to 999 inclusive, because nextInt(900) yields 0 to 899; a new Random is made on
     * every call.
     */
    private static int randomSuffix() {
        return 100 + new Random().nextInt(900);
    }

    /**
     * A nonzero i becomes a prefix: i = 12 with LOGO gives 12_logo_<stamp>_<NNN>.png, where stamp
     * is the DateUtils.format text for yyyyMMddHHmmss and NNN comes from randomSuffix. With i = 0
     * the 12_ part is dropped. Names made in the same second differ only by the three random
     * digits.
     */
    public static String buildImageName(int i, ImageType imageType) {
        StringBuilder stringBuilder = new StringBuilder();
        if (i != 0) {
            stringBuilder.append(i).append("_");
        }
        stringBuilder.append(imageType.name().toLowerCase()).append("_").append(DateUtils.format("yyyyMMddHHmmss")).append("_").append(randomSuffix()).append(".png");
        return stringBuilder.toString();
    }

    /**
     * Decodes each path downsampled, re-encodes it as JPEG and writes it to the external cache
     * directory under a buildImageName name, returning the written files in input order. Paths
     * that fail to decode or write are skipped, so the result can be shorter than list and its
     * positions need not line up with it.
     */
    public static ArrayList<File> compressImages(List<String> list, ImageType imageType, int i) {
        ArrayList<File> arrayList = new ArrayList<>();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        for (String path : list) {
            // The one options object is reused for every path, so the bounds-only flag and the
            // sample size are reset before each probe.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            int width = options.outWidth;
            int height = options.outHeight;
            // The sample size is the longer side divided by 1000, truncated, plus one. For
            // example, 3000x2000 gives 3 + 1 = 4 and roughly 750x500 pixels. An image whose longer
            // side is at most 1000, or any square image, keeps scale 1 and so still decodes at
            // inSampleSize 2, about half size.
            int scale = 1;
            if (width > height && ((float) options.outWidth) > 1000.0f) {
                scale = (int) (((float) options.outWidth) / 1000.0f);
            } else if (width < height && ((float) options.outHeight) > 1000.0f) {
                scale = (int) (((float) options.outHeight) / 1000.0f);
            }
            options.inSampleSize = scale + 1;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // This second decode produces the pixels. When it returns null, the path is skipped.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                continue;
            }
            int quality = 100;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // lower the JPEG quality step by step until the image is at most 100 KB
            while (byteArrayOutputStream.toByteArray().length / 1024 > 100) {
                // Integer division lets anything below 103,424 bytes pass. Quality steps down
                // through 90, 80 and so on to 10 and then 0, and the loop stops at 0 even if the
                // image is still larger, so at most eleven encodes run.
                byteArrayOutputStream.reset();
                quality -= 10;
                if (quality < 0) {
                    quality = 0;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                if (quality == 0) {
                    break;
                }
            }
            // The directory is created when missing. Every file from one call shares the same i
            // and image-type prefix.
            File externalCacheDir = appContext.getExternalCacheDir();
            if (!externalCacheDir.exists()) {
                externalCacheDir.mkdirs();
            }
            try {
                File file = new File(externalCacheDir, buildImageName(i, imageType));
                // An IOException only prints a stack trace and leaves that file out of the result.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
                arrayList.add(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * With no network, a toast is shown and no request is sent, so handler never receives a
     * message. Otherwise the token arrives later as a what = 1 Message whose obj is the token
     * string, and it is also saved in cache.
     */
    public static void fetchUploadToken(Handler handler) {
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            ToastUtils.show(appContext, appContext.getString(R.string.net_error), 2000);
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("ac", "qiniu_upload");
        requestParams.put("operate", "get_upToken");
        requestParams.put("bucket", "qwb-images");
        NetworkUtils.post(requestParams, new UploadTokenHandler(handler));
    }

    /**
     * Each shorter overload supplies an empty style and null options or listener, so every one of
     * them ends in the six-argument version.
     */
    public static void displayImage(ImageLoader imageLoader, String fileName, ImageView imageView) {
        displayImage(imageLoader, fileName, imageView, "");
    }

    public static void displayImage(ImageLoader imageLoader, String fileName, ImageView imageView, DisplayImageOptions displayImageOptions) {
        displayImage(imageLoader, fileName, imageView, "", displayImageOptions, null);
    }

    public static void displayImage(ImageLoader imageLoader, String fileName, ImageView imageView, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        displayImage(imageLoader, fileName, imageView, "", displayImageOptions, imageLoadingListener);
    }

    public static void displayImage(ImageLoader imageLoader, String fileName, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        displayImage(imageLoader, fileName, imageView, "", imageLoadingListener);
    }

    public static void displayImage(ImageLoader imageLoader, String fileName, ImageView imageView, String style) {
        displayImage(imageLoader, fileName, imageView, style, null, null);
    }

    public static void displayImage(ImageLoader imageLoader, String fileName, ImageView imageView, String style, DisplayImageOptions displayImageOptions) {
        displayImage(imageLoader, fileName, imageView, style, displayImageOptions, null);
    }

    /**
     * An empty fileName does nothing. A cached URL is reused only while the loader's memory cache still
     * holds the bitmap. Otherwise a fresh download URL is requested.
     */
    public static void displayImage(ImageLoader imageLoader, String fileName, ImageView imageView, String style, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        if (!TextUtils.isEmpty(fileName)) {
            // The size prints as WIDTHxHEIGHT, so a 480x800 target and fileName a.png make the
            // memory key a.png_480x800.
            ImageSize targetSize = targetSizeOf(imageView);
            String cachedUrl;
            if (TextUtils.isEmpty(style)) {
                Logger.logDebug("displayImage1" + targetSize);
                // Without a style, the preference key is fileName itself.
                cachedUrl = imageCache.getString(fileName, "");
                if (TextUtils.isEmpty(cachedUrl)) {
                    Logger.logDebug("displayImage2" + targetSize);
                    loadRemoteImage(style, fileName, imageLoader, imageView, displayImageOptions, imageLoadingListener);
                    return;
                }
                Logger.logDebug("displayImage3" + targetSize);
                // a cached download url is only used while the bitmap is still in the memory cache
                if (imageLoader.getMemoryCache().get(fileName + "_" + targetSize) == null) {
                    Logger.logDebug("displayImage4" + targetSize);
                    loadRemoteImage(style, fileName, imageLoader, imageView, displayImageOptions, imageLoadingListener);
                    return;
                } else {
                    Logger.logDebug("displayImage5" + targetSize);
                    imageLoader.displayImage(cachedUrl, new ImageViewAware(imageView, false), displayImageOptions, imageLoadingListener);
                    return;
                }
            }
            Logger.logDebug("displayImage6" + targetSize);
            // With a style, the preference key is style_fileName, the same key
            // ImageDownloadHandler writes when its key is not empty.
            cachedUrl = imageCache.getString(style + "_" + fileName, "");
            if (TextUtils.isEmpty(cachedUrl)) {
                Logger.logDebug("displayImage7" + targetSize);
                loadRemoteImage(style, fileName, imageLoader, imageView, displayImageOptions, imageLoadingListener);
                return;
            }
            Logger.logDebug("displayImage8" + targetSize);
            // Two memory keys are tried, fileName_SIZE and then fileName?style_SIZE. A hit on
            // either lets the stored URL be shown, while two misses fall back to requesting a new
            // download URL.
            Bitmap bitmap = imageLoader.getMemoryCache().get(fileName + "_" + targetSize);
            if (bitmap == null) {
                bitmap = imageLoader.getMemoryCache().get(fileName + "?" + style + "_" + targetSize);
            }
            if (bitmap == null) {
                Logger.logDebug("displayImage9" + targetSize);
                loadRemoteImage(style, fileName, imageLoader, imageView, displayImageOptions, imageLoadingListener);
                return;
            }
            Logger.logDebug("displayImage10" + targetSize);
            // The loader is given the stored URL, not fileName.
            imageLoader.displayImage(cachedUrl, new ImageViewAware(imageView, false), displayImageOptions, imageLoadingListener);
        }
    }

    public static void displayImage(ImageLoader imageLoader, String fileName, ImageView imageView, String style, ImageLoadingListener imageLoadingListener) {
        displayImage(imageLoader, fileName, imageView, style, null, imageLoadingListener);
    }

    /**
     * Passes the file, its remote name and the token to uploader.a with null as the last argument,
     * then logs the name.
     */
    public static void uploadFile(File file, String name, String uploadToken, o uploadCompletionHandler) {
        uploader.a(file, name, uploadToken, uploadCompletionHandler, null);
        Logger.logInfo("###################__________________" + name);
    }

    /**
     * style is the prefix. The request key is fileName alone, or
     * fileName&prefix. Offline, only a toast is shown.
     */
    private static void loadRemoteImage(String style, String fileName, ImageLoader imageLoader, ImageView imageView, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {
        // The same style becomes ImageDownloadHandler's key. Style s with fileName a.png therefore
        // requests key a.png&s and later caches the URL under s_a.png, which is the key
        // displayImage reads.
        if (NetworkUtils.isNetworkAvailable(appContext)) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("ac", "qiniu_upload");
            requestParams.put("operate", "get_downloadUrl_key_css");
            if (TextUtils.isEmpty(style)) {
                requestParams.put("key", fileName);
            } else {
                requestParams.put("key", fileName + "&" + style);
            }
            Log.e("params", requestParams.toString());
            NetworkUtils.post(requestParams, new ImageDownloadHandler(style, imageLoader, fileName, imageView, displayImageOptions, imageLoadingListener));
            return;
        }
        ToastUtils.show(appContext, appContext.getString(R.string.net_error), 2000);
    }

    /**
     * Sends the same request as loadRemoteImage but without the network check and without a view.
     * DownloadUrlHandler caches the URL and passes the resultCode and URL to resultListener.
     */
    public static void fetchDownloadUrl(String style, String fileName, ResultListener resultListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ac", "qiniu_upload");
        requestParams.put("operate", "get_downloadUrl_key_css");
        if (TextUtils.isEmpty(style)) {
            requestParams.put("key", fileName);
        } else {
            requestParams.put("key", fileName + "&" + style);
        }
        NetworkUtils.post(requestParams, new DownloadUrlHandler(style, fileName, resultListener));
    }

    /**
     * The size the loader decodes imageView's picture for (at most the screen); its toString,
     * WIDTHxHEIGHT, ends the loader's memory-cache keys.
     */
    static ImageSize targetSizeOf(ImageView imageView) {
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        return ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView),
                new ImageSize(metrics.widthPixels, metrics.heightPixels));
    }
}
