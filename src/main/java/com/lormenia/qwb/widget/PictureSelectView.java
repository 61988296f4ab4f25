/*
 * Shows one picked photo with an optional caption and handles choosing, previewing and clearing
 * it. A tap on an empty slot opens a dialog offering the camera or the gallery, and each choice
 * starts an activity for result from the given fragment. setImageLocalPath(Intent) takes the
 * returned intent: it resolves a content Uri, or falls back to the camera temp file, and displays
 * that file. A tap on a filled slot opens a pager over every filled slot in the given list,
 * starting at this one. A remote key set through uploadImage or setQiniuKey stops the dialog from
 * opening on an empty slot.
 */
package com.lormenia.qwb.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.ImagePagerFragmentByLocal;
import com.lormenia.qwb.fragment.MyRadioGroupDialog;
import com.lormenia.qwb.model.Image;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <Pre>
 * 选取图片并显示的界面
 * </Pre>
 */
public class PictureSelectView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    /**
     * Path of the chosen local image. Null or empty marks the slot as unfilled for onPhotoClick,
     * clearImageAt and previewImages.
     */
    private String imageLocalPath;
    /**
     * Camera output file created by takePhoto. It is read when the result intent is null.
     */
    private File tempImageFile;
    private String qiniuKey;


    public PictureSelectView(Context context) {
        this(context, null);
    }

    public PictureSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PictureSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = inflate(context, R.layout.module_picture_select, this);
        textView = (TextView) view.findViewById(R.id.tv_text);
        imageView = (ImageView) view.findViewById(R.id.iv_image);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.lormenia.qwb.res.Styleable.PictureSelectView);
        // Attribute index 0 is the caption and index 1 its visibility, which defaults to 0
        // (View.VISIBLE).
        String text = typedArray.getString(0);
        int textVisible = typedArray.getInt(1, 0);

        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        setTextVisible(textVisible);
        typedArray.recycle();
    }

    //删除一个imagePath在指定位置的图片。
    public static void clearImageAt(List<PictureSelectView> imageSelectorList, int idx) {
        if (imageSelectorList == null) return;
        // idx counts only filled slots, and empty ones are skipped. For [A filled, B empty, C
        // filled], idx 1 clears C. An idx past the last filled slot clears nothing.
        int count = -1;
        for (PictureSelectView imageSelector : imageSelectorList) {
            if (!TextUtils.isEmpty(imageSelector.getImageLocalPath())) {
                count++;
                if (idx == count) {
                    imageSelector.clearImage();
                    break;
                }
            }
        }
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(Intent data) {
        // A non-null intent is treated as a gallery result, and its Uri is converted to a file
        // path. A null intent falls back to tempImageFile. If that is also null, nothing changes.
        if (data != null) {
            Uri uri = data.getData();
            String uriPath = ImageUtils2.getRealPathFromUri(getContext(), uri);
            Logger.log("uri" + uri + "path:" + uriPath);
            setImageLocalPath(uriPath);
        } else if (tempImageFile != null) {
            setImageLocalPath(tempImageFile.getAbsolutePath());
        }
    }

    public void setImageLocalPath(String imagePath) {
        imageLocalPath = imagePath;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + imageLocalPath, imageView);
    }

    public void clearImage() {
        imageLocalPath = null;
        tempImageFile = null;
        qiniuKey = null;
        // With both the path and the key cleared, the next tap on this slot opens the source
        // dialog again.
        imageView.setImageResource(R.drawable.ic_avatar_editor_add_pic);
    }

    //显示选择照片的方式的对话框,在弹出框里放置内容
    private void showSelectDialog(final Context context, final Fragment fragment, final int requestCodeGallery) {
        final MyRadioGroupDialog dialog = new MyRadioGroupDialog();
        // Taking a picture is listed first and the album second. The listener receives the dialog,
        // these labels, the fragment and the request code.
        final String[] mItemArray = {context.getString(R.string.take_picture), context.getString(R.string.from_the_mobile_phone_photo_album_choice)};

        MyRadioGroupDialog.showDialog(dialog, fragment.getFragmentManager(), new PhotoSourceSelectListener(this, dialog, mItemArray, context, fragment, requestCodeGallery), "selectPhoto");
    }

    final void takePhoto(Context context, Fragment fragment, final int requestCode1) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String localTempImgFileName = ImageUtils2.generateImageName();
        File f = new File(ImageUtils2.getImageCachePath(context), localTempImgFileName);
        // The file is stored before launching so that the null-intent branch of setImageLocalPath
        // can find the photo.
        tempImageFile = f;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        fragment.startActivityForResult(intent,
                requestCode1);
    }

    final void pickFromGallery(Fragment fragment, int requestCode2) {
        Intent intent = new Intent();
        intent.setType("image/*");
        // Requests any image type through GET_CONTENT, so the result carries a content Uri.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        fragment.startActivityForResult(intent,
                requestCode2);
    }

    public void onPhotoClick(Context context, Fragment fragment, List<PictureSelectView> imageSelectorList, int defaultRequestCode) {
        if (!TextUtils.isEmpty(imageLocalPath)) {
            // Counts the filled slots before this one. For [A filled, B empty, C filled], tapping
            // C gives index 1, which is C's position in the list that previewImages builds.
            int index = 0;
            // If this view is missing from the list, index ends at the image count, and
            // previewImages maps that to 0.
            for (int i = 0; i < imageSelectorList.size(); i++) {
                if (imageSelectorList.get(i) == this)
                    break;
                if (!TextUtils.isEmpty(imageSelectorList.get(i).getImageLocalPath()))
                    index++;
            }
            previewImages(fragment.getFragmentManager(), imageSelectorList, index);
        } else if (TextUtils.isEmpty(qiniuKey)) {
            showSelectDialog(context, fragment, defaultRequestCode);
        }
    }

    //照片放大。
    public void previewImages(FragmentManager fm, List<PictureSelectView> imageSelectorList, int index) {
        // Only slots with a local path become pages, in list order.
        ArrayList<Image> array = new ArrayList<>();
        for (PictureSelectView selectorView : imageSelectorList) {
            if (!TextUtils.isEmpty(selectorView.getImageLocalPath()))
                array.add(new Image(selectorView.getImageLocalPath()));
        }
        showImagePager(fm, array, index >= array.size() ? 0 : index);
    }

    public static void showImagePager(FragmentManager fm, ArrayList<Image> array, int index) {
        // An empty list opens nothing, so the pager never receives zero images.
        if (array.size() < 1) return;
        DialogFragment newFragment = ImagePagerFragmentByLocal.newInstance(index, array);
        FragmentTransaction ft = fm.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        newFragment.show(ft, ImagePagerFragmentByLocal.TAG);
    }

    public void setQiniuKey(String qiniuKey) {
        this.qiniuKey = qiniuKey;
    }

    public String getQiniuKey() {
        return qiniuKey;
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void setText(int textId) {
        this.textView.setText(textId);
    }

    public void setTextVisible(int visibility) {
        this.textView.setVisibility(visibility);
    }


    public void uploadImage(com.nostra13.universalimageloader.core.ImageLoader imageLoader, String qiniuKey) {
        // The key is stored before the remote load starts, so getQiniuKey and the tap check see it
        // at once.
        setQiniuKey(qiniuKey);
        ImageLoaderUtils.displayQiniuImage(imageLoader, qiniuKey, imageView, new QiniuImageLoadListener(this, imageLoader));

    }
}
