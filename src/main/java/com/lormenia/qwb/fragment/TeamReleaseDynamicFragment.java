/*
 * Builds the screen for posting a team update made of text plus up to six local images. Images are
 * picked in MultiImageSelectorActivity. The returned paths rebuild the grid, and a trailing "add"
 * tile always sits at the end. Tapping that tile reopens the selector, and tapping any other tile
 * opens a local image pager at that position. validateInput, uploadImages and publishDynamic are
 * package-visible and never called inside this class; the click handler and callbacks are built
 * with this fragment. publishDynamic sends teamId, the current text and whatever imageIds holds
 * when it runs.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.interfaces.ClickHandler;
import me.nereo.multi_image_selector.bean.Image;
import com.lormenia.qwb.service.UploadTask;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 团队动态的发布界面。
 * 
 */
public class TeamReleaseDynamicFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Also passed to PublishCallback when publishing.
     */
    public static final String TAG = TeamReleaseDynamicFragment.class.getName();

    private TextView rightText;

    private EditText messageEdit;

    private GridView imageGrid;

    /**
     * Written by validateInput as a side effect; publishDynamic reads the EditText again instead
     * of this field.
     */
    private String content;

    private SmallImageAdapter imageAdapter;

    /**
     * Handed to the adapter through setData and to the image pager on item click. It starts with
     * just the add-button placeholder.
     */
    private ArrayList<Image> selectedImages;

    /**
     * Null until the selector first returns RESULT_OK. It drives validation and upload, and it is
     * fed back as the selector's default selection. removeImage assumes it stays index-aligned
     * with the adapter's image tiles.
     */
    private ArrayList<String> selectedPaths;

    private String teamId;

    /**
     * Sent unchanged as the img parameter; this class only reads it.
     */
    StringBuilder imageIds = new StringBuilder();

    private ClickHandler clickListener = new DynamicClickHandler(this);

    /**
     * Stores the team id under "id", the key onCreate reads, so the fragment must be created here
     * for getArguments() to be non-null.
     */
    public static Fragment newInstance(String id) {
        Fragment f = new TeamReleaseDynamicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView so the placeholder tile can be added to it.
        selectedImages = new ArrayList<Image>();

        Bundle bundle = getArguments();
        teamId = bundle.getString("id");
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and the placeholder tile are built only once per instance; later calls
        // return the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_team_release_dynamic, container, false);

            setTitle(R.string.my_dynamic_title);

            // A ViewStub can be inflated only once, and the rootView null check guarantees that.
            rightText = (TextView) ((ViewStub) rootView.findViewById(R.id.vs_right_text)).inflate();
            rightText.setText(R.string.my_dynamic_release);
            rightText.setOnClickListener(clickListener);

            messageEdit = (EditText) rootView.findViewById(R.id.et_msg);
            imageGrid = (GridView) rootView.findViewById(R.id.gridview);
            imageAdapter = new SmallImageAdapter(context, 70, 70);

            // 添加图片按钮:
            Image addIcon = new Image();
            addIcon.isAddButton = true;
            selectedImages.add(addIcon);
            imageAdapter.setData(selectedImages);
            // Six matches the EXTRA_SELECT_COUNT given to the selector.
            imageAdapter.setMaxCount(6);
            imageGrid.setAdapter(imageAdapter);
            // Columns are the screen width divided by 90dp, using integer division. For example,
            // 1080px at density 3 gives 1080 / 270 = 4 columns.
            imageGrid.setNumColumns((ScreenUtils.getDisplayMetrics(getActivity()).widthPixels / ScreenUtils.dip2px(context, 90.0F)));
            imageGrid.setOnItemClickListener(this);
        } 

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops rapid repeated taps so the selector or pager is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The last position counts as the add tile only if its view tag is an Image flagged
        // isAddButton. Otherwise the tap falls through to the preview.
        if (position == imageAdapter.getCount() - 1) {
            Image image = (Image) view.getTag();
            if (image != null && image.isAddButton) {
                openImageSelector();
                return;
            }
        }
        // The tapped position becomes the pager's starting index into selectedImages.
        DialogFragment browseImageFragment = ImagePagerFragmentByLocal.newInstance(position, selectedImages);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        browseImageFragment.show(ft, ImagePagerFragmentByLocal.TAG);
    }

    /** 选择照片 */  
    private void openImageSelector() { 
        
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        
        // 默认已选择图片。仅当模式为多选时有效
        if (null != selectedPaths && selectedPaths.size() > 0) {
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedPaths);
        } 
        // Request code 2 must match the check in onActivityResult.
        startActivityForResult(intent, 2);  
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so the previous selection stays.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // 获取选择器返回的数据  
            selectedPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            Logger.logDebug("_________" + selectedPaths);
            showSelectedImages(selectedPaths);
        } 
    }

    private void showSelectedImages(ArrayList<String> picPaths) {
        Logger.logInfo(picPaths.toString());
        // Clearing first makes the tiles mirror the returned list exactly, with no leftovers.
        imageAdapter.clear();

        if (picPaths != null && picPaths.size() > 0) {
            for (int i = 0; i < picPaths.size(); i++) {
                String filename = picPaths.get(i);
                // The display name keeps the leading slash. For "/sdcard/a.jpg", znIndex is 7 and
                // the name is "/a.jpg". A path without a slash uses the whole string.
                int znIndex = ((filename.lastIndexOf("/") == -1) ? 0 : filename.lastIndexOf("/"));
                Image image = new Image(filename, filename.substring(znIndex), 0L);

                imageAdapter.addImage(image);
            }
        } 

        // 添加图片按钮:
        Image addIcon = new Image();
        // Appended after the images so the add tile stays at getCount() - 1, as onItemClick
        // expects.
        addIcon.isAddButton = true;
        imageAdapter.addImage(addIcon);
        imageAdapter.notifyDataSetInvalidated();
    }

    /**
     * The position must be an image tile. The same index is removed from both the adapter and
     * selectedPaths to keep them aligned.
     */
    public void removeImage(int position) {
        imageAdapter.removeItem(position);
        imageAdapter.notifyDataSetChanged();
        selectedPaths.remove(position);
    }

    /** 上传全部图片。 */
    final void uploadImages() {
        // Uploads every path in selectedPaths under ModuleKind.TEAM_DYNAMIC, and results go to
        // UploadResultCallback for this fragment. A true result from validateInput guarantees the
        // path list is non-empty here.
        UploadTask uploadService = new UploadTask(selectedPaths, new UploadTask.UploadCallback(getActivity(), new UploadResultCallback(this)),
                ImageUtils.ModuleKind.TEAM_DYNAMIC, 0L);
        uploadService.start();
    }

    /**
     * Returns false at the first failing check, and both checks show the same message.
     * TextUtils.isEmpty does not trim, so whitespace-only text passes.
     */
    final boolean validateInput() {
        // 检查正文:
        content = messageEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, R.string.complete_dynamic_message, 3500);
            return false;
        } 

        // 检查图片:
        if (selectedPaths == null || selectedPaths.size() < 1) {
            ToastUtils.show(context, R.string.complete_dynamic_message, 3500);
            return false;
        } 

        return true;
    }

    final void publishDynamic() {
        RequestParams params = new RequestParams();
        params.put("ac", "corpsnew");
        params.put("operate", "publish_dy");
        params.put("id", teamId); // 团队ID
        // Reads the EditText directly, not the content field.
        params.put("content", messageEdit.getText().toString());
        params.put("img", imageIds.toString());

        NetworkUtils.post(context, params, new PublishCallback(this, TAG));
    }
}
