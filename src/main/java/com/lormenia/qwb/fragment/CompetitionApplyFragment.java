/*
 * Shows one competition's sign-up page: banner, state, name, days and description, a radio button
 * per match time slot with the addresses for the chosen slot, and the applied teams. Data comes
 * from the fragment arguments and is bound in onActivityCreated, after onCreateView has built the
 * views; bindDetail can also be called again with new data. Clicks go to helper listener objects
 * built with this fragment. showRetireDialog opens a confirm dialog and submitOutSign posts a
 * withdrawal request. Pull-to-refresh and refreshDelayed schedule task objects through ThreadUtils
 * after fixed delays.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ViewClickListener;
import com.lormenia.qwb.model.CompetitionDetail;
import com.lormenia.qwb.utils.ThreadUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.widget.CircleImageView;
import com.lormenia.qwb.widget.ExpandTextView;
import com.lormenia.qwb.widget.ExpandView;
import com.lormenia.qwb.widget.MyItemActionHasTitleView;
import com.lormenia.qwb.widget.MySwipeRefreshLayout;

import java.util.List;

/**
 * Description: 选报名
 */

public class CompetitionApplyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {
    public static final String TAG = CompetitionApplyFragment.class.getName();
    private LinearLayout addressLayout;
    private LinearLayout teamLayout;
    private LinearLayout extraTeamLayout;
    ExpandView expandView;
    TextView loadMoreText;
    ImageView arrowView;
    private LinearLayout loadMoreLayout;
    /**
     * Set by bindDetail and sent as the id in submitOutSign.
     */
    String competitionId;
    private Button contactButton;
    private RadioGroup radioGroup;

    private Button signButton;
    /**
     * Replaced only when bindDetail receives a detail with non-null data; otherwise the previous
     * one is rendered again.
     */
    private CompetitionDetail detail;
    CompetitionDetail.DataBean.InfoBean info;
    private List<CompetitionDetail.DataBean.MatchaddressBean> addresses;
    MySwipeRefreshLayout refreshLayout;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    private int imageHeight;
    private int imageWidth;
    /**
     * One listener serves the load-more row and both bottom buttons.
     */
    ViewClickListener clickListener = new ApplyClickListener(this);
    private ImageView competitionImage;
    private TextView teamCountText;
    private ExpandTextView descriptionText;
    private TextView stateText;
    private TextView nameText;
    private TextView dataText;

    /**
     * The argument keys "datas" and "competition_id" must match those read in loadArguments.
     */
    public static CompetitionApplyFragment newInstance(String id, CompetitionDetail data) {
        CompetitionApplyFragment competitionApplyFragment = new CompetitionApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("datas", data);
        bundle.putString("competition_id", id);
        competitionApplyFragment.setArguments(bundle);
        return competitionApplyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any views exist; showTeams uses these options for team logos.
        imageOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_loading);
        initFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_competition_apply, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.srl);
        competitionImage = (ImageView) rootView.findViewById(R.id.iv_competition_image);
        stateText = (TextView) rootView.findViewById(R.id.tv_competition_state);
        nameText = (TextView) rootView.findViewById(R.id.tv_competition_name);
        dataText = (TextView) rootView.findViewById(R.id.tv_competition_data);
        teamCountText = (TextView) rootView.findViewById(R.id.tv_apply_team);
        descriptionText = (ExpandTextView) rootView.findViewById(R.id.tv_description);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        addressLayout = (LinearLayout) rootView.findViewById(R.id.ll_location);

        expandView = (ExpandView) rootView.findViewById(R.id.mExpandView);
        // Cleared so that extraTeamLayout, added below, is its only child; it holds the teams
        // beyond the first ten.
        expandView.removeAllViews();
        teamLayout = (LinearLayout) rootView.findViewById(R.id.ll_data0);
        contactButton = (Button) rootView.findViewById(R.id.mBottonL);
        contactButton.setText(R.string.about_us_contact_service);

        signButton = (Button) rootView.findViewById(R.id.mBottonR);
        // Stays disabled until updateSignButton runs during data binding.
        signButton.setEnabled(false);

        arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);
        loadMoreText = (TextView) rootView.findViewById(R.id.btn_loadmore);
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.ll_loadmore);
        loadMoreLayout.setOnClickListener(clickListener);
        extraTeamLayout = new LinearLayout(context);
        extraTeamLayout.setOrientation(LinearLayout.VERTICAL);
        expandView.addView(extraTeamLayout);
        contactButton.setOnClickListener(clickListener);
        signButton.setOnClickListener(clickListener);
        refreshLayout.setColorSchemeResources(R.color.primary_color, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(this);
    }

    private void loadArguments() {
        Bundle arg = getArguments();
        String id = arg.getString("competition_id");
        CompetitionDetail data = arg.getParcelable("datas");
        bindDetail(id, data);

    }

    /**
     * bindDetail does its work in this order: store the new detail, build the time slots (which
     * also fills addresses), then show the info and the teams.
     */
    public void bindDetail(String id, CompetitionDetail detail) {
        competitionId = id;
        if (detail != null && detail.data != null) {
            this.detail = detail;
            info = detail.data.info;
            addresses = detail.data.matchaddress;
        }
        // Must come after addresses is set: each address gets a radio button, and checking the
        // first one runs onCheckedChanged, which reads addresses.
        updateSignButton(this.detail.data);
        showInfo(this.detail.data.info);
        showTeams(this.detail.data.team);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here rather than in onCreate because bindDetail writes to views that
        // initViews creates.
        loadArguments();
    }


    private void updateSignButton(CompetitionDetail.DataBean data) {
        // An issign value of 1 means the user is already entered, so the button offers withdrawal;
        // any other value offers sign-up.
        if (info != null && 1 == ParseUtils.toInt(info.issign)) {
            signButton.setText(R.string.retire_race);
        } else {
            signButton.setText(R.string.signuping_immediately);
        }
        signButton.setEnabled(true);
        // Cleared so rebinding does not duplicate slot buttons.
        radioGroup.removeAllViews();
        for (CompetitionDetail.DataBean.MatchaddressBean dataBean : addresses) {
            RadioButton radioButton = new RadioButton(context);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setBackgroundResource(R.drawable.selector_yuan_color_ash_to_primary);
            // The button text is the slot's ctime, and onCheckedChanged matches on that text. If
            // two slots share a ctime, the first one wins.
            radioButton.setText(dataBean.ctime);
            radioButton.setTextColor(getResources().getColor(R.color.white));
            // A fully transparent drawable hides the radio circle, so only the background selector
            // marks the checked slot.
            radioButton.setButtonDrawable(new ColorDrawable(0));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
            // The 20 is in pixels, while the vertical padding below is converted from 8dp.
            params.setMargins(20, 0, 0, 0);
            radioButton.setLayoutParams(params);
            radioButton.setPadding(0, ScreenUtils.dip2px(context, 8),
                    0, ScreenUtils.dip2px(context, 8));
            radioGroup.addView(radioButton);
        }
        // Checking the first slot fills the address list through onCheckedChanged. With no slots
        // nothing is checked and addressLayout is left untouched.
        if (radioGroup.getChildCount() != 0)
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

//        1.移除线路
        addressLayout.removeAllViews();
//        2.showAddress
        RadioButton button = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
        String time = button.getText().toString();
        // Linear search for the first slot whose ctime equals the checked text; the loop stops
        // there even when that slot has no addresses.
        for (int i = 0; i < addresses.size(); i++) {
            if (time.equals(addresses.get(i).ctime)) {
                if (addresses.get(i).addr != null) {
                    // A region header is added only when c_region is non-empty, padded 10dp on
                    // every side.
                    if (!TextUtils.isEmpty(addresses.get(i).c_region)) {

                        TextView headTv = new TextView(context);
                        headTv.setPadding(ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 10),
                                ScreenUtils.dip2px(context, 10), ScreenUtils.dip2px(context, 10));
                        headTv.setTextColor(getResources().getColor(R.color.action_bar_title_color));
                        headTv.setText(addresses.get(i).c_region);
                        addressLayout.addView(headTv);
                    }
                    showAddresses(addresses.get(i).addr);
                }
                break;
            }
        }
    }

    /**
     * Adds one row per address, with the bar name as title and the address as text. A null or
     * empty list adds nothing.
     */
    private void showAddresses(List<CompetitionDetail.DataBean.MatchaddressBean.AddrBean> list) {
        if (list != null && list.size() > 0) {
            for (final CompetitionDetail.DataBean.MatchaddressBean.AddrBean addr : list) {
                MyItemActionHasTitleView itemActionHasTitleView = new MyItemActionHasTitleView(context);
                itemActionHasTitleView.setText(addr.baraddress);
                int pandding = ScreenUtils.dip2px(context, 8);
                itemActionHasTitleView.setPadding(0, pandding, 0, pandding);
                itemActionHasTitleView.setLineVisibility(View.VISIBLE);
                itemActionHasTitleView.setTitleText(addr.barname);
                final String barId = addr.barid;
                itemActionHasTitleView.setImgResource(R.drawable.tabhost_find_normal);
                itemActionHasTitleView.setTextColor(getResources().getColor(R.color.t999999));
                // Each row's listener gets that row's bar id and address entry.
                itemActionHasTitleView.setOnClickListener(new BarAddressClickListener(this, barId, addr));
                addressLayout.addView(itemActionHasTitleView);
            }

        }
    }

    /**
     * Example: with 13 teams, indexes 0–9 go to teamLayout, the other three go to extraTeamLayout
     * inside expandView, and the load-more row is shown. With exactly 10 it stays hidden. A null
     * or empty list hides load-more and leaves earlier team views in place.
     */
    private void showTeams(List<CompetitionDetail.DataBean.TeamBean> list) {
        if (list != null && list.size() > 0) {
            extraTeamLayout.removeAllViews();
            teamLayout.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                View teamView = View.inflate(context, R.layout.item_apply_team, null);
                CircleImageView logoImage = (CircleImageView) teamView.findViewById(R.id.iv_logo);
                TextView nameText = (TextView) teamView.findViewById(R.id.tv_team_name);
                TextView leaderText = (TextView) teamView.findViewById(R.id.tv_captain);
                TextView personNumText = (TextView) teamView.findViewById(R.id.tv_person_num);
                TextView certificationText = (TextView) teamView.findViewById(R.id.tv_team_certification);
                Logger.logInfo("===============" + list.get(i).corps_logo);
                ImageLoaderUtils.displayImage(imageLoader, list.get(i).corps_logo, logoImage, getString(R.string.image_style_heads), imageOptions);
                nameText.setText(list.get(i).corps_name);
                leaderText.setText(list.get(i).leader);
                personNumText.setText(getString(R.string.team_person_num, list.get(i).pnum));
                // A parsed corps_sa of 2 shows the certification badge; the same value is passed
                // to the click listener.
                int certification = ParseUtils.toInt(list.get(i).corps_sa);
                if (certification == 2) {
                    certificationText.setVisibility(View.VISIBLE);
                } else {
                    certificationText.setVisibility(View.GONE);
                }
                final String teamId = list.get(i).id;
                teamView.setOnClickListener(new TeamClickListener(this, certification, teamId));
                if (i < 10) {
                    teamLayout.addView(teamView);
                } else {
                    extraTeamLayout.addView(teamView);
                }
            }
            if (list.size() > 10) {
                loadMoreLayout.setVisibility(View.VISIBLE);
                // ShowLoadMoreTask is posted through ThreadUtils instead of running inline.
                ThreadUtils.post(new ShowLoadMoreTask(this));
            } else {
                loadMoreLayout.setVisibility(View.GONE);
            }
        } else {
            loadMoreLayout.setVisibility(View.GONE);
        }
    }

    private void showInfo(CompetitionDetail.DataBean.InfoBean info) {

        if (info != null) {

            // Example: on a 1050px-wide screen the 15dp margins on each side are subtracted first.
            // The height divides by 41 before multiplying, so a width of 1050 gives 1050/41 = 25,
            // then 25*15 = 375, not the exact 384.
            imageWidth = ScreenUtils.getDisplayMetrics((Activity) context).widthPixels - ScreenUtils.dip2px(context, 15) * 2;
            imageHeight = imageWidth / 41 * 15;
            competitionImage.getLayoutParams().height = imageHeight;
            competitionImage.getLayoutParams().width = imageWidth;
            // The requested image style is formatted with the computed width and height.
            ImageLoaderUtils.displayImage(imageLoader, info.img, competitionImage, getString(R.string.image_style_normal, imageWidth, imageHeight));
            // sta 1, 2 and 3 map to signing up, under way and finished. Any other value leaves the
            // state badge as it was.
            if (ParseUtils.toInt(info.sta) == 1) {
                stateText.setBackgroundResource(R.drawable.button_color_primary_bg);
                stateText.setText(R.string.sign_up_now);
            } else if (ParseUtils.toInt(info.sta) == 2) {
                stateText.setBackgroundResource(R.drawable.button_color_green_bg);
                stateText.setText(R.string.competition_underway);
            } else if (ParseUtils.toInt(info.sta) == 3) {
                stateText.setBackgroundResource(R.drawable.button_color_gray_bg);
                stateText.setText(R.string.competition_finish);
            }
            teamCountText.setText(info.teamnum);
            nameText.setText(info.name);
            dataText.setText(context.getString(R.string.competition_days, info.days));

            // content is rendered as HTML, not plain text.
            descriptionText.setText(Html.fromHtml(info.content));
        }

    }

    @Override
    public void onRefresh() {
        // The refresh work is deferred by one second through RefreshTask.
        ThreadUtils.postDelayed(new RefreshTask(this), 1000L);
    }

    /**
     * 退赛
     */
    final void showRetireDialog() {
        BaseMyDialog baseDialog = new BaseMyDialog();
        baseDialog.setDialogListener(new RetireRaceDialogCallback(this, baseDialog));
        Bundle bundle = new Bundle();
        bundle.putInt("mContentRes", R.string.retire_race_tip);
        baseDialog.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Any earlier dialog with the same tag is removed in the same transaction, so only one
        // withdrawal dialog is showing at a time.
        Fragment fragment = fragmentManager.findFragmentByTag("showRetireRaceDialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // Back-stacked, so Back pops the dialog's transaction.
        transaction.addToBackStack(null);
        baseDialog.show(transaction, "showRetireRaceDialog");
    }

    final void submitOutSign() {
        // The request uses ac=contesthomenew with operate=outsign and the current competitionId;
        // the reply goes to RetireRaceCallback.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "contesthomenew");
        params.put("operate", "outsign");
        params.put("id", competitionId);
        NetworkUtils.post(context, params, new RetireRaceCallback(this, TAG, true, this));

    }

    public void refreshDelayed() {
        // Schedules AutoRefreshTask half a second later.
        ThreadUtils.postDelayed(new AutoRefreshTask(this), 500L);
    }
}
