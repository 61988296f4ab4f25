/*
 * Lets the user rate an order on three aspects and pick evaluation tags, then posts the result.
 * onCreate reads the order id from the "uid" extra, connects three rating bars to their labels,
 * and requests the tag list. applyTagsToView turns tagNames into the selectedTags list shown by
 * the tags view. Submitting needs every bar at one star or more and between one and six selected
 * tags. Leaving asks for confirmation when anything was entered; otherwise it finishes with result
 * 100 or 200, depending on fromEvaluateList.
 */
package com.lormenia.qwb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.model.Tag;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.SearchTipsGroupView;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 添加评价页面
 */
public class MarsAddEvaluateActivity extends BaseSlidingFinishActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    public static final String logTag = MarsAddEvaluateActivity.class.getSimpleName();
    /**
     * A click on this view hides the content and retries loadEvaluateTags.
     */
    private TextView noItemsView;
    LinearLayout contentLayout;
    private String marsOrderId;
    boolean fromEvaluateList;
    /**
     * Filled in onCreate in layout order; indices 0, 1 and 2 are sent as skill, visualize and
     * punctuality scores.
     */
    private ArrayList<RatingBar> ratingBars = new ArrayList<>();
    private Button submitButton;
    /**
     * ratingLayoutIds and ratingTypeNames are parallel arrays read by the same index i in
     * onCreate.
     */
    private int[] ratingLayoutIds = {R.id.ll_0, R.id.ll_1, R.id.ll_2};
    private int[] ratingTypeNames = {R.string.mars_evaluate_technology, R.string.mars_evaluate_image, R.string.mars_evaluate_promise};
    private SearchTipsGroupView tagsGroupView;
    /**
     * Must be set before applyTagsToView runs, because that method iterates it without a null
     * check.
     */
    ArrayList<String> tagNames;
    /**
     * Holds one Tag per name; tagsWithinLimit counts entries whose isSelected is 1, and
     * submitEvaluate serializes the list to JSON.
     */
    private ArrayList<Tag> selectedTags = new ArrayList<>();

    /**
     * Without a network the content is shown again and a toast appears; otherwise ac=mars_assist,
     * operate=mars_tag is posted and TagsCallback handles the reply.
     */
    private void loadEvaluateTags() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            contentLayout.setVisibility(View.VISIBLE);
            ToastUtils.show(context, R.string.net_error, 3500);
        } else {
            RequestParams params = new RequestParams();
            params.add("ac", "mars_assist");
            params.add("operate", "mars_tag");
            NetworkUtils.post(context, params, new TagsCallback(this));
        }
    }

    final void applyTagsToView() {
        // Clearing first keeps a reload from duplicating tags in the view.
        selectedTags.clear();
        for (String tagName : tagNames) {
            selectedTags.add(new Tag(tagName));
        }
        tagsGroupView.setClickToChangeBG(true);
        tagsGroupView.setmBackgroundResourceClick(R.drawable.seletor_gray_bg_has_corners);
        tagsGroupView.setTags(selectedTags, null, 10, R.color.white);
    }

    private void confirmCancel() {
        // The prompt appears when any bar has a star or one to six tags are selected. Example: no
        // stars and seven tags selected gives the limit toast from tagsWithinLimit, then the
        // screen finishes directly.
        if (anyRated() || tagsWithinLimit()) {
            BaseMyDialog cancelDialog = new CancelEvaluateDialog(this);
            Bundle args = new Bundle();
            args.putInt("mContentRes", R.string.cancel_add_evaluate);
            cancelDialog.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("cancel_add_evaluate");
            // An earlier dialog with the same tag is removed so two prompts never stack.
            if (prev != null) ft.remove(prev);
            ft.addToBackStack(null);
            cancelDialog.show(ft, "cancel_add_evaluate");
        } else {
            finishWithResult();
        }
    }

    final void finishWithResult() {
        // Result 100 is set when fromEvaluateList is true and 200 otherwise, so the caller can
        // tell which path opened this screen.
        if (fromEvaluateList) {
            setResult(100);
        } else {
            setResult(200);
        }
        finish();
    }

    private void submitEvaluate() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 3500);
        } else {
            RequestParams params = new RequestParams();
            params.add("ac", "my_mars");
            params.add("operate", "evaluate");
            params.add("mars_order_id", marsOrderId);
            // Each float rating is sent as text, e.g. 4 stars becomes "4.0".
            params.add("skill_score", ratingBars.get(0).getRating() + "");
            params.add("visualize_score", ratingBars.get(1).getRating() + "");
            params.add("punctuality_score", ratingBars.get(2).getRating() + "");
            params.add("evaluate_tags", Tag.selectTagListToJson(selectedTags));
            NetworkUtils.post(context, params, new SubmitEvaluateCallback(this));
        }
    }

    private boolean canSubmit() {
        boolean canSubmit = true;
        // &= does not short-circuit, so tagsWithinLimit runs and may show its toast even when a
        // bar is unrated.
        canSubmit &= allRated();
        canSubmit &= tagsWithinLimit();
        return canSubmit;
    }

    private boolean allRated() {
        for (RatingBar ratingBar : ratingBars) {
            if (ratingBar.getRating() < 1) {
                return false;
            }
        }
        return true;
    }

    private boolean anyRated() {
        for (RatingBar ratingBar : ratingBars) {
            if (ratingBar.getRating() >= 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false both for no selection and for more than six; only the second case shows a
     * toast. Example: seven selected tags show the toast and return false, while three return
     * true.
     */
    private boolean tagsWithinLimit() {
        int selectedCount = 0;
        for (Tag eachTag : selectedTags) {
            if (eachTag.isSelected == 1) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            return false;
        }
        if (selectedCount > 6) {
            ToastUtils.show(context, R.string.max_select_estimate_tag, 3500);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                confirmCancel();
                break;
            case R.id.mSubmit:
                if (canSubmit()) {
                    submitEvaluate();
                } else {
                    ToastUtils.show(context, R.string.complete_evaluate_msg, 3500);
                }
                break;
            case R.id.noItems:
                contentLayout.setVisibility(View.GONE);
                loadEvaluateTags();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mars_evaluate_add_page);
        setupSlidingFinish();
        Intent intent = getIntent();
        marsOrderId = intent.getStringExtra("uid");
        contentLayout = (LinearLayout) findViewById(R.id.ll_page);
        noItemsView = (TextView) findViewById(R.id.noItems);
        noItemsView.setOnClickListener(this);
        View mBackBtn = findViewById(R.id.action_bar_back);
        mBackBtn.setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.action_bar_title);
        mTitle.setText(R.string.add_evaluate);
        ratingBars.clear();
        // The 3 matches the length of both arrays; each bar's tag holds its index so
        // onRatingChanged can find it.
        for (int i = 0; i < 3; ++i) {
            View ratingLayout = findViewById(ratingLayoutIds[i]);
            TextView typeTextView = (TextView) ratingLayout.findViewById(R.id.tv_type);
            typeTextView.setText(ratingTypeNames[i]);
            RatingBar ratingBar = (RatingBar) ratingLayout.findViewById(R.id.rating_bar);
            ratingBar.setTag(i);
            ratingBar.setOnRatingBarChangeListener(this);
            ratingBars.add(ratingBar);
        }

        tagsGroupView = (SearchTipsGroupView) findViewById(R.id.searchTips);
        submitButton = (Button) findViewById(R.id.mSubmit);
        submitButton.setOnClickListener(this);
        loadEvaluateTags();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key uses the same confirmCancel path as the toolbar button; returning
        // true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmCancel();
            return true;
        }
        return (super.onKeyDown(keyCode, event));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(context, logTag);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Turns the tag set in onCreate back into the list index.
        int ratingBarIndex = Integer.valueOf(ratingBar.getTag().toString());
        // a rating below one star is raised back to one
        if (ratingBar.getRating() < 1) {
            // Setting 1.0 cannot trigger this branch again, because 1.0 is not below 1.
            ratingBars.get(ratingBarIndex).setRating(1.0f);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onResume(context, logTag);
    }


}
