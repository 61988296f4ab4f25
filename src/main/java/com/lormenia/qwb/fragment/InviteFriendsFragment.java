/*
 * Fetches the user's invite code and share texts, shows them, and lists the friends invited with
 * that code, paging further on load-more. In onActivityCreated two POST requests go out through
 * NetworkUtils. The code response fills the invite and share fields and posts a message to
 * handler, which writes the code and text into the views. Each list response is parsed with Gson
 * into MyInviteRecord objects and handed to the adapter. Clicks pass through one ClickHandler to
 * go back, open the rules page or share. The share fields stay empty until the code response
 * arrives, so sharing earlier sends empty strings.
 */
package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.WebActivity;
import com.lormenia.qwb.activity.WebFlag;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.adapter.InviteRecordAdapter;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.model.MyInviteRecord;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ShareUtils;
import com.lormenia.qwb.utils.ThreadUtils;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import zrc.widget.SimpleFooter;
import zrc.widget.ZrcListView;

/**
 * 邀请好友
 */

public class InviteFriendsFragment extends BaseFragment {
    /**
     * Screen for the user's own invite code and the list of friends invited with it.
     */
    public static final String TAG = InviteFriendsFragment.class.getName();
    /**
     * Inflated once and kept for later onCreateView calls, so the views and their listeners
     * survive view recreation.
     */
    private View rootView;
    private TextView titleView;
    private ImageView backView;
    private ImageView moreView;
    ZrcListView historyList;

    TextView inviteCodeView;
    TextView inviteInfoView;
    /**
     * Written only by loadInviteCode's success path and read by handler; both start as empty
     * strings.
     */
    String inviteCode = "";
    String inviteText = "";
    /**
     * The four share fields are passed as they are to ShareUtils.createShare in shareInvite.
     */
    String shareUrl = "";
    String shareContent = "";
    String shareTitle = "";
    String shareImage = "";
    private ImageView inviteImage;
    /**
     * Created in onCreate and only ever appended to, so records from every page build up in this
     * one list.
     */
    ArrayList<MyInviteRecord> inviteRecords;
    InviteRecordAdapter inviteAdapter;
    /**
     * Returns a fresh fragment with no arguments bundle; the code and text shown are fetched by
     * loadInviteCode.
     */
    public static InviteFriendsFragment newInstance(String inviteCode, String inviteText) {
        return new InviteFriendsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both requests start here, after onCreate has made the adapter and onCreateView has found
        // the views that the callbacks write to; pageIndex is still 1 on this first call.
        super.onActivityCreated(savedInstanceState);
        loadInviteCode();
        loadInvitePage(pageIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before onCreateView, because setupHistoryList binds it to the
        // list there.
        inviteRecords = new ArrayList<>();
        inviteAdapter = new InviteRecordAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_invite_friends, container, false);

            titleView = (TextView) rootView.findViewById(R.id.action_bar_title);
            titleView.setText(getString(R.string.pt_myInviteCode));
            backView = (ImageView) rootView.findViewById(R.id.action_bar_back);
            moreView = (ImageView) rootView.findViewById(R.id.action_bar_more);
            // The "more" icon is made visible here and opens the rules page through clickListener.
            moreView.setVisibility(View.VISIBLE);
            moreView.setImageResource(R.drawable.woderenwu_guanyu_btn);
            backView.setOnClickListener(clickListener);
            moreView.setOnClickListener(clickListener);

            inviteCodeView = (TextView) rootView.findViewById(R.id.tv_inviteCode);
            inviteInfoView = (TextView) rootView.findViewById(R.id.tv_inviteInfo);
            inviteImage=(ImageView)rootView.findViewById(R.id.img_invite);
            inviteImage.setOnClickListener(clickListener);
            historyList = (ZrcListView) rootView.findViewById(R.id.lstHistory);
            // Binds the adapter and the load-more listener, so scrolling to the footer calls
            // loadNextPage.
            setupHistoryList(historyList, inviteAdapter, itemClickListener);
            inviteAdapter.notifyDataSetChanged();
        } else {
            // On reuse, rootView is detached from its previous parent, because a View can have
            // only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Gives the list a SimpleFooter with a set circle colour and the given adapter; when the list
     * starts loading more, loadNextPage runs.
     */
    private void setupHistoryList(ZrcListView listView, ItemListAdapter mAdapter,
                                  ZrcListView.OnItemClickListener itemClickListener) {
        SimpleFooter footerView = new SimpleFooter(context);
        footerView.setCircleColor(0xffff8331);
        listView.setFootable(footerView);
        listView.setAdapter(mAdapter);
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadNextPage();
            }
        });
    }

    /**
     * Row taps are accepted and ignored.
     */
    private ZrcListView.OnItemClickListener itemClickListener = new ZrcListView.OnItemClickListener() {
        @Override
        public void onItemClick(ZrcListView parent, View view, int position, long id) {
        }
    };
    /**
     * Starts at 1 and only grows: onActivityCreated requests page 1, the first load-more raises it
     * to 2 before requesting, the next to 3.
     */
    int pageIndex = 1;

    /**
     * Increments first, so the request always asks for the page after the last one requested.
     */
    final void loadNextPage() {
        pageIndex++;
        loadInvitePage(pageIndex);
    }

    /**
     * A no-argument Handler runs on the Looper of the thread that constructs the fragment; it
     * ignores the message contents and copies inviteCode and inviteText into the two TextViews.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            inviteCodeView.setText(inviteCode);
            inviteInfoView.setText(inviteText);
        }
    };

    private void loadInviteCode() {
        // With no network only a toast is shown and no request is made, so the code, text and
        // share fields stay empty.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            // The server action is chosen by the ac and operate pair.
            params.put("ac", "credittask");
            params.put("operate", "mycode");
            NetworkUtils.post(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, JSONArray jsonArray) {
                    super.onSuccess(i, headers, jsonArray);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Both status 1 and error 0 are required; any other pair only shows a toast.
                    // On success sub_title fills both the share content and the text shown under
                    // the code.
                    if (response.optInt("status") == 1 && response.optInt("error") == 0) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            inviteCode = data.optString("mycode");
                            shareImage = data.optString("pic");
                            shareContent = data.optString("sub_title");
                            shareUrl = data.optString("url");
                            shareTitle = data.optString("title");
                            inviteText = data.optString("sub_title");
                            // The views are updated through handler rather than written here
                            // directly; message 0 carries no data.
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        Toast.makeText(context, "网络错误，请稍候重试", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONArray jsonArray) {
                    super.onFailure(i, headers, throwable, jsonArray);
                }
            });
        }
    }

    /**
     * Requests one page of invite records; every server response, success or not, ends by calling
     * setLoadMoreSuccess on the list.
     */
    private void loadInvitePage(final int page) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.net_error_nodata), Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "credittask");
            params.put("operate", "myInvitelist");
            // limit comes from PageConfig.getLimit(page) and offset stays fixed. Records from
            // every response are appended to the same inviteRecords list.
            params.add("limit", "" + PageConfig.getLimit(page));
            params.add("offset", "" + PageConfig.OFFSET);
            NetworkUtils.post(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, JSONArray jsonArray) {
                    super.onSuccess(i, headers, jsonArray);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // Same status 1 and error 0 rule as the code request; a failing pair shows a
                    // toast.
                    if (response.optInt("status") == 1 && response.optInt("error") == 0) {
                        JSONObject object = response.optJSONObject("data");
                        if (object != null) {
                            JSONArray dataArray = object.optJSONArray("data");
                            // A missing or empty data array leaves the adapter as it is, but the
                            // footer is still stopped below.
                            if (dataArray != null && dataArray.length() > 0) {
                                Gson gson = new Gson();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject itemObject = dataArray.optJSONObject(i);
                                    // Null entries are skipped. After the loop the adapter gets
                                    // the whole accumulated list, not just this page.
                                    if (itemObject != null)
                                        inviteRecords.add(gson.fromJson(itemObject.toString(), MyInviteRecord.class));
                                }
                                inviteAdapter.setData(inviteRecords);
                            }
                        }
                        historyList.setLoadMoreSuccess();
                    } else {
                        Toast.makeText(context, "网络错误，请稍候重试", Toast.LENGTH_LONG).show();
                        historyList.setLoadMoreSuccess();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONArray jsonArray) {
                    super.onFailure(i, headers, throwable, jsonArray);
                    // Every failure overload stops the footer.
                    historyList.setLoadMoreSuccess();
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                    super.onFailure(i, headers, throwable, jsonObject);
                    historyList.setLoadMoreSuccess();
                }

                @Override
                public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(i, headers, responseString, throwable);
                    historyList.setLoadMoreSuccess();
                }
            });
        }
    }

    /**
     * Dispatches on the clicked view's id; any other id falls through and does nothing.
     */
    private ClickHandler clickListener = new ClickHandler() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.action_bar_back:
                    getActivity().onBackPressed();
                    break;
                case R.id.action_bar_more:
                    showRules();
                    break;
                case R.id.img_invite:
                    shareInvite();
                    break;
            }
        }
    };

    /**
     * Opens the rules page from a Runnable handed to ThreadUtils.post.
     */
    final void showRules() {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                openWebPage(AppConstants.INVITE_FRIENDS_RULE_URL);
            }
        });
    }

    /**
     * Starts WebActivity with the URL under the extra key "offical_action_url", spelled as
     * written, and WebFlag.OTHER as its flag.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("offical_action_url", url);
        intent.putExtra("flag", WebFlag.OTHER);
        startActivity(intent);
    }

    /**
     * Builds an OnekeyShare web-page share from the four share fields and shows it; the
     * completion, error and cancel callbacks are empty, so no result is reported.
     */
    final void shareInvite(){
        OnekeyShare oks = ShareUtils.createShare(context, ShareUtils.ShareType.SHARE_WEB_PAGE2, shareUrl, shareTitle, shareContent, shareImage);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(context);
    }


}
