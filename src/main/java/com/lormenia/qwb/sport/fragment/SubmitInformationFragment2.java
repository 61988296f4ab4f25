/*
 * Detail page for a single standard: shows its title and requirement and either an editable image
 * grid or a read-only one, chosen by mode and, for appeals, by the standard's status. In the
 * editable grid a trailing add tile opens a source dialog and then the multi-image picker, whose
 * result replaces selectedPaths and redraws the grid. The submit button uploads selectedPaths and
 * hands the returned list to the target fragment through its onActivityResult with the target
 * request code. The "flag", "standardBean" and "id" arguments are read in onCreate and must be set
 * before it.
 */
package com.lormenia.qwb.sport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.fragment.ImagePagerFragmentByLocal;
import com.lormenia.qwb.fragment.MyRadioGroupDialog;
import com.lormenia.qwb.interfaces.ClickHandler;
import me.nereo.multi_image_selector.bean.Image;
import com.lormenia.qwb.service.UploadTask;
import com.lormenia.qwb.sport.model.TaskOrderInfo;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class SubmitInformationFragment2 extends BaseFragment implements
        AdapterView.OnItemClickListener {

    public static final String TAG = SubmitInformationFragment2.class
            .getName();
    /**
     * Images handed to the full-screen preview; it starts holding only the add tile.
     */
    ArrayList<Image> imageList;
    private GridView gridView;
    private TextView titleView;
    private TextView requirementsView;
    private SmallImageAdapter adapter;
    private TaskOrderInfo.DataBean.StandardBean standard;
    /**
     * Local file paths currently chosen, in grid order; the grid shows one thumbnail per path
     * followed by the add tile, so adapter position i matches index i here.
     */
    ArrayList<String> selectedPaths;
    ArrayList<String> pathList;
    SubmitInformationFragment.SubmitMode mode;
    /**
     * Holds the "id" argument, which the list page fills with the row index; it is used only to
     * build the cached path key.
     */
    String taskId;
    private Button submitButton;
    private ClickHandler submitClickListener = new ClickHandler() {

        @Override
        protected void onNoDoubleClick(View v) {
            // Nothing is uploaded until at least one image is chosen.
            if (selectedPaths != null && selectedPaths.size() > 0) {
                uploadImages();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = (SubmitInformationFragment.SubmitMode) getArguments()
                .getSerializable("flag");
        standard = getArguments().getParcelable("standardBean");
        taskId = getArguments().getString("id");
        imageList = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        pathList = new ArrayList<>();
        initFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_submit_info2,
                    container, false);
            setTitle(R.string.submit_data);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            titleView.setText(standard.title);
            requirementsView = (TextView) rootView
                    .findViewById(R.id.tv_requirements);
            requirementsView.setText(standard.present);
            gridView = (GridView) rootView.findViewById(R.id.gridview);
            submitButton = (Button) rootView.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(submitClickListener);
            // Editable grid with a limit of 8, matching the picker's limit. Columns come from
            // integer division of screen width by 90dp, e.g. a 1080px-wide screen where 90dp is
            // 270px gets 4 columns.
            if (mode == SubmitInformationFragment.SubmitMode.SUBMIT_DATA) {
                adapter = new SmallImageAdapter(context, 70, 70);
                /** 添加加号界面*/
                Image addView = new Image();
                addView.isAddButton = true;
                imageList.add(addView);
                adapter.setData(imageList);
                adapter.setMaxCount(8);
                gridView.setAdapter(adapter);
                gridView.setNumColumns(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels
                        / ScreenUtils.dip2px(context, 90f));
                gridView.setOnItemClickListener(this);
                /** 取出缓存的图片路径*/
                List<String> paths = cache.getStringList(
                        "mSelectPath" + mode.name() + taskId);
                if (paths != null && paths.size() > 0) {
                    for (String path : paths) {
                        selectedPaths.add(path);
                        showImages(selectedPaths);
                    }
                }
            } else if (mode == SubmitInformationFragment.SubmitMode.CHECK_DATA) {
                // Read-only view: no submit button and no item click listener, so taps on
                // thumbnails do nothing.
                submitButton.setVisibility(View.GONE);
                gridView.setNumColumns(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels
                        / ScreenUtils.dip2px(context, 90f));
                adapter = new SmallImageAdapter(context, 70, 70, true);
                gridView.setAdapter(adapter);
                adapter.setData(ImageLoaderUtils
                        .toImageList(standard.content, 4));
            } else if (mode == SubmitInformationFragment.SubmitMode.SUBMIT_COMPLAINT) {
                // Only a standard with status 3, the one the list marks with a cross, gets an
                // editable grid for the appeal; any other status is shown read-only like
                // CHECK_DATA.
                if (ParseUtils.toInt(standard.status) == 3) {
                    // 不合格
                    adapter = new SmallImageAdapter(context, 70, 70);
                    /** 添加加号界面*/
                    Image addView = new Image();
                    addView.isAddButton = true;
                    imageList.add(addView);
                    adapter.setData(imageList);
                    adapter.setMaxCount(8);
                    gridView.setAdapter(adapter);
                    gridView.setNumColumns(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels
                            / ScreenUtils.dip2px(context, 90f));
                    gridView.setOnItemClickListener(this);
                    /** 取出缓存的图片路径*/
                    List<String> paths = cache.getStringList(
                            "mSelectPath" + mode.name() + taskId);
                    if (paths != null && paths.size() > 0) {
                        for (String path : paths) {
                            selectedPaths.add(path);
                            showImages(selectedPaths);
                        }
                    }
                }else {
                    submitButton.setVisibility(View.GONE);
                    gridView.setNumColumns(ScreenUtils.getDisplayMetrics(getActivity()).widthPixels
                            / ScreenUtils.dip2px(context, 90f));
                    adapter = new SmallImageAdapter(context, 70, 70, true);
                    gridView.setAdapter(adapter);
                    adapter.setData(ImageLoaderUtils
                            .toImageList(standard.content, 4));
                }
            }
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    final void uploadImages() {
        // Uploads selectedPaths through UploadTask; when the callback delivers its list, the list
        // is sent under "img" with RESULT_OK to the target fragment, whose request code 1 lands in
        // the list page's case 1. Page timing ends here because the page's work is done.
        UploadTask task = new UploadTask(selectedPaths, new UploadTask.UploadCallback(
                getActivity(), new UploadTask.AsyncProcessCallback() {
            @Override
            public void process(ArrayList<String> pathList) {
                ArrayList<String> finalPathList = pathList;
                // 提交
                Intent intent = new Intent();
                intent.putExtra("img", finalPathList);
                getTargetFragment().onActivityResult(
                        getTargetRequestCode(),
                        Activity.RESULT_OK, intent);
                PageTracker.onPageEnd(getActivity(), TAG);
            }
        }), ImageUtils.ModuleKind.SPORT, 0L);
        task.start();
    }

    /** 选择图片来源：拍照或相册*/
    private void showPhotoDialog(Context context, Fragment fragment) {
        final MyRadioGroupDialog selectGender = new MyRadioGroupDialog();
        final String[] mModeMapping = {
                context.getString(R.string.take_picture),
                context.getString(R.string.from_the_mobile_phone_photo_album_choice)};
        // Offers two sources; choosing the second dismisses the dialog and opens the picker. The
        // dialog is shown through the given fragment's manager under the tag "selectPhoto".
        MyRadioGroupDialog.showDialog(selectGender, fragment.getFragmentManager(),
                new MyRadioGroupDialog.Callback(mModeMapping) {

                    @Override
                    protected void getSelected(
                            RadioGroup radioGroup, int position) {
                        if (position == 0) { // 拍照
                            selectGender.dismiss();
                        } else if (position == 1) { // 从相册中选择
                            selectGender.dismiss();
                            openImageSelector();
                        }
                    }
                }, "selectPhoto");
    }

    final void openImageSelector() {
        // Request code 1 here belongs to this fragment's own activity request and is separate from
        // the target request code used to report back to the list page.
        Intent intent = new Intent(getActivity(),
                MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大可选择图片数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 8);
        // 选择模式
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                MultiImageSelectorActivity.MODE_MULTI);
        // 默认选择
        if (selectedPaths != null && selectedPaths.size() > 0) {
            // Passing the current selection as the default means the picker's result is the full
            // new set, not an addition.
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
                    selectedPaths);
        }
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the selection wholesale with the picker's result; a cancelled picker fails the
        // RESULT_OK check and leaves the selection as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
             selectedPaths = data
                     .getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            Logger.logInfo("_________" + selectedPaths);
            showImages(selectedPaths);
        }
    }

    /**
     * Rebuilds the grid from scratch: one image per path, then a fresh add tile at the end,
     * keeping adapter positions aligned with the path list.
     */
    private void showImages(ArrayList<String> paths) {
        Logger.warn(paths.toString());
        adapter.clear();
        if (paths != null && paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                int id = 0;
                String filenName;
                if (path.lastIndexOf("/") == -1) {
                    id = 0;
                } else {
                    id = path.lastIndexOf("/");
                }
                // The name keeps the slash, e.g. "/sdcard/DCIM/a.jpg" yields "/a.jpg"; a path with
                // no slash is used whole.
                filenName = path.substring(id);
                Image imageItem = new Image(path, filenName, 0L);
                adapter.addImage(imageItem);
            }
        }
        Image addView = new Image();
        addView.isAddButton = true;
        adapter.addImage(addView);
        adapter.notifyDataSetInvalidated();
    }

    /**
     * 点击加号时选择图片，点击图片时预览
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rapid repeat taps are ignored.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // 判断是否点击了加号
        if (position == adapter.getCount() - 1) {
            Image image = (Image) view.getTag();
            if (image != null && image.isAddButton) {
                showPhotoDialog(context, this);
                 return;
            }
        }
        // The preview opens at the tapped position over imageList.
        DialogFragment fragment = ImagePagerFragmentByLocal.newInstance(position, imageList);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragment.show(transaction, ImagePagerFragmentByLocal.TAG);
    }

    /**
     * Position must be a valid index in both the adapter and selectedPaths; it relies on
     * thumbnails preceding the add tile in the same order as the paths.
     */
    public void removeImage(int position) {
        adapter.removeItem(position);
        adapter.notifyDataSetChanged();
        selectedPaths.remove(position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page-timing span that onResume starts.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

}
