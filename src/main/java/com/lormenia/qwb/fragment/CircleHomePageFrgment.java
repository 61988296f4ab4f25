/*
 * Shows a user's circle home page: an avatar, nickname and join-time header above a two-tab
 * TabLayout that drives a ViewPager of two child fragments. The first page is the user's topic
 * list and the second is their joined circles. onCreate reads the user ID from the arguments.
 * onCreateView builds the view once and caches it in rootView, reusing it on later calls.
 * initFragments reuses child fragments the child manager already holds, then posts a circle_days
 * request whose callback receives this fragment.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.CircleHomePageAdapter;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleHomePageFrgment extends BaseFragment {


    public static final String TAG = CircleHomePageFrgment.class.getName();

    /**
     * 用户ID
     */
    protected String userId;
    ViewPager viewPager;
    /**
     * 头像
     */
    private CircleImageView avatarView;
    /**
     * 用户名称
     */
    TextView nickNameView;
    /**
     * 圈子加入的时间
     */
    TextView timeView;
    /**
     * Holds the TextView from the most recent createTabView call; setupTabs reads it right after
     * building tab 0.
     */
    TextView tabTitleView;
    private TabLayout tabLayout;
    private ArrayList<String> tabTitles;
    private CircleHomePageAdapter pagerAdapter;

    /**
     * Icons by tab position, parallel to tabTitles: index 0 for the topic tab, index 1 for the
     * circle tab. createTabView indexes this array directly, so a third tab would throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] tabIcons = {R.drawable.selector_circleuserprofile_tab_huati, R.drawable.selector_circleuserprofile_tab_quanzi};
    private ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;
    private List<Fragment> fragments;
    private List<String> savedSuccessList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance();
        avatarOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_head);
        Bundle arguments = getArguments();
        // Arguments must be set with a USERID entry; with no arguments getArguments returns null
        // and this line throws a NullPointerException.
        userId = arguments.getString("USERID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_circle_homepage, container, false);
            viewPager = (ViewPager) rootView.findViewById(R.id.circle_vp);
            //初始化控件
            avatarView = (CircleImageView) rootView.findViewById(R.id.community_circle_avatar);
            nickNameView = (TextView) rootView.findViewById(R.id.community_tv_circle_nick_name);
            timeView = (TextView) rootView.findViewById(R.id.community_tv_circle_time);
            tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout);

            //tablayout标题
            tabTitles = new ArrayList<>();
            tabTitles.add(context.getResources().getString(R.string.group_topic_release_list));
            tabTitles.add(context.getResources().getString(R.string.circle_join_circle));
            //添加选项卡
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(0)), 0, true);
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(1)), 1, false);

            avatarView.setImageResource(R.drawable.ic_default_head);
            //fragments 数据初始化
            initFragments();

            //适配
            pagerAdapter = new CircleHomePageAdapter(getChildFragmentManager(), fragments);

            viewPager.setAdapter(pagerAdapter);

            tabLayout.setupWithViewPager(viewPager);

            // Tabs are rebuilt from the adapter here, so setupTabs must run afterwards or its
            // custom views would go on tabs that get replaced.
            tabLayout.setTabsFromPagerAdapter(pagerAdapter);

            // 初始化Tabs icon
            setupTabs();
        } else {
            // A cached root may still be attached to the previous container; detaching it first
            // keeps the framework from throwing when it adds the view to a new parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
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
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

    /**
     * 设置tab
     */
    private void setupTabs() {
        // Position i selects both the title and the icon for each tab; the null check skips
        // positions with no tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            if (tabLayout.getTabAt(i) != null) {
                tabLayout.getTabAt(i).setCustomView(createTabView(i));
                if (i == 0) {
                    // tabTitleView is still the label just made for tab 0, so only the first tab
                    // starts in the selected state, matching its initial selection.
                    tabTitleView.setSelected(true);
                }
            }
        }
        tabLayout.setOnTabSelectedListener(new CircleHomeTabSelectedListener(this));
    }


    /**
     * Builds a centered label with title i and icon i drawn to its left, and overwrites
     * tabTitleView with it on every call.
     */
    public TextView createTabView(int i) {
        //设置图标和文字之间的间隔
        tabTitleView = new TextView(context);

        tabTitleView.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.circle_title_drawable_interval));
        //设置tablayout 文本样式
        tabTitleView.setGravity(Gravity.CENTER);
        //设置文本颜色
        tabTitleView.setTextColor(context.getResources().getColorStateList(R.color.selector_text_circle_btn));
        tabTitleView.setText(tabTitles.get(i));
        tabTitleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(tabIcons[i]), null, null, null);
        return tabTitleView;
    }

    public void initFragments() {
        fragments = new ArrayList<>();

        Bundle args = new Bundle();
        // The child fragment manager may already hold this fragment under its tag, for example
        // after a configuration change, so it is reused rather than created again.
        CircleFragment circleFragment = (CircleFragment) getChildFragmentManager().findFragmentByTag(CircleFragment.TAG);

        if (circleFragment == null) {
            circleFragment = new CircleFragment();
            args.putSerializable("flag", CircleListType.USERJOINCIRCLE);
            args.putString("USERID", userId);
            circleFragment.setArguments(args);
        } else {
            // The reused fragment's arguments are replaced by a bundle that carries only the flag;
            // USERID is not put in again.
            args.putSerializable("flag", CircleListType.USERJOINCIRCLE);
            circleFragment.setArguments(args);
        }

        CircleTopicListFragment fragment = (CircleTopicListFragment) getChildFragmentManager().findFragmentByTag(CircleTopicListFragment.TAG);

        Bundle bundle = new Bundle();
        if (fragment == null) {
            fragment = new CircleTopicListFragment();
            bundle.putString("USERID", userId);
            bundle.putString("type", TopicListType.UserList.name());
            fragment.setArguments(bundle);
        } else {
            bundle.putString("type", TopicListType.UserList.name());
            fragment.setArguments(bundle);
        }


        fragments.add(fragment);
        fragments.add(circleFragment);

        // Nothing here waits for the circle_days reply; the callback gets this fragment and TAG.
        RequestParams params = new RequestParams();
        params.put("ac", "circle_days");
        params.put("id", userId);

        NetworkUtils.post(params, new CircleDaysCallback(this, TAG));
    }


    public void updateAvatar(String headImg) {

        savedSuccessList = CacheHelper.getList("successList");

        // A null or empty address becomes the default address, which the else branch then skips,
        // so the default head stays in place.
        if (TextUtils.isEmpty(headImg)) {
            headImg = "https://images.example/default/";
        }

        prefs.put("HeadPhotoChanged", 2);

        // A non-null cached list takes precedence over headImg, and its first element is shown, so
        // the list needs at least one entry.
        if (savedSuccessList != null) {
            ImageLoaderUtils.displayImage(imageLoader, savedSuccessList.get(0), avatarView, getString(R.string.image_style_heads), avatarOptions);
        } else {
            if (!"https://images.example/default/".equals(headImg)) {
                ImageLoaderUtils.displayImage(imageLoader, headImg, avatarView, getString(R.string.image_style_heads), avatarOptions);
            }
        }
    }


}
