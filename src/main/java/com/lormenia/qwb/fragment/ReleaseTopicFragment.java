/*
 * Builds and submits a new topic for a circle: title, body text and pictures from a gallery
 * picker, with the circle id and name taken from the arguments. A release click checks the network
 * and login, then startUpload either fetches an upload token through uiHandler when none is stored
 * or runs ReleaseTopicUploadTask. submitTopic posts the title, body, circle id and, if present,
 * uploadedImages as JSON. The helper classes for the grid, the text watcher, the buttons, the
 * handler and the upload task all hold this fragment. They share selectedPaths, uploadedImages,
 * uploadCount, uploadToken and the progress dialog through package-visible members.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.model.DynamicInfo;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.AccountManager;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.MyGridView;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

public class ReleaseTopicFragment extends BaseFragment {
    public static final String fragmentTag =  ReleaseTopicFragment.class.getName();

    private EditText titleEdit;
    private EditText contentEdit;
    Button releaseButton;
    private TextView circleView;

    private MyGridView photoGrid;
    SmallImageAdapter photoAdapter;
    /**
     * Paths returned by the picker; null until the first successful pick, and passed back to the
     * picker so earlier choices stay checked.
     */
    ArrayList<String> selectedPaths;
    ArrayList<Image> images;
    /**
     * Filled with uploaded image records and serialized with Gson into the "images" value by
     * submitTopic.
     */
    ArrayList<DynamicInfo> uploadedImages;
    TextView countView;
    /**
     * isFormValid rejects titles shorter than 4 characters.
     */
    private final int minTitleLength = 4;
    private final int uploadRetryLimit = 5;

    BaseMyDialog dialog;
    boolean isReleasing;
    private String circleId;
    String uploadToken;
    /**
     * Reset to 0 each time submitTopic sends a topic.
     */
    int uploadCount = 0;
    /**
     * Created with the fragment; the progress helpers below touch it only while it is added and
     * visible.
     */
    BaseMyDialogWithOutButton progressDialog = new BaseMyDialogWithOutButton();
    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        images = new ArrayList<>();
        uploadedImages = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_topic, container, false);
            titleEdit = (EditText) rootView.findViewById(R.id.release_topic_title);
            contentEdit = (EditText) rootView.findViewById(R.id.release_topic_content);
            releaseButton = (Button) rootView.findViewById(R.id.release_topic_release);
            circleView = (TextView) rootView.findViewById(R.id.release_topic_circle_team);
            photoGrid = (MyGridView) rootView.findViewById(R.id.release_topic_photo_Container);
            countView = (TextView) rootView.findViewById(R.id.release_topic_count);
            backButton = (ImageView) rootView.findViewById(R.id.action_bar_back);
            // The adapter is given 70 and 70.
            photoAdapter = new SmallImageAdapter(context, 70, 70);

            Bundle arguments = getArguments();
            // The arguments must carry "id", sent later as "ci_id", and "ci_name", shown as the
            // circle label.
            circleId = arguments.getString("id");
            circleView.setText(arguments.getString("ci_name"));
            initView();
        } else {
            // Detaches the cached view from its old parent so it can be attached to the new
            // container.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        setTitle(R.string.releas_topic);

        titleEdit.setSingleLine(true);

        //添加“添加图片”的图标
        Image image = new Image();
        // The image list starts with one add-button entry, so the grid shows the add icon before
        // any picture is chosen.
        image.isAddButton = true;
        images.add(image);

        photoAdapter.setData(images);
        photoAdapter.setMaxCount(9);
        photoGrid.setAdapter(photoAdapter);
        // The column count is the screen width divided by 90dp in pixels: at 1080 px wide and
        // density 3, 90dp is 270 px, giving 4 columns.
        photoGrid.setNumColumns(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels / ScreenUtils.dip2px(context,90));

        bindListeners();
    }

    private void bindListeners() {
        photoGrid.setOnItemClickListener(new ReleaseTopicPhotoItemClickListener(this));
        contentEdit.addTextChangedListener(new ReleaseTopicContentWatcher(this));
        releaseButton.setOnClickListener(new ReleaseTopicReleaseClickListener(this));
        backButton.setOnClickListener(new ReleaseTopicBackClickListener(this));
    }

    final void onReleaseClick() {
        // When offline, a toast shows for 3500 ms and nothing is uploaded; with a connection, the
        // upload starts only if checkLogin passes.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 3500);
            return;
        }

        if (AccountManager.checkLogin(context, true)) {
            startUpload();
        }
    }

    final boolean isFormValid() {
        // The ternary binds looser than the ORs. The result is false when the title is under 4
        // characters, the body under 10, or nothing was picked; otherwise it is true. For example,
        // a three-character title gives false.
        return
                titleEdit.getText().length() < minTitleLength || contentEdit.getText().length() < 10
                        || selectedPaths == null ? false : true;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context,fragmentTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, fragmentTag);
    }

    final void openImagePicker() {
        // The picker opens without the camera, allows at most 6 pictures and uses mode 1; request
        // code 100 matches onActivityResult.
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", false);
        // max select image amount
        intent.putExtra("max_select_count", 6);
        // select mode
        intent.putExtra("select_count_mode", 1);
        if (selectedPaths != null && selectedPaths.size() > 0) {
            intent.putExtra("default_list", selectedPaths);
        }
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as on cancel, is ignored. Only request 100 with RESULT_OK replaces
        // selectedPaths and rebuilds the grid.
        if (data != null) {
            Logger.logInfo(requestCode + "," + resultCode + "," + data);
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                selectedPaths = data.getStringArrayListExtra("select_result");
                addImages(selectedPaths);
            }
        }
    }

    final void showProgressRes(int res) {
        // Does nothing unless the progress dialog is added and visible, so calling it before or
        // after the dialog is shown is harmless.
        if (progressDialog.isAdded() && progressDialog.isVisible())
            progressDialog.setMessage(getString(res));
    }

    final void dismissProgress() {
        if (progressDialog.isAdded() && progressDialog.isVisible())
            progressDialog.setProgressVisibility(View.GONE);
    }

    private void addImages(ArrayList<String> list) {
        Logger.logInfo(list.toString());

        // The grid is rebuilt from scratch, so the previous add-button entry is removed and added
        // again at the end.
        photoAdapter.clear();

        //将选中的图片路径转换到image对象列表
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String filePath = list.get(i);
                // 获取文件名
                int index=filePath.lastIndexOf("/")==-1?0:filePath.lastIndexOf("/");
                String fileName=filePath.substring(index);
                Image image =new Image(filePath,fileName,0);
                photoAdapter.addImage(image);
            }
        }
        Image image = new Image();
        image.isAddButton = true;
        photoAdapter.addImage(image);
        photoAdapter.notifyDataSetInvalidated();
    }

    public void removeImage(int index) {
        // index must be a valid position in selectedPaths.
        photoAdapter.notifyDataSetChanged();
        selectedPaths.remove(index);
    }

    final void startUpload() {
        // An empty stored token makes fetchUploadToken run with uiHandler; otherwise the upload
        // task starts at once with the cached token.
        uploadToken = prefs.getString("qiniu_upload_token","");
        if (TextUtils.isEmpty(uploadToken)) {
            ImageLoaderUtils.fetchUploadToken(uiHandler);
        } else {
          new ReleaseTopicUploadTask(this).execute();
        }
    }

    final void submitTopic() {
        uploadCount = 0;
        com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
        params.put("ac", "circle_topic");
        params.put("operate", "add");
        params.put("topic_name", titleEdit.getText().toString());
        params.put("words", contentEdit.getText().toString());
        params.put("ci_id", circleId);
        // The "images" value is sent only when at least one upload succeeded.
        if (uploadedImages != null && uploadedImages.size() > 0) {
            Logger.logInfo("successList : " + uploadedImages.toString());
            params.put("images", new Gson().toJson(uploadedImages));
        }

        NetworkUtils.post(context, params,
                new ReleaseTopicResponseHandler(this, fragmentTag));
    }

    private void showProgress(String progressTxt) {
        // Like the other progress helpers, this has no effect unless the dialog is added and
        // visible.
        if (progressDialog.isAdded() && progressDialog.isVisible()) {
            progressDialog.setProgressVisibility(View.VISIBLE);
            progressDialog.setProgressText(progressTxt);
        }
    }

    /**
     * The handler holds this fragment and is given to fetchUploadToken in startUpload.
     */
    Handler uiHandler = new ReleaseTopicHandler(this);
}
