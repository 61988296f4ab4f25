/*
 * Lets the user check up to six profile tags from a list fetched from the server, add tags of type
 * 1 through CustomLabelActivity, delete type 1 tags, and then save the whole list back. loadTags
 * posts an index request whose callback is given this activity. showTags turns each Tag into a
 * checkbox item in the flow layout, and addTagView stores each item's list position on its views
 * so that onCheckedChanged and the delete icons can find the Tag in tags. The popup's add button
 * opens CustomLabelActivity, and its result is appended in onActivityResult. confirmTags drops
 * deleted tags, rebuilds every view and uploads, and handleTagResult, on code 100, updates the
 * cached user info so that leaving the page returns result code 100.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Tag;
import com.lormenia.qwb.model.TagArray;
import com.lormenia.qwb.model.UserInfo;
import com.lormenia.qwb.utils.DialogHelper;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.lc.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MyLabelActivity extends BaseSlidingFinishActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private boolean loading = false;
    /**
     * Number of boxes currently checked, including boxes checked by default while views are built;
     * onCheckedChanged keeps it at no more than 6.
     */
    int selectedCount = 0;
    FlowLayout tagLayout;
    Button confirmButton;
    ScrollView scrollView;
    LoadingDialog loadingDialog;

    List<Tag> tags = new ArrayList<Tag>();
    /**
     * List positions of tags whose type is 1. It caps such tags at 10 and tells showDeleteIcons
     * and confirmTags which flow-layout children carry a delete icon.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Tags currently checked, kept in step with each Tag's isSelected by onCheckedChanged.
     */
    private List<Tag> selectedTags = new ArrayList<Tag>();
    private RelativeLayout parentLayout;
    private UserInfo userInfo;
    private ImageView moreImage;
    private PopupWindow popupWindow;
    private boolean enabled = true;
    private View popupView;
    private Button addLabelButton, deleteLabelButton;
    private RelativeLayout emptyLayout;
    /**
     * Set when a save returns code 100; it makes exitPage and the back key return result code 100
     * to the caller.
     */
    private boolean resultChanged = false;
    private static final String TAG = MyLabelActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mylabel);
        userInfo = QwbApp.getInstance().getUserInfo();
        setActionBarTitle(R.string.mylabel_title);
        initActionBar();
        initViews();
        loadTags();
    }

    /**
     * Inflates one tag item and appends it to tagLayout, so position must equal both the item's
     * child index and the Tag's index in tags; showDeleteIcons and onCheckedChanged both rely on
     * that. Both views carry the Tag under tag_1 and the position under tag_2.
     */
    private void addTagView(Tag content, final int position) {
        final View v = LayoutInflater.from(this).inflate(
                R.layout.listitem_tag, null);
        final CheckBox cb_tag = (CheckBox) v.findViewById(R.id.cb_tag);
        final TextView tv_tag = (TextView) v.findViewById(R.id.iv_delete);
        // The listener is attached before setChecked below, so a Tag with isSelected 1 passes
        // through onCheckedChanged: selectedCount rises, the Tag joins selectedTags, and past six
        // it is unchecked again.
        cb_tag.setOnCheckedChangeListener(MyLabelActivity.this);
        if (content.type == 1) {
            selectedPositions.add(position);
        }
        cb_tag.setText(content.name);
        cb_tag.setTag(R.id.tag_1, content);
        cb_tag.setTag(R.id.tag_2, position);
        tv_tag.setTag(R.id.tag_1, content);
        tv_tag.setTag(R.id.tag_2, position);
        tagLayout.addView(v);
        //默认选中
        cb_tag.setChecked(content.isSelected == 1 ? true : false);
        tv_tag.setOnClickListener(new DeleteTagListener(this, tv_tag));
    }

    /**
     * Any result code other than 100 leaves the cached user info and resultChanged untouched. On
     * 100 the given list, which shadows the field of the same name, becomes userInfo.tag and is
     * stored through QwbApp, and then a refresh broadcast goes out.
     */
    void handleTagResult(TagArray tagArray, final List<Tag> selectedTags) {
        if (tagArray.resultCode == 100) {
            userInfo.tag = selectedTags;
            QwbApp.getInstance().setUserInfo(userInfo);
            sendRefreshBroadcast();
            resultChanged = true;
        }
    }

    /**
     * Sends the given tags as a JSON array with manage=add, and TagSaveCallback gets this activity
     * and the same list. confirmTags passes the whole tags list, so unchecked tags are sent too,
     * with isSelected 0.
     */
    private void uploadTags(final List<Tag> selectedTags) {
        for (Tag tag : selectedTags) {
            Logger.logError("tag---" + tag.isSelected);
        }
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "user_info");
        params.put("operate", "myTag");
        params.put("manage", "add");
        params.put("tags", new Gson().toJson(selectedTags));
        NetworkUtils.post(params, new TagSaveCallback(this, selectedTags));
    }

    /**
     * On failure the list is not read, so null is accepted, and the empty layout is shown instead.
     * On success a global layout listener is given the screen height and the scroll view's layout
     * params once all items are added.
     */
    void showTags(List<Tag> tags, boolean success) {
        if (!success) {
            emptyLayout.setVisibility(View.VISIBLE);
            loadingDialog.dismiss();
        } else {
            int index = 0;
            final int len = tags.size();
            while (index < len) {
                // Passes the current index and then increments it, so positions run from 0 to len
                // - 1 in list order.
                addTagView(tags.get(index), index++);
            }
            final int screenHeight = ScreenUtils.getDisplayMetrics(this).heightPixels;
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView
                    .getLayoutParams();
            parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new TagLayoutListener(this, screenHeight, lp));
        }
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        parentLayout = (RelativeLayout) findViewById(R.id.rl_parent);
        moreImage = (ImageView) findViewById(R.id.mMore);
        moreImage.setImageResource(R.drawable.ic_netbar_configuration_show_normal);
        moreImage.setVisibility(View.VISIBLE);
        moreImage.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.sv);
        tagLayout = (FlowLayout) findViewById(R.id.fl_tag);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyLayout.setOnClickListener(this);

        //添加popupWindow弹出窗口
        popupView = View.inflate(this, R.layout.popupwindow_mylabel, null);
        addLabelButton = (Button) popupView.findViewById(R.id.btn_add_label);
        deleteLabelButton = (Button) popupView.findViewById(R.id.btn_delete_label);
        addLabelButton.setOnClickListener(this);
        deleteLabelButton.setOnClickListener(this);
        // The back button from the base class is routed to the action_bar_back case of onClick.
        backButton.setOnClickListener(this);
    }

    private void loadTags() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.net_error, 2000);
            // Passing null with false takes the failure branch, which shows the empty layout
            // without reading the list.
            showTags(null, false);
        } else {
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("ac", "user_info");
            params.put("operate", "myTag");
            params.put("manage", "index");
            // The reply goes to TagIndexCallback, which is given this activity.
            NetworkUtils.post(params, new TagIndexCallback(this));
        }
    }

    private void exitPage() {
        // A result of 100, with an Intent naming UserInfoActivity, tells the caller the tags were
        // saved; otherwise the page finishes with no result set.
        if (resultChanged) {
            setResult(100, new Intent(this, UserInfoActivity.class));
            this.finish();
        } else {
            this.finish();
        }
    }

    /**
     * 显示标签管理弹窗
     */
    private void showPopup() {
        // ensurePopup is given the current popupWindow and its return value replaces it; the popup
        // is shown at the top right, 5dp and 50dp in, converted to pixels by dip2px.
        popupWindow = DialogHelper.ensurePopup(this, popupWindow, popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.mylabel_popupwindow_anim_style);
        popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.RIGHT,
                ScreenUtils.dip2px(this, 5.0F), ScreenUtils.dip2px(this, 50.0F));
        popupWindow.update();
    }

    /**
     * 打开自定义标签
     */
    private void openCustomLabel() {
        // Only reached from the popup's buttons, so showPopup has already set popupWindow.
        popupWindow.dismiss();
        // With 10 tags of type 1 the toast shows and nothing opens; with 9, CustomLabelActivity
        // starts with 9 as user_tag.
        if (this.selectedPositions.size() >= 10) {
            ToastUtils.show(this, R.string.custome_label_cannot_more_than_10, 2000);
        } else {
            Intent customLabelIntent = new Intent(this, CustomLabelActivity.class);
            customLabelIntent.putExtra("user_tag", this.selectedPositions.size());
            // Request code 1 is the one that onActivityResult turns into a new tag.
            startActivityForResult(customLabelIntent, 1);
        }
    }

    /**
     * 显示删除标签img
     */
    private void showDeleteIcons() {
        popupWindow.dismiss();
        for (int position : this.selectedPositions) {
            ViewGroup viewGroup = (ViewGroup) tagLayout.getChildAt(position);
            // Child 1 of each item view is taken as its delete view, so the listitem_tag layout
            // must keep it in that place.
            View deleteIcon = viewGroup.getChildAt(1);
            deleteIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 确认标签修改
     */
    private void confirmTags() {
        // Hides the icons that showDeleteIcons revealed, before the views are dropped.
        for (int position : this.selectedPositions) {
            ViewGroup viewGroup = (ViewGroup) tagLayout.getChildAt(position);
            View deleteIcon = viewGroup.getChildAt(1);
            deleteIcon.setVisibility(View.INVISIBLE);
        }

        // Walks backwards so a removal does not shift the indexes still to visit: with deleted
        // tags at 1 and 2, removing 2 first leaves index 1 pointing at the right tag.
        for (int i = tags.size() - 1; i >= 0; i--) {
            if (tags.get(i).isDelete) {
                tags.remove(i);
            }
        }
        // Removals shift positions, so all position-based state is reset; addTagView and the
        // checkbox listener rebuild selectedPositions, selectedTags and selectedCount.
        tagLayout.removeAllViews();
        selectedPositions.clear();
        selectedTags.clear();
        selectedCount = 0;
        for (int i = 0; i < tags.size(); i++) {
            addTagView(tags.get(i), i);
        }
        this.uploadTags(tags);
    }

    public void sendRefreshBroadcast() {
        Intent intent = new Intent("com.lormenia.qwb.receiver.SendTextReceiver");
        intent.putExtra("flag", 2);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result adds nothing.
        if (data == null || resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                // A tag from CustomLabelActivity gets type 1, so it counts toward the limit of 10
                // and can show a delete icon; it starts unchecked, so selectedCount does not
                // change.
                Tag tag = new Tag();
                tag.isSelected = 0;
                tag.type = 1;
                tag.name = data.getStringExtra("tag");
                Logger.logError(tag.name);
                tags.add(tag);
                // size() - 1 is the index just appended, which keeps position, child index and
                // list index equal.
                addTagView(tag, tags.size() - 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The Tag is looked up in tags by the position stored under tag_2, and its isSelected
        // follows the box.
        if (isChecked) {
            selectedCount++;
            if (tags.get((Integer) button.getTag(R.id.tag_2)) != null) {
                tags.get((Integer) button.getTag(R.id.tag_2)).isSelected = 1;
                selectedTags.add(tags.get((Integer) button.getTag(R.id.tag_2)));
            }

        } else {
            selectedCount--;
            if (tags.get((Integer) button.getTag(R.id.tag_2)) != null) {
                tags.get((Integer) button.getTag(R.id.tag_2)).isSelected = 0;
                selectedTags.remove(tags.get((Integer) button.getTag(R.id.tag_2)));
            }

        }
        Logger.logError("checked<=6-----" + selectedCount);
        // Example: with six boxes checked, a seventh raises the count to 7, so the toast shows and
        // the box, the count and the Tag are put back, leaving 6.
        if (selectedCount > 6) {
            ToastUtils.show(MyLabelActivity.this, R.string.custom_label_cannot_more_than_6, 2000);
            // The listener is not called again while it runs, so the refused check is undone
            // here: the box, the count and the tag's selection.
            button.setChecked(false);
            selectedCount--;
            if (tags.get((Integer) button.getTag(R.id.tag_2)) != null) {
                tags.get((Integer) button.getTag(R.id.tag_2)).isSelected = 0;
                selectedTags.remove(tags.get((Integer) button.getTag(R.id.tag_2)));
            }
            Logger.logError("checked>6-----" + selectedCount);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                exitPage();
                break;
            case R.id.mMore:
                showPopup();
                break;
            case R.id.btn_add_label:
                openCustomLabel();
                break;
            case R.id.btn_delete_label:
                showDeleteIcons();
                break;
            case R.id.btn_confirm:
                confirmTags();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // When resultChanged is false, the case falls through to default and the base class
            // handles the key, as it does for every other key.
            case KeyEvent.KEYCODE_BACK:
                if (resultChanged) {
                    setResult(100, new Intent(this, UserInfoActivity.class));
                    this.finish();
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(this, TAG);
        // Cancels any toast still showing when the page comes back.
        ToastUtils.cancel();
    }
}
