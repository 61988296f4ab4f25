/*
 * Lets the user review an order with a star rating, up to 200 characters of text and up to three
 * images. onCreate reads the order id, net bar id and order type from the host activity's intent
 * and sizes the image tiles. On send, checkContent validates the text; with no images picked
 * submitComment posts right away, otherwise uploadImages needs an upload token from prefs. When
 * the token is missing, uploadImages fetches it through EstimateHandler; when it is there,
 * ImageUploadTask2 runs. submitComment sends uploadedUrls as a JSON list, and its response goes to
 * EstimateResponseHandler. returnResult finishes the activity with result code 6. The image grid
 * ends with an add tile that opens MultiImageSelectorActivity, and the picked paths come back
 * through onActivityResult.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.SmallImageAdapter;
import com.lormenia.qwb.constant.OrderType;
import com.lormenia.qwb.model.Bean;
import com.lormenia.qwb.utils.AnalyticsEvent;
import com.lormenia.qwb.utils.AnalyticsUtils;
import com.lormenia.qwb.utils.ClickUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.MyGridView;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.bean.Image;

/**
 * 普通评论
 */
public class NetbarEstimateFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, RatingBar.OnRatingBarChangeListener {

    public static final String TAG = NetbarEstimateFragment.class.getSimpleName();

    private RatingBar ratingBar;
    EditText contentEdit;
    private Button sendButton;
    private LinearLayout contentLayout;
    private MyGridView imageGrid;
    private SmallImageAdapter imageAdapter;

    private OrderType orderType; // 当前订单类型

    private String orderId, netBarId;

    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    private final int requestImages = 1;

    /**
     * Tile size in dp, set in onCreate to a third of the screen width after 50dp is taken off. On
     * a 1080px screen where 50dp is 150px, that is (1080 − 150) / 3 = 310px, converted back to dp.
     */
    private int imageSize;
    String uploadToken; // 七牛上传密钥
    private final int constantFour = 4;
    private final int constantFive = 5;
    LoadingDialog loadingDialog;
    /**
     * Grid data; it starts with a single add-button entry.
     */
    private ArrayList<Image> imageItems = new ArrayList<>();

    public static NetbarEstimateFragment newInstance() {
        return new NetbarEstimateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused; on a later call it is first detached from its old
        // parent so it can be attached again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_netbar_estimate,
                    container, false);
            this.setTitle(R.string.evaluate);
            ratingBar = (RatingBar) rootView.findViewById(R.id.rb_1);
            ratingBar.setOnRatingBarChangeListener(this);
            contentEdit = (EditText) rootView.findViewById(R.id.et_content);
            sendButton = (Button) rootView.findViewById(R.id.btn_accept_send_message);
            sendButton.setOnClickListener(this);

            contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
            contentLayout.setOnClickListener(this);

            imageGrid = (MyGridView) rootView.findViewById(R.id.gridview);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageGrid.getLayoutParams();
            // The grid is one tile high, which fits one row of three.
            params.height = ScreenUtils.dip2px(context, imageSize);
            imageGrid.setLayoutParams(params);
            imageAdapter = new SmallImageAdapter(context, imageSize, imageSize);
            Image image = new Image();
            image.isAddButton = true;
            imageItems.add(image);

            imageAdapter.setData(imageItems);
            imageAdapter.setMaxCount(3);
            imageGrid.setAdapter(imageAdapter);
            imageGrid.setNumColumns(3);
            imageGrid.setOnItemClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        }
        return rootView;

    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Only the last cell can be the add tile, and only when its tag is an Image flagged
        // isAddButton; the keyboard is hidden before the selector opens.
        if (position == imageAdapter.getCount() - 1) {
            Image image = (Image) view.getTag();
            if (image != null && image.isAddButton) {
                KeyboardUtils.hideKeyboard(contentEdit, context);
                openImageSelector();
                return;
            }

        }

        // Any other cell opens a full-screen pager over imageItems at the tapped position.
        DialogFragment imageFragment = ImagePagerFragmentByLocal.newInstance(position, imageItems);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        imageFragment.show(ft, ImagePagerFragmentByLocal.TAG);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ImageLoadRunnable is posted with a 300 ms delay.
        ThreadUtils.postDelayed(new ImageLoadRunnable(this), 300);
    }


    /**
     * Paths returned by the selector. An empty list means the review is sent with no upload, and
     * the list is handed back to the selector as its default selection.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept_send_message:
                AnalyticsUtils.onEvent(context, AnalyticsEvent.netbarDetail_btn_comment);
                if (checkContent()) {
                    // With no images picked the review is posted at once; otherwise the images are
                    // uploaded first.
                    if (selectedPaths.size() == 0) {
                        submitComment();
                    } else {
                        uploadImages();
                    }
                }
                break;

            case R.id.ll_content:
                KeyboardUtils.showKeyboard(contentEdit, context);
                break;
        }
    }


    private void onImagesSelected(Intent data) {
        // The selector was given the current paths as its default selection, so its result
        // replaces the whole list.
        selectedPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
        imageAdapter.clear();
        if (selectedPaths != null) {
            if (selectedPaths.size() > 0) {
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String path = selectedPaths.get(i);
                    Logger.logError("path-----------" + path);
                    // Each tile's name runs from the last "/" to the end, so "/sdcard/a.jpg" gives
                    // "/a.jpg"; a path with no "/" is used whole.
                    int configIndex = path.lastIndexOf("/") == -1 ? 0 : path.lastIndexOf("/");
                    Image item = new Image(path, path.substring(configIndex), 0);
                    imageAdapter.addImage(item);
                }
            }
        }
        // The add tile is appended after the pictures, so it stays the last cell, as onItemClick
        // expects.
        Image image = new Image();
        image.isAddButton = true;
        imageAdapter.addImage(image);
        imageAdapter.notifyDataSetInvalidated();


    }

    /** false while the review is being sent: the send button takes no taps until it ends. */
    final void setActionEnabled(boolean enabled) {
        sendButton.setEnabled(enabled);
    }

    void returnResult(Bean bean) {
        // The response message goes back under "role_name" with result code 6, and the activity
        // closes.
        Intent intent = new Intent();
        intent.putExtra("role_name", bean.msg);
        activity.setResult(6, intent);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is handled when data is null; only the image request code is acted on.
        if (data != null) {
            switch (requestCode) {
                case requestImages:
                    onImagesSelected(data);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenWidth = ScreenUtils.getDisplayMetrics(activity).widthPixels;
        imageSize = ScreenUtils.px2dip(context, (screenWidth - ScreenUtils.dip2px(context, 50)) / 3);
        Logger.logError("------width=" + screenWidth + ",-----imagesize=" + imageSize);
        loadingDialog = new LoadingDialog(context);
        Intent intent = activity.getIntent();
        netBarId = intent.getStringExtra("netbar_id");
        // The order type is read as a Serializable and later decides order_type in submitComment.
        orderType = (OrderType) intent.getSerializableExtra("flag");
        orderId = intent.getStringExtra("orderID");
        // The upload token is requested ahead of time with no handler, so a later upload may find
        // it already in prefs.
        ImageUtils.fetchUploadToken(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    final void uploadImages() {
        // The token is read from prefs; when it is empty a fetch is started that reports to
        // uiHandler, and no upload starts in this call.
        uploadToken = prefs.get(
                "qiniu_upload_token", "");
        if (TextUtils
                .isEmpty(uploadToken)) {
            ImageUtils.fetchUploadToken(uiHandler);
        } else {
            new ImageUploadTask2(this).execute();
        }
    }

    /**
     * Sent as a JSON array in "images"; with no images Gson writes "[]".
     */
    ArrayList<String> uploadedUrls = new ArrayList<>();
    int currentIndex = 0;

    /**
     * Receives the result of the upload-token fetch started in uploadImages.
     */
    Handler uiHandler = new EstimateHandler(this);

    private boolean checkContent() {
        String content = contentEdit.getText().toString();
        // Empty text and text over 200 characters each show a toast and stop the send; 200
        // characters pass, 201 do not.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, R.string.netbar_estimate_please_fill_in_content, 2000);
        } else if (content.length() > 200) {
            ToastUtils.show(context, R.string.netbar_estimate_more_than_200, 2000);
        } else {
            return true;
        }
        return false;
    }

    private void openImageSelector() {
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        // The selector shows the camera and allows up to three images in multi mode, matching the
        // grid's maximum.
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 3);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);

        if (selectedPaths != null) {
            if (selectedPaths.size() > 0) {
                intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedPaths);
            }
        }
        startActivityForResult(intent, requestImages);
    }

    final void submitComment() {
        // With no network a toast is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 2000);
            return;
        }
        Gson gson = new Gson();
        RequestParams params = new RequestParams();
        params.put("ac", "comment");
        params.put("operate", "add");
        params.put("order_id", orderId);
        params.put("order_type", orderType.equals(OrderType.SEAT_ORDER) ? 1 : 2); // 1是上机,2是套餐
        // The net bar id from the intent is sent as c_uid, and the rating goes as the RatingBar's
        // float value.
        params.put("c_uid", netBarId);
        params.put("comment_content", contentEdit.getText().toString());
        params.put("score", ratingBar.getRating());
        params.put("images", gson.toJson(uploadedUrls));

        NetworkUtils.post(params, new EstimateResponseHandler(this, gson));
    }

    public void removeImage(int position) {
        imageAdapter.notifyDataSetChanged();
        // The position indexes selectedPaths, which matches the grid because onImagesSelected adds
        // the tiles in selectedPaths order, ahead of the add tile.
        selectedPaths.remove(position);
    }


}
