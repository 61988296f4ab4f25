/*
 * Lets the user rate an order on three star bars, pick up to six tags and post the evaluation.
 * onCreate reads the MarsOrder from the "flag" argument, registers itself as the host
 * OrderEstimateActivity's key listener and prepares the exit dialog. onCreateView wires the bars
 * and buttons, and onActivityCreated loads the tags, either from the network or, when offline,
 * from a cached JSON string. addTagViews turns each tag into a checkbox, and checking boxes builds
 * selectedTags, which submitEstimate sends as JSON along with the bars' ratings. Back taps and key
 * presses open the exit dialog instead of leaving; finishActivity and finishLoading are not called
 * within this class.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.OrderEstimateActivity;
import com.lormenia.qwb.listener.KeyEventListener;
import com.lormenia.qwb.model.CommentTag;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;
import com.google.gson.Gson;
import com.lc.flowlayout.FlowLayout;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderEstimateFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RatingBar.OnRatingBarChangeListener, KeyEventListener {

    public static final String TAG = OrderEstimateFragment.class.getSimpleName();

    private RatingBar skillBar;                         //技能星级
    private RatingBar visualizeBar;                     //外貌星级
    private RatingBar punctualityBar;                   //守时星级

    private Button commitButton;                        //提交评价
    /**
     * Holds one checkbox row per tag, appended by addTagViews.
     */
    FlowLayout tagLayout;                               //评价标签布局

    private MarsOrder order;                            //订单信息
    LoadingDialog loadingDialog;                        //加载对话框
    /**
     * This class only reads the entry under this key and removes it when its text fails to parse.
     */
    private final String tagCacheKey = "mars_tag";      //评价标签缓存KEY
    /**
     * Built in onCreate with only mContentRes set, and shown by both the back image and onKeyDown.
     */
    BaseMyDialog cancelDialog;                          //取消评价对话框

    //评价分数
    private float techScore = 5.0f;
    /**
     * These three scores start at 5 and follow the bars in onRatingChanged, but they are only
     * logged; submitEstimate reads the bars directly.
     */
    private float impressionScore = 5.0f;
    private float honestyScore = 5.0f;

    //选中的标签
    private List<String> selectedTags = new ArrayList();

    /**
     * The order is parcelled under "flag" in the arguments, which onCreate reads back, so it
     * survives the fragment being recreated.
     */
    public static OrderEstimateFragment newInstance(MarsOrder order) {
        OrderEstimateFragment fragment = new OrderEstimateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("flag", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置Activity回调结果并关闭
     */
    final void finishActivity() {
        // The result is an empty Intent with RESULT_OK; context must be an OrderEstimateActivity
        // or the casts below fail.
        Intent intent = new Intent();           //回调结果
        ((OrderEstimateActivity) context).setResult(Activity.RESULT_OK, intent);
        ((OrderEstimateActivity) context).finish();
    }

    /**
     * A request is over: the commit button takes taps again.
     */
    final void finishLoading() {
        commitButton.setEnabled(true);
    }

    /**
     * 限制RatingBar的最小值
     */
    private void enforceMinRating(RatingBar ratingBar, float rating) {
        // Any rating under one star is raised to one, so a bar dragged down to 0 shows, and is
        // submitted as, 1.0.
        if (rating < 1.0f) {
            ratingBar.setRating(1.0f);
        }
    }

    /**
     * 动态添加评论标签布局
     */
    void addTagViews(List<String> tags) {
        // Rows are appended, not replaced, so each call adds more rows; each checkbox keeps its
        // tag string as its tag for onCheckedChanged.
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_tag, null);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_tag);
            checkBox.setTag(tags.get(i));
            checkBox.setText(tags.get(i));
            checkBox.setOnCheckedChangeListener(this);
            tagLayout.addView(view);
        }
    }

    /**
     * 评论标签
     */
    private void loadTags() {
        //无网络状态下，显示缓存
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // The offline message shows for 2000 ms, and the cached tags are used instead.
            ToastUtils.show(context, R.string.net_error, 2000);
            loadCachedTags();
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "mars_assist");
            params.put("operate", "mars_tag");
            NetworkUtils.post(params, new CommentTagLoadHandler(this));
        }
    }

    private void loadCachedTags() {
        String cache = cacheHelper.getString(tagCacheKey);      //获得JSON缓存字符串
        try {
            JSONObject jsonObject = new JSONObject(cache);
            // Only text containing a resultCode key is parsed into CommentTag, and otherwise no
            // tags are shown. If parsing fails, the key is removed, so later offline loads do not
            // meet the same text again.
            if (jsonObject.has("resultCode")) {
                CommentTag data = new Gson().fromJson(cache, CommentTag.class);
                addTagViews(data.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cacheHelper.remove(tagCacheKey);
        }
    }


    /**
     * 评价提交
     */
    private void submitEstimate() {
        // Offline, only the message is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 2000);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "my_mars");
            params.put("operate", "evaluate");
            // Scores come from the bars, not from the score fields; evaluate_tags is the selected
            // list as a JSON array, for example ["A","B"].
            params.put("order_sn", order.order_sn);
            params.put("skill_score", Float.valueOf(skillBar.getRating()));
            params.put("visualize_score", Float.valueOf(visualizeBar.getRating()));
            params.put("punctuality_score", Float.valueOf(punctualityBar.getRating()));
            params.put("evaluate_tags", new Gson().toJson(selectedTags));
            NetworkUtils.post(params, new CommentTagSaveHandler(this));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key the activity forwards, not only back, opens the confirm dialog and is consumed
        // by returning true.
        cancelDialog.show(this.fragmentManager, "dialog");        //取消确认框
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadTags();                         //加载评论标签
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            selectedTags.add((String) buttonView.getTag());
        } else {
            selectedTags.remove(buttonView.getTag());
        }
        // Checking a seventh tag adds it, pushing the size to 7, so it is removed again and its
        // box unchecked, which keeps at most six. The uncheck calls this method again with
        // isChecked false, and that second remove finds nothing when the tag strings are distinct.
        if (selectedTags.size() > 6) {
            ToastUtils.show(context, R.string.estimate_please_select_estimate_tag, 2000);
            selectedTags.remove(buttonView.getTag());
            buttonView.setChecked(false);
        }
        Logger.logError("size----" + selectedTags.size() + ",name=" + buttonView.getTag());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                submitEstimate();
                break;
            case R.id.action_bar_back:
                cancelDialog.show(fragmentManager, "dialog");            //取消确认框
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // context must be an OrderEstimateActivity: the next line casts it to register this
        // fragment for key events.
        order = bundle.getParcelable("flag");
        ((OrderEstimateActivity) context).setKeyListener(this);
        loadingDialog = new LoadingDialog(context);
        cancelDialog = new EstimateExitDialog(this);
        Bundle cancelArgs = new Bundle();
        // Only mContentRes is set, so the exit dialog has two buttons, default texts and can be
        // cancelled.
        cancelArgs.putInt("mContentRes", R.string.estimate_cancel);
        cancelDialog.setArguments(cancelArgs);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and reused; a reused tree is detached from its old parent,
        // since a view can have only one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_estimate, container, false);
            setTitle(R.string.estimate_tile);
            // The back image goes through onClick to the exit dialog instead of closing the
            // screen.
            backImageView.setOnClickListener(this);   //点击返回按钮，弹出“提示确认框”
            tagLayout = (FlowLayout) rootView.findViewById(R.id.fl_tag);
            commitButton = (Button) rootView.findViewById(R.id.btn_commit);
            commitButton.setOnClickListener(this);
            skillBar = (RatingBar) rootView.findViewById(R.id.rb_1);
            skillBar.setOnRatingBarChangeListener(this);
            visualizeBar = (RatingBar) rootView.findViewById(R.id.rb_2);
            visualizeBar.setOnRatingBarChangeListener(this);
            punctualityBar = (RatingBar) rootView.findViewById(R.id.rb_3);
            punctualityBar.setOnRatingBarChangeListener(this);
        } else {
            //视图已创建时，先从原父布局中移除
            ViewGroup singText = (ViewGroup) rootView.getParent();
            if (singText != null) {
                singText.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Each bar stores its rating and is then clamped; the clamp's setRating makes RatingBar
        // call this method again, with 1.0.
        switch (ratingBar.getId()) {
            case R.id.rb_1:
                techScore = rating;
                enforceMinRating(skillBar, rating);
                break;
            case R.id.rb_2:
                impressionScore = rating;
                enforceMinRating(visualizeBar, rating);
                break;
            case R.id.rb_3:
                honestyScore = rating;
                enforceMinRating(punctualityBar, rating);
                break;
        }
        Logger.logError("tech_score-------" + techScore + ",impression_score=" + impressionScore + ",honesty_score=" + honestyScore);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

}
