/*
 * Shows an editable resume form and sends it to the server: name, phone and email rows are built
 * from parallel resource-id arrays, next to gender and age rows, introduction and additional-info
 * text, and a head picture. After the activity is created, a getCV post fills the form through
 * CvLoadCallback. Every clickable view, including the enlarged picture in the popup, goes to the
 * single ResumeClickHandler built with this fragment. A camera or gallery image returns through
 * onActivityResult and is uploaded by UploadTask, whose result goes to UploadResultListener.
 * headImagePath, birthday and the form views are the shared state that checkInput validates and
 * submitResume posts as editCV.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.service.UploadTask;
import com.lormenia.qwb.utils.ImageUtils2;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class UserMyResumeFragment extends BaseFragment {
    public static final String TAG = UserMyResumeFragment.class.getName();
    ImageView pictureView;
    private Button saveButton;
    private RelativeLayout pictureLayout;
    private RelativeLayout sexLayout;
    private RelativeLayout birthdayLayout;
    TextView sexView;
    TextView ageView;
    EditText introductionEdit;
    EditText additionalInfoEdit;
    /**
     * Local file path of the image last returned by the gallery or camera, resolved in
     * onActivityResult before uploading.
     */
    String picturePath;
    /**
     * Not assigned in this class; checkInput rejects the form while it is empty, and submitResume
     * sends it as the img parameter.
     */
    String headImagePath;
    /**
     * Sent as the birth parameter; it is not assigned within this class.
     */
    String birthday;
    /**
     * File the camera writes into; its path survives recreation through the "captureFile" key so
     * that request code 2 can still find the photo.
     */
    private File captureFile;
    /**
     * Holds at most one path, because it is cleared and refilled before every upload.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * The four arrays run in parallel by index (0 name, 1 phone, 2 email), and the loops index all
     * of them with the same i, so they must keep the same length and order.
     */
    private int[] layoutIds = new int[]{R.id.layout_1, R.id.layout_2, R.id.layout_3};
    private int[] labelIds = new int[]{R.string.resume_name, R.string.resume_phone, R.string.resume_email};
    private int[] hintIds = new int[]{R.string.hint_input_name, R.string.hint_input_phone, R.string.hint_input_email};
    private int[] nullNoticeIds = new int[]{R.string.name_null_notice, R.string.phone_null_notice, R.string.email_null_notice};
    /**
     * Filled in row order when the view is first inflated, so get(0) is name, get(1) phone and
     * get(2) email.
     */
    ArrayList<EditText> contentEdits = new ArrayList<>();
    /**
     * Created on the first showHeadPopup call and reused afterwards, with only its content view
     * replaced.
     */
    PopupWindow popupWindow;
    DisplayImageOptions imageOptions;
    Button previewButton;
    /**
     * One handler shared by every clickable view here, so it must tell clicks apart by view.
     */
    private ClickHandler clickListener = new ResumeClickHandler(this);

    public static Fragment newInstance() {
        return new UserMyResumeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the camera was opened before the fragment was recreated, this restores the target
        // file; without it, the camera result branch would have no file to check.
        if (savedInstanceState != null && savedInstanceState.getString("captureFile") != null) {
            captureFile = new File(savedInstanceState.getString("captureFile"));
        }
        // initFragment also runs a second time below, after imageOptions is set.
        initFragment();
        // Options for the enlarged head image in showHeadPopup, with ic_default_loading shown
        // while it loads.
        imageOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_loading);
        initFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (captureFile != null) {
            outState.putString("captureFile", captureFile.getAbsolutePath());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. On reuse it is detached from its old
        // parent, because Android throws IllegalStateException when a view that still has a parent
        // is added to another one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_resume, container, false);
            pictureView = (ImageView) rootView.findViewById(R.id.iv_user_picture);
            pictureView.setOnClickListener(clickListener);
            pictureLayout = (RelativeLayout) rootView.findViewById(R.id.rl_picture);
            pictureLayout.setOnClickListener(clickListener);
            sexLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sex);
            sexLayout.setOnClickListener(clickListener);
            birthdayLayout = (RelativeLayout) rootView.findViewById(R.id.rl_birthday);
            birthdayLayout.setOnClickListener(clickListener);
            sexView = (TextView) rootView.findViewById(R.id.tv_user_sex);
            ageView = (TextView) rootView.findViewById(R.id.tv_user_age);
            introductionEdit = (EditText) rootView.findViewById(R.id.et_introduction);
            additionalInfoEdit = (EditText) rootView.findViewById(R.id.et_additional_info);
            //底部按钮
            saveButton = (Button) rootView.findViewById(R.id.btn_save);
            saveButton.setOnClickListener(clickListener);
            previewButton = (Button) rootView.findViewById(R.id.btn_preview);
            previewButton.setOnClickListener(clickListener);
            //填充数据姓名，电话等
            for (int i = 0; i < layoutIds.length; i++) {
                View layoutView = rootView.findViewById(layoutIds[i]);
                TextView labelView = (TextView) layoutView.findViewById(R.id.tv_content);
                labelView.setText(labelIds[i]);
                EditText contentEdit = (EditText) layoutView.findViewById(R.id.et_content);
                contentEdits.add(contentEdit);
                contentEdit.setHint(hintIds[i]);
            }
            // The phone row accepts digits only, at most 11 characters.
            contentEdits.get(1).setInputType(InputType.TYPE_CLASS_NUMBER);
            contentEdits.get(1).setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)});
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the saved resume once the activity exists, using the context field inherited from
        // BaseFragment.
        loadResume();
    }

    private void loadResume() {
        final RequestParams params = new RequestParams();
        params.put("ac", "editinfo");
        params.put("operate", "getCV");
        NetworkUtils.post(context, params, new CvLoadCallback(this, TAG));
    }

    //检查所有内容是否填写完整
    final boolean checkInput() {
        boolean isTrue = false;
        for (int i = 0; i < layoutIds.length; i++) {
            View layoutView = rootView.findViewById(layoutIds[i]);
            EditText contentEdit = (EditText) layoutView.findViewById(R.id.et_content);
            if (TextUtils.isEmpty(contentEdit.getText())) {
                ToastUtils.show(context, nullNoticeIds[i], 3500);
                return isTrue;
            }
        }
        if (TextUtils.isEmpty(sexView.getText())) {
            ToastUtils.show(context, R.string.sex_null_notice, 3500);
        } else if (TextUtils.isEmpty(ageView.getText())) {
            ToastUtils.show(context, R.string.age_null_notice, 3500);
        } else if (TextUtils.isEmpty(introductionEdit.getText())) {
            ToastUtils.show(context, R.string.intruduce_null_notice, 3500);
        } else if (TextUtils.isEmpty(headImagePath)) {
            ToastUtils.show(context, R.string.head_image_nul_notice, 3500);
        } else {
            isTrue = true;
        }
        return isTrue;
    }

    //提交简历
    final void submitResume() {
        // When there is no network, shows a toast and sends nothing.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, getString(R.string.net_error), 2000);
            return;
        }

        final RequestParams params = new RequestParams();
        params.put("ac", "editinfo");
        params.put("operate", "editCV");
        params.put("img", headImagePath);
        // Text values are trimmed before they are sent; the contentEdits indexes follow the row
        // order of layoutIds.
        params.put("username", contentEdits.get(0).getText().toString().trim());
        //性别
        params.put("sex", sexView.getId());
        params.put("birth", birthday);
        //手机
        params.put("tel", contentEdits.get(1).getText().toString().trim());
        //邮箱
        params.put("email", contentEdits.get(2).getText().toString().trim());
        //自我介绍
        params.put("abstracts", introductionEdit.getText().toString().trim());
        //附加信息
        params.put("postscript", additionalInfoEdit.getText().toString().trim());
        NetworkUtils.post(context, params, new SubmitCallback(this, TAG));
    }

    //大图预览弹框
    final void showHeadPopup(View parent, String headUrl) {

        View popupWindowView = View.inflate(context, R.layout.popup_window_image, null);
        ImageView headView = (ImageView) popupWindowView.findViewById(R.id.iv_big_head);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headView.getLayoutParams();
        params.width = params.height = Math.min(ScreenUtils.getDisplayMetrics(getActivity()).heightPixels, ScreenUtils.getDisplayMetrics(getActivity()).widthPixels);
        headView.setLayoutParams(params);
        // A click on the enlarged image goes to the shared handler like every other click.
        headView.setOnClickListener(clickListener);

        ImageUtils.displayImage(imageLoader, headUrl, headView, (DisplayImageOptions) imageOptions);

        if (popupWindow == null) {
            popupWindow = DialogHelper.createPopupWindow(context, popupWindow);
        }
        popupWindow.setContentView(popupWindowView);
        popupWindow.setWidth(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels);
        popupWindow.setHeight(ScreenUtils.getDisplayMetrics(getActivity()).heightPixels);

        // Anchored at the bottom, and because the popup is as big as the screen it covers the
        // whole display.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    //上传头像
    final void showPhotoDialog(Context context, Fragment target) {

        MyRadioGroupDialog fragment = new MyRadioGroupDialog();

        String[] mItems = new String[]{
                context.getString(R.string.take_picture)
                , context.getString(R.string.from_the_mobile_phone_photo_album_choice)
        };
        MyRadioGroupDialog.showDialog(fragment, target.getFragmentManager(), new PhotoSelectListener(this, fragment, mItems), "selectPhoto");
    }

    //性别
    final void showGenderDialog(Context context, Fragment target) {

        MyRadioGroupDialog fragment = new MyRadioGroupDialog();

        String[] mItems = new String[]{
                context.getString(R.string.gender_male)
                , context.getString(R.string.gender_female)
        };
        MyRadioGroupDialog.showDialog(fragment, target.getFragmentManager(), new GenderSelectListener(this, fragment, mItems), "selectGender");
    }

    /**
     * Creates a new file in the image cache directory for the camera to write into, then starts
     * the camera with request code 2, which onActivityResult matches.
     */
    final void takePhoto() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = ImageUtils2.generateImageName();
        captureFile = new File(ImageUtils2.getImageCachePath(context), fileName);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
        startActivityForResult(intentFromCapture, 2);
    }

    /**
     * Opens an image picker with request code 1; the picked content URI comes back in
     * onActivityResult.
     */
    final void pickImage() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    Uri uri = data.getData();
                    picturePath = ImageUtils2.getRealPathFromUri(getContext(), uri);
                    if (!(TextUtils.isEmpty(picturePath))) {
                        imagePaths.clear();
                        imagePaths.add(picturePath);
                        uploadImages();
                    }
                    Logger.logDebug("---------" + picturePath + "-----");

                }
                break;

            case 2:
                if (captureFile.exists()) {
                    picturePath = ImageUtils2.getRealPathFromUri(getContext(), Uri.fromFile(captureFile));
                    Logger.logDebug("---------" + picturePath + "-----");
                    imagePaths.clear();
                    imagePaths.add(picturePath);
                    uploadImages();
                } else {
                    Logger.logError("-----" + captureFile.exists());
                }

                break;
        }

    }

    /**
     * Uploads the single path in imagePaths with module kind SPORT and id 0, and reports the
     * result to UploadResultListener through a callback bound to the activity.
     */
    private void uploadImages() {
        UploadTask task = new UploadTask(imagePaths, new UploadTask.UploadCallback(getActivity(), new UploadResultListener(this)), ImageUtils.ModuleKind.SPORT, 0L);

        task.start();
    }

    //简历预览
    final void showResumePreview() {

        Fragment fragment = fragmentManager.findFragmentByTag(TeamResumeDetailFragment.TAG);

        if (fragment == null) {
            fragment = TeamResumeDetailFragment.newInstance(TeamResumeDetailFragment.ResumeMode.preview_resume, "");
            PageTracker
                    .beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, TeamResumeDetailFragment.TAG)
                    .hide(getParentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker
                    .beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(getParentFragment())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();

        }
    }
}
