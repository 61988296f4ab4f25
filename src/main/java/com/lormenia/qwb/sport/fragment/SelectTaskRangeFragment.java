/*
 * Lets the user choose a city for a task before registering for it. onCreate reads the task id
 * from the "id" argument and posts a "task_order"/"changci" request, handing this fragment to
 * RangeRequestCallback. buildServerList turns taskRange into one row per city and can run only
 * after taskRange is filled and onCreateView has set serverContainer. The next button's
 * NextClickListener receives this fragment, and openSubmitFragment passes taskRange, changCiId and
 * cityName on to SubmitRegistrationInformationFragment.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.sport.model.TaskRange;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ParseUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 选择任务的城市范围
 */
public class SelectTaskRangeFragment extends BaseFragment {

    public static final String TAG = SelectTaskRangeFragment.class.getName();
    private TextView nextButton;
    private LinearLayout serverContainer;
    /**
     * Holds the city list and the default city; buildServerList reads it and openSubmitFragment
     * puts it into the next page's arguments.
     */
    TaskRange taskRange;
    private String taskId;
    TextView moneyView, countView;
    private RelativeLayout serverItemView;
    private TextView levelNameView;
    private ImageView arrowView;
    /**
     * The current choice: buildServerList starts both from taskRange.data.first, and
     * openSubmitFragment sends both on.
     */
    String cityName, changCiId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The arguments must carry "id"; it is the only value sent with the request below.
        taskId = bundle.getString("id");
        requestChangCiList();
        initFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and kept in rootView, so later calls, such as a return from
        // the back stack, get the same views and the same next button.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_select_task_range, container, false);
            setTitle(R.string.select_task_range);
            moneyView = (TextView) rootView.findViewById(R.id.tv_task_money);
            countView = (TextView) rootView.findViewById(R.id.tv_task_count);

            ViewStub vsRightText = (ViewStub) rootView.findViewById(R.id.vs_right_text);
            // The stub is inflated inside the rootView guard because a ViewStub can be inflated
            // only once.
            nextButton = (TextView) vsRightText.inflate();
            nextButton.setTextColor(getResources().getColor(R.color.text_title));
            nextButton.setText(R.string.next);
            nextButton.setOnClickListener(new NextClickListener(this));

            serverContainer = (LinearLayout) rootView.findViewById(R.id.ll);
        }
        return rootView;
    }

    final void openSubmitFragment() {
        // An instance found by tag is shown as it is; arguments are set only when a new instance
        // is created.
        SubmitRegistrationInformationFragment submitFragment = (SubmitRegistrationInformationFragment) fragmentManager.findFragmentByTag(SubmitRegistrationInformationFragment.tag);
        if (submitFragment == null) {
            submitFragment = new SubmitRegistrationInformationFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("taskRange", taskRange);
            bundle.putString("changCiId", changCiId);
            bundle.putString("cityName", cityName);
            submitFragment.setArguments(bundle);

            // The new page is added over this one, which is hidden rather than removed, and the
            // back stack entry lets back bring this page back.
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, submitFragment, SubmitRegistrationInformationFragment.tag)
                    .hide(this)
                    .addToBackStack(null)
                    .commit();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(submitFragment)
                    .hide(this)
                    .commit();
        }
    }

    private void requestChangCiList() {
        RequestParams params = new RequestParams();
        params.put("ac", "task_order");
        params.put("operate", "changci");
        // The task id from the arguments tells the server which task's city list to return.
        params.put("id", taskId);
        NetworkUtils.post(context, params, new RangeRequestCallback(this, TAG));
    }

    final void buildServerList() {
        ArrayList<ImageView> arrowViewList = new ArrayList<>();
        ArrayList<TextView> levelNameList = new ArrayList<>();

        // One row per city, in list order. Each row's view id is set to its index, so rows are
        // told apart by ids 0, 1, 2 and so on.
        for (int i = 0; i < taskRange.data.citys.size(); i++) {
            View serverView = View.inflate(context, R.layout.item_game_level, null);
            serverItemView = (RelativeLayout) serverView.findViewById(R.id.rl_game_server);
            serverItemView.setId(i);
            levelNameView = (TextView) serverItemView.findViewById(R.id.tv_level_name);
            levelNameList.add(levelNameView);
            levelNameView.setText(taskRange.data.citys.get(i).city);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) levelNameView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            levelNameView.setLayoutParams(layoutParams);

            arrowView = (ImageView) serverItemView.findViewById(R.id.iv_arrow);
            arrowViewList.add(arrowView);
            arrowView.setVisibility(View.INVISIBLE);
            // A city with an empty left_changci, or one that parses to 0, gets a gray row that
            // cannot be tapped. For example, "" or "0" disables the row, while "3" leaves it
            // enabled.
            if (TextUtils.isEmpty(taskRange.data.citys.get(i).left_changci) || ParseUtils.toInt(taskRange.data.citys.get(i).left_changci) == 0) {
                serverItemView.setEnabled(false);
                serverItemView.setBackgroundColor(context.getResources().getColor(R.color.device_bg));
                levelNameView.setBackgroundColor(context.getResources().getColor(R.color.device_bg));
                levelNameView.setTextColor(getResources().getColor(R.color.btn_gray_normal));
            }

            // All rows share the same two lists, which keep growing as the loop runs, so by the
            // time a row is tapped each listener sees every row's arrow and label.
            serverItemView.setOnClickListener(new ServerClickListener(this, arrowViewList, levelNameList));

            // This runs on every pass: the first row is drawn as selected, and the choice is reset
            // to taskRange.data.first, which gives the same result each time.
            arrowViewList.get(0).setVisibility(View.VISIBLE);
            arrowViewList.get(0).setImageResource(R.drawable.level_selected);
            levelNameList.get(0).setTextColor(getResources().getColor(R.color.primary_color));
            changCiId = taskRange.data.first.id;
            cityName = taskRange.data.first.city;
            // Rows are appended to serverContainer, which onCreateView must have set first.
            serverContainer.addView(serverView);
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
