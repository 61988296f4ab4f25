/*
 * Shows one team's home page. The team passed through the arguments supplies the title and the id
 * for an "operate=home" request, and the response goes to a HomeInfoCallback that holds this
 * fragment. Below the header, a radio group switches between a dynamic tab and a recruit tab. Each
 * tab is a child fragment that is added to fl_container once and afterwards found by tag and shown
 * or hidden. Clicks on the logo and attention views go to HomeClickListener, and the pages opened
 * from here go into left_menu_frame while this fragment is hidden.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.Team;
import com.lormenia.qwb.model.TeamHome;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.widget.CircleImageView;

/**
 * 战队主页面
 */

public class TeamHomePageFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Used as the tag when other pages look this fragment up, as the PageTracker page name, and as
     * the tag handed to every callback built here.
     */
    public static final String TAG = TeamHomePageFragment.class.getName();
    TeamHome teamHome;
    TextView nameView;
    TextView fansView;
    TextView attentionView;
    CircleImageView logoView;
    private RelativeLayout headLayout;
    private RadioGroup tabGroup;
    private FragmentManager childFragmentManager;

    Team.DataBean teamData;
    DisplayImageOptions loadingOptions;
    /**
     * Read only in showDynamic, where it is passed to TeamDynamicFragment.newInstance the first
     * time that tab is built. No method in this class assigns it.
     */
    TeamHome.CorpBean corpData;
    RadioButton dynamicButton;
    private RadioButton recruitButton;

    /**
     * Each show method looks its own tab up by tag before storing it here. It then checks the
     * other field to decide whether there is a tab to hide.
     */
    private Fragment dynamicFragment;
    private Fragment recruitFragment;

    /**
     * Built during field initialisation with this fragment. The logo and attention views share
     * this one instance.
     */
    private ClickHandler clickListener = new HomeClickListener(this);

    // Lets the listener classes reach the private openReleaseDynamic.
    static void accessOpenReleaseDynamic(TeamHomePageFragment fragment, String id) {
        fragment.openReleaseDynamic(id);
    }

    /**
     * The key "Team_dataBean" must match the one onCreate reads back.
     */
    public static Fragment newInstance(Team.DataBean team) {
        Fragment fragment = new TeamHomePageFragment();
        Bundle args = new Bundle();
        args.putParcelable("Team_dataBean", team);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab fragments live in this fragment's own fl_container, so they are managed by the
        // child manager and not by the host's fragmentManager.
        childFragmentManager = getChildFragmentManager();
        Bundle args = getArguments();
        // teamData must not be null. onCreateView reads corps_name and loadHomeInfo reads id, so a
        // missing argument fails in both places.
        teamData = args.getParcelable("Team_dataBean");
        loadingOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_loading);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation. Only the first call inflates and
        // wires listeners. Later calls detach the kept view from its old parent, because Android
        // throws IllegalStateException when a view that still has a parent is added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_team_home_page, container, false);
            setTitle(teamData.corps_name);
            headLayout = (RelativeLayout) rootView.findViewById(R.id.rl_team_info_head);
            logoView = (CircleImageView) rootView.findViewById(R.id.iv_logo);
            logoView.setOnClickListener(clickListener);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            fansView = (TextView) rootView.findViewById(R.id.tv_fans);
            attentionView = (TextView) rootView.findViewById(R.id.tv_attention);
            attentionView.setOnClickListener(clickListener);

            tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_dynamic_recruit);
            // No code here checks a button, so no tab content appears until one of the buttons
            // becomes checked.
            tabGroup.setOnCheckedChangeListener(this);
            dynamicButton = (RadioButton) rootView.findViewById(R.id.rb_dynamic);
            recruitButton = (RadioButton) rootView.findViewById(R.id.rb_recruit);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * headLayout is assigned only in onCreateView, so calling this before the view exists throws
     * NullPointerException.
     */
    public void setHeadVisibility(int visibility) {
        headLayout.setVisibility(visibility);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The load runs after the views exist, so the response can fill them. It repeats each time
        // onActivityCreated fires.
        loadHomeInfo();
    }

    private void loadHomeInfo() {
        RequestParams params = new RequestParams();
        // The posted form is ac=corpsnew, operate=home and id set to the team's id.
        params.put("ac", "corpsnew");
        params.put("operate", "home");
        params.put("id", teamData.id);

        NetworkUtils.post(context, params, new HomeInfoCallback(this, TAG));
    }

    private void openReleaseDynamic(String id){
        // The page is looked up in the host manager by its TAG. An existing page is shown as it
        // is, so id only takes effect when the page is first created.
        Fragment fragment = fragmentManager.findFragmentByTag(TeamReleaseDynamicFragment.TAG);
        if (fragment == null) {
            Fragment f = TeamReleaseDynamicFragment.newInstance(id);
            // addToBackStack lets Back undo this step, removing or hiding the new page and showing
            // this one again. commitAllowingStateLoss commits even after state is saved, at the
            // cost of losing the step on restore.
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, f, TeamReleaseDynamicFragment.TAG)
                    .hide(this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }

    }

    public void showCancelAttentionDialog() {
        // The dialog receives resource ids for its text and its yes/no labels. Its listener gets
        // both this fragment and the dialog itself.
        BaseMyDialog dialog = new BaseMyDialog();
        dialog.setDialogListener(new CancelAttentionCallback(this, dialog));
        Bundle args = new Bundle();
        args.putInt("mContentRes", R.string.cancel_attention_notice);
        args.putInt("buttonsTextRes", R.array.arr_yes_no);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "notice");
    }

    final void showTeamInformation() {

        // Same add-or-reuse pattern as openReleaseDynamic. An existing information page keeps the
        // team it was created with.
        Fragment fragment = fragmentManager.findFragmentByTag(TeamInformationFragment.TAG);
        if (fragment == null) {
            Fragment f = TeamInformationFragment.newInstance(teamData);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, f, TeamInformationFragment.TAG)
                    .hide(this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(this)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Ids other than the two tab buttons are ignored.
        switch (id) {
            case R.id.rb_dynamic:
                showDynamic();
                break;
            case R.id.rb_recruit:
                showRecruit();
                break;
        }
    }

    /**
     * 点赞
     */
    final void addLike(String id) {
        // The posted form is ac=corpsnew and operate=corp_addlike. The id comes from the caller,
        // not from teamData.
        RequestParams params = new RequestParams();
        params.put("ac", "corpsnew");
        params.put("operate", "corp_addlike");
        params.put("id", id);

        NetworkUtils.post(context, params, new LikeCallback(this, TAG));

    }

    private void showDynamic() {
        // Four cases, depending on whether this tab exists yet and whether the recruit tab exists.
        // A back-stack entry is pushed only when the other tab is hidden. For example, a first tap
        // on dynamic adds it with no entry. A later tap on recruit adds recruit and hides dynamic
        // with an entry, so Back returns to dynamic.
        dynamicFragment = childFragmentManager.findFragmentByTag(TeamDynamicFragment.TAG);
        if (dynamicFragment == null) {
            // The new instance is stored before the commit, so the field is already non-null when
            // showRecruit checks it.
            dynamicFragment = TeamDynamicFragment.newInstance(corpData);
            if (recruitFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, dynamicFragment, TeamDynamicFragment.TAG)
                        .hide(recruitFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, dynamicFragment, TeamDynamicFragment.TAG)
                        .commitAllowingStateLoss();
            }
        } else {
            if (recruitFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(dynamicFragment)
                        .hide(recruitFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(dynamicFragment)
                        .commitAllowingStateLoss();
            }

        }
    }

    private void showRecruit() {

        // Mirrors showDynamic with the roles swapped. The tab is built from teamData.id, not
        // corpData.
        recruitFragment = childFragmentManager.findFragmentByTag(TeamRecruitFragment.TAG);
        if (recruitFragment == null) {
            recruitFragment = TeamRecruitFragment.newInstance(teamData.id);
            if (dynamicFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, recruitFragment, TeamRecruitFragment.TAG)
                        .hide(dynamicFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .add(R.id.fl_container, recruitFragment, TeamRecruitFragment.TAG)
                        .commitAllowingStateLoss();
            }

        } else {
            if (dynamicFragment != null) {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(recruitFragment)
                        .hide(dynamicFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                PageTracker.beginTransaction(childFragmentManager)
                        .show(recruitFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so each visible period is reported as one page
        // view.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }
}
