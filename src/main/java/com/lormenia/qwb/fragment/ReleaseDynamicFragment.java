/*
 * Lets the user write a post with text and picked images, then publish it. Images come from
 * MultiImageSelectorActivity under request code 2; the returned paths are kept in selectedPaths
 * and shown in a grid whose last cell is an add button. submit checks the network, the login and
 * the content, then calls startUpload. startUpload either starts an ImageUploadTask3 with the
 * stored upload token or asks for a token through handler. publishDynamic posts the trimmed text,
 * the location and uploadImages. A back press, from the key or the title-bar button, leaves at
 * once when nothing is entered and otherwise asks for confirmation.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.callback.BackHandler;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.LocationUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

public class ReleaseDynamicFragment extends BaseBackFragment implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemClickListener, BackHandler {

    public static String TAG = ReleaseDynamicFragment.class.getSimpleName();

    // 发布动态
    Button publishButton;

    // 返回按钮
    private ImageView backButton;
    private TextView titleView;

    // 动态内容
    private EditText contentEdit;
    // 内容输入
    private String contentText;
    // 上传图片展示
    private GridView gridView;
    private SmallImageAdapter imageAdapter;
    private ArrayList<Image> imageItems;

    ArrayList<String> uploadImages;

    private final int maxImageCount = 4;

    //提示dialog
    ReleaseDynamicDialogWithOutButton loadingDialog;

    boolean pendingFlag;
    boolean finishRequested;
    boolean isReusingActivity;

    boolean isSubmitting = false;

    int uploadState = 0;

    //图片路径
    ArrayList<String> selectedPaths;
    String qiniuToken;

    Handler handler;

    public static ReleaseDynamicFragment newInstance() {
        return new ReleaseDynamicFragment();
    }

    public ReleaseDynamicFragment() {
        // The handler is built in the constructor with the fragment itself, so it already exists
        // when startUpload passes it to the token fetch.
        handler = new ReleaseDynamicHandler(this);
    }

    /**
     * 显示选择图片
     *
     * @param selectedList
     */
    private void showSelectedImages(ArrayList<String> selectedList) {
        // Rebuilds the adapter on every call: one Image per path, then the trailing add-button
        // item.
        Logger.logDebug(selectedList.toString());
        imageAdapter.clear();
        if (selectedList != null && selectedList.size() > 0) {
            for (int i = 0; i < selectedList.size(); i++) {
                String imagePath = selectedList.get(i);
                // The name keeps its slash, so "/sdcard/a.jpg" gives "/a.jpg"; a path with no
                // slash uses index 0 and keeps the whole path.
                int lastSplashIndex = imagePath.lastIndexOf("/") == -1 ? 0 : imagePath.lastIndexOf("/");
                String imageName = imagePath.substring(lastSplashIndex);
                Image image = new Image(imagePath, imageName, 0L);
                imageAdapter.addImage(image);
            }
        }

        Image image = new Image();
        image.isAddButton = true;
        imageAdapter.addImage(image);
        imageAdapter.notifyDataSetInvalidated();
    }

    /**
     * With a reusing host activity the whole activity finishes; otherwise only the back stack is
     * popped.
     */
    void handleBack(boolean isReusingActivity) {
        if (isReusingActivity) {
            finishPage();
        } else {
            fragmentManager.popBackStack();
        }
    }

    /**
     * 提示信息
     */
    final void showDialogMessage(int res) {
        // Acts only while the dialog is attached and showing; calls at other times do nothing, and
        // hideLoading follows the same rule.
        if (loadingDialog.isAdded() && loadingDialog.isVisible()) {
            loadingDialog.setMessage(getString(res));
            loadingDialog.showMessage();
        }
    }

    final void publishDynamic() {
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("ac", "my_mars");
        params.put("operate", "dyna_publish");
        // Trimmed here, while validateContent checks the untrimmed text.
        params.put("words", contentEdit.getText().toString().trim());
        params.put("lng", LocationUtils.getLongitude(context));
        params.put("lat", LocationUtils.getLatitude(context));
        // Sent as the list's toString form, for example "[a, b]".
        params.put("images", uploadImages.toString());
        Logger.logInfo("------------" + uploadImages.toString());

        NetworkUtils.post(context, params, new ReleaseDynamicResponseHandler(this));
    }

    /**
     * 隐藏提示dialog
     */
    final void hideLoading() {
        if (loadingDialog.isAdded() && loadingDialog.isVisible()) {
            loadingDialog.setProgressVisibility(View.GONE);
        }
    }

    /**
     * 开始上传图片
     */
    final void startUpload() {
        // 先获取token，再传图
        qiniuToken = prefs.getString("qiniu_upload_token", "");
        // An empty stored token means none is cached, so a fetch is started with handler, which
        // was built with this fragment. Otherwise the upload starts at once.
        if (TextUtils.isEmpty(qiniuToken)) {
            ImageUtils.fetchUploadToken(handler);
        } else {
            new ImageUploadTask3(this).execute();
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        contentEdit.setOnFocusChangeListener(this);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        // The request code 2 used below must match the check in onActivityResult. Passing the
        // current selection as default_list starts the picker from the earlier picks.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 6);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (selectedPaths != null && selectedPaths.size() > 0) {
            intent.putExtra("default_list", selectedPaths);
        }
        startActivityForResult(intent, 2);
    }

    /**
     * 验证文本内容
     */
    private boolean validateContent() {

        // Needs both text and at least one image. Text made only of spaces still passes, because
        // TextUtils.isEmpty checks just for null or zero length.
        contentText = contentEdit.getText().toString();

        // 文本和图片都不能为空
        if (TextUtils.isEmpty(contentText)) {
            ToastUtils.show(context, R.string.complete_dynamic_message, 3500);
            return false;
        }
        if (selectedPaths == null || selectedPaths.size() < 1) {
            ToastUtils.show(context, R.string.complete_dynamic_message, 3500);
            return false;
        }
        return true;
    }

    /**
     * 内容和图片是否都为空
     */

    private boolean isContentEmpty() {
        contentText = contentEdit.getText().toString();
        boolean value = false;

        // True only when text and images are both missing, so text alone or images alone sends
        // handleBack to the confirmation dialog.
        if (TextUtils.isEmpty(contentText) && (selectedPaths == null || selectedPaths.size() < 1)) {
            value = true;
        }

        return value;
    }

    /**
     * 页面退出
     */
    private void finishPage() {
        finishRequested = true;
        getActivity().finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                // Back is always consumed here and routed through handleBack.
                return true;
        }
        return false;
    }

    /**
     * 提交动态
     */
    public void submit() {
        // The checks run in order and each failure stops the submit: no network shows a toast,
        // then the login check, then content validation. Only after all of them does the upload
        // begin.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 3500);
        } else {
            if (!AccountManager.checkLogin(context, true)) {
                return;
            }
            if (!validateContent()) {
                return;
            }
            startUpload();
        }
    }

    /**
     * 移除图片
     */
    public void removeImage(int position) {
        imageAdapter.notifyDataSetChanged();
        // position indexes selectedPaths and must be below its size.
        selectedPaths.remove(position);
    }

    @Override
    public void handleBack() {
        Logger.logError("size--------------" + fragmentManager.getBackStackEntryCount());
        if (isContentEmpty()) {
            handleBack(isReusingActivity);
        } else {
            // The confirm dialog gets this fragment and a message resource. Any earlier dialog
            // with the same tag is removed first, so at most one is shown, and the transaction
            // goes on the back stack.
            BaseMyDialog dialog = new ReleaseDynamicConfirmDialog(ReleaseDynamicFragment.this);
            Bundle mBundle = new Bundle();
            mBundle.putInt("mContentRes", R.string.onfirm_cancel_release_dynamic);
            dialog.setArguments(mBundle);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("onfirm_cancel_release_dynamic");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            dialog.show(ft, "onfirm_cancel_release_dynamic");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves selectedPaths and the grid unchanged; a successful one replaces
        // the list with the picker's result.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // 获取选择结果
                selectedPaths = data.getStringArrayListExtra("select_result");
                showSelectedImages(selectedPaths);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back:
                // 隐藏输入法
                KeyboardUtils.hideKeyboard(backButton, context);
                handleBack();
                break;
            case R.id.action_bar_join:
                submit();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageItems = new ArrayList<>();
        uploadImages = new ArrayList<>();

        // Decided once, at creation; handleBack uses it to choose how to leave.
        isReusingActivity = getActivity() instanceof ReusingFragmentActivity;
        // Created here only; showDialogMessage and hideLoading check that it is added before using
        // it.
        loadingDialog = new ReleaseDynamicDialogWithOutButton();
        // Requests an upload token early and passes no handler, unlike startUpload.
        ImageUtils.fetchUploadToken(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_release_dynamic, container, false);

        backButton = (ImageView) rootView.findViewById(R.id.action_bar_back);
        titleView = (TextView) rootView.findViewById(R.id.action_bar_title);
        // isAdded guards the resource lookups for the title and the button text.
        if (isAdded()) {
            titleView.setText(R.string.my_dynamic_title);
        }
        publishButton = (Button) rootView.findViewById(R.id.action_bar_join);
        publishButton.setVisibility(View.VISIBLE);
        if (isAdded()) {
            publishButton.setText(R.string.my_dynamic_release);
        }

        // 修改style
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) publishButton.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        publishButton.setLayoutParams(layoutParams);

        contentEdit = (EditText) rootView.findViewById(R.id.et_msg);
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        // item高度写死
        imageAdapter = new SmallImageAdapter(context, 70, 70);
        // The grid starts with just the add-button cell, so a tap on position 0 opens the picker.
        Image emptyImage = new Image();
        emptyImage.isAddButton = true;
        imageItems.add(emptyImage);
        imageAdapter.setData(imageItems);
        imageAdapter.setMaxCount(6);
        gridView.setAdapter(imageAdapter);
        // 动态计算列数
        gridView.setNumColumns(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels / ScreenUtils.dip2px(context, 90));
        bindListeners();
        return rootView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only contentEdit registers this listener, so the cast holds. The hint is parked in the
        // tag while the field has focus and put back when focus leaves.
        EditText editText = (EditText) view;
        if (hasFocus) {
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
        } else {
            editText.setHint(editText.getTag().toString());
        }
    }

    /**
     * 图片选择器
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!ClickUtils.isFastClick()) {
            // Only the last cell, and only when its tag is an add-button Image, opens the picker.
            // Every other tap opens the image viewer at that position over imageItems.
            if (position == imageAdapter.getCount() - 1) {
                Image image = (Image) view.getTag();
                if (image != null && image.isAddButton) {
                    openImagePicker();
                    return;
                }
            }

            DialogFragment newFragment = ImagePagerFragmentByLocal.newInstance(position, imageItems);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            newFragment.show(ft, ImagePagerFragmentByLocal.TAG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

}
