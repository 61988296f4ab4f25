/*
 * Shows one team dynamic with its comment list. loadPage posts a detail request for the id taken
 * from the arguments. On success the parsed result is kept in detail, its post fields are bound
 * into a list header built by createItemView, and detail.data becomes the comment rows. The title
 * button and the four bottom-bar controls all share one ClickHandler. share, submitComment and
 * addLike are package-visible and are not called within this file; share reads detail, so it needs
 * a completed load. Tapping a comment row opens TeamDynamicReplyListFragment, and share failures
 * reach the user through ShareHandler.
 */
package com.lormenia.qwb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.DynamicDetailAdapter;
import com.lormenia.qwb.adapter.ImageGridAdapter2;
import com.lormenia.qwb.config.AppConstants;
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.TeamDynamicDetail;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.utils.ScreenUtils;
import com.lormenia.qwb.utils.ShareUtils;
import com.lormenia.qwb.widget.CircleImageView;
import com.lormenia.qwb.widget.ImageClickListener;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 社群--社群首页--动态详情页
 */
public class TeamDynamicDetailFragment extends BaseFragmentByListView implements ZrcListView.b_2 {

    /**
     * Serves as the fragment tag under which TeamDynamicFragment looks this page up, as the page
     * name given to PageTracker, and as the tag of each ResponseHandler here.
     */
    public static final String TAG = TeamDynamicDetailFragment.class.getName();

    private DisplayImageOptions loadingOptions;   //图片加载配置
    List<TeamDynamicDetail.DataBean> dataList;  //列表数据
    TeamDynamicDetail detail;                   //动态详情
    /**
     * These three widths are derived once in onCreate from the screen width and do not change
     * afterwards; a worked example sits beside that calculation.
     */
    private int contentWidth;                   //显示图片的区域宽度
    private int twoColumnImageSize;             //显示2张图片时的图片宽度
    private int threeColumnImageSize;           //显示3张图片时的图片宽度
    /**
     * Read from the arguments in onCreate. It is sent as id in the detail, comment and like
     * requests and is also embedded in the share link.
     */
    String dynamicId;

    private LinearLayout commentLayout;
    private LinearLayout likeLayout;
    private TextView commentCountView;
    TextView likeCountView;
    private TextView reportView;        //举报
    ImageView likeIcon;                 //点赞是否点亮的图标

    private View itemView;              //条目父布局
    private CircleImageView logoView;   //社群图标
    private TextView nameView;          //社群名称
    private TextView timeView;          //时间
    private TextView contentView;       //内容
    private GridView imageGridView;     //图片区域

    LinearLayout commentInputLayout;    //评论输入区域
    private Button sendButton;          //发送评论按钮
    EditText commentInput;              //评论输入框
    ShareHandler handler;               //分享的handler
    private ClickHandler clickHandler = new DynamicDetailClickHandler(this); //分享、评论、点赞、举报、发送按钮的点击处理



    /***
     *
     * @param id 动态id
     */
    public static Fragment newInstance(String id) {
        // The id travels in the arguments Bundle under the key "id", the same key onCreate reads
        // back. Because the framework keeps arguments when it re-creates a fragment, the id is
        // still there after re-creation.
        TeamDynamicDetailFragment fragment = new TeamDynamicDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts context to Activity, so the fragment must be hosted by an Activity. The Handler is
        // built on the thread running onCreate, and its messages are handled on that same thread.
        handler = new ShareHandler((Activity) context, this);

        //从参数获取动态Id
        dynamicId = getArguments().getString("id");
        adapter = new DynamicDetailAdapter(context);
        loadingOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_loading);
        // Example: on a 1080 px wide screen where dip2px gives 60 for 20 and 30 for 10,
        // contentWidth is 1020, twoColumnImageSize is 1020/2 - 30 = 480, and threeColumnImageSize
        // is 1020/3 - 30 = 310. Integer division drops any remainder.
        contentWidth = ScreenUtils.getDisplayMetrics(getActivity()).widthPixels - ScreenUtils.dip2px(context, 20.0F);
        twoColumnImageSize = contentWidth / 2 - ScreenUtils.dip2px(context, 10.0F);
        threeColumnImageSize = contentWidth / 3 - ScreenUtils.dip2px(context, 10.0F);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    //加载数据
    @Override
    protected void loadPage(int style) {
        // The detail request starts from createParams(), while the comment and like requests
        // start from a new u_2.
        RequestParams requestParams = createParams();
        requestParams.put("ac", "corpsnew");//参数
        requestParams.put("operate", "detail");//参数
        requestParams.put("id", dynamicId);//参数
        // The parsed object is stored in the detail field before binding, because share later
        // reads its corps name, content and logo.
        NetworkUtils.post(context, requestParams, new ResponseHandler(TAG) {
            @Override
            protected boolean onExecuteSuccess(JSONObject resultObj) {
                //获取动态详情
                detail = ParseUtils.parseObject(resultObj, TeamDynamicDetail.class);

                //绑定详情区域数据：标题、内容等等
                showDetail(detail);
                showList(detail.data);
                return true;
            }
        });
    }

    //显示数据
    private void showDetail(TeamDynamicDetail detail) {
        bindDetail(detail);
    }

    //绑定数据
    private void bindDetail(TeamDynamicDetail detail) {
        //详情
        TeamDynamicDetail.DynamicBean dynamic = detail.dynamic;
        // comnum and laud are set exactly as received. The like count text set here is the value
        // addLike later parses and increments.
        commentCountView.setText(dynamic.comnum);                   //评论数
        likeCountView.setText(dynamic.laud);                        //点赞数
        // islike is converted to an int. A value that converts to 0 shows the empty icon; every
        // other value, for example "1", shows the filled icon.
        likeIcon.setImageResource(ParseUtils.toInt(detail.dynamic.islike) == 0 ? //是否有点赞
                R.drawable.ic_attention_normal : R.drawable.ic_attention_normal_full);


        ImageLoaderUtils.displayImage(imageLoader, dynamic.corps_logo, logoView, getString(R.string.image_style_head), loadingOptions); //头像
        nameView.setText(dynamic.corps_name);                                           //名字
        timeView.setText(DateUtils.formatTime(dynamic.dynamic_ctime));                  //时间
        contentView.setText(dynamic.dynamic_content);                                   //内容
        // TextUtils.isEmpty is true for both null and "", so a post without images hides the grid.
        // Otherwise the string is split on commas into one URL per image.
        if (TextUtils.isEmpty(dynamic.dynamic_img)) {                                   //图片
            imageGridView.setVisibility(View.GONE);
        } else {
            // Example: "a.jpg,b.jpg" gives 2 entries, so the grid uses 2 columns sized
            // twoColumnImageSize. A single entry gives 1 column with size 0 passed to the adapter.
            // 3 or more entries give 3 columns sized threeColumnImageSize, so 5 images wrap onto
            // two rows.
            List<String> images = Arrays.asList(dynamic.dynamic_img.split(","));
            imageGridView.setVisibility(View.VISIBLE);
            ImageGridAdapter2 imageAdapter;
            if (images.size() == 1) {
                imageGridView.setNumColumns(1);
                imageAdapter = createImageAdapter(imageGridView, 0);
            } else if (images.size() == 2) {
                imageGridView.setNumColumns(2);
                imageAdapter = createImageAdapter(imageGridView, twoColumnImageSize);
            } else {
                imageGridView.setNumColumns(3);
                imageAdapter = createImageAdapter(imageGridView, threeColumnImageSize);
            }
            imageGridView.setAdapter(imageAdapter);
            // The grid displays the URLs as converted by toImageUrls, while the click listener
            // below receives the unconverted split list.
            List<String> imagesImg80Size = ImageLoaderUtils.toImageUrls(images);
            imageAdapter.setData(imagesImg80Size);
            // Casts context to FragmentActivity so the click listener can use the support fragment
            // manager; this requires the host to be a FragmentActivity.
            imageGridView.setOnItemClickListener(new ImageClickListener(images, ((FragmentActivity) context).getSupportFragmentManager()));
        }
    }

    //根据图片规格创建adapter
    private ImageGridAdapter2 createImageAdapter(GridView gridView, int imageSize) {
        // Reuses the adapter already set on the grid when there is one, clearing its items and
        // resizing them, so repeated loads keep a single adapter instance. Only the first bind
        // creates a new adapter. The cast assumes the grid only ever holds an ImageGridAdapter2.
        ImageGridAdapter2 adapter = (ImageGridAdapter2) gridView.getAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.setItemWidth(imageSize);
            adapter.setItemHeight(imageSize);
        } else {
            adapter = new ImageGridAdapter2(context, imageSize, imageSize, true);
        }
        return adapter;
    }

    private View createItemView() {
        // Inflates the post layout and stores its child views in fields. bindDetail writes into
        // those fields, so this must run before a load result is bound. In this copy of the layout
        // comment_like is hidden and all_comment is shown.
        itemView = View.inflate(context, R.layout.item_team_dynamic, null);
        logoView = (CircleImageView) itemView.findViewById(R.id.iv_logo);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        imageGridView = (GridView) itemView.findViewById(R.id.gridview);
        itemView.findViewById(R.id.comment_like).setVisibility(View.GONE);
        itemView.findViewById(R.id.all_comment).setVisibility(View.VISIBLE);
        return itemView;
    }

    //--------------------------页面初始化----------------------------------------------
    //初始化头部 传入右侧类型
    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, 0, R.string.team_dynamic_detail, R.drawable.share_btn);
        // joinButton is inherited from the base class. It receives the same clickHandler instance
        // as commentLayout, likeLayout, reportView and sendButton.
        joinButton.setOnClickListener(clickHandler);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        // The super qualifier is required because this class declares its own private contentView
        // (the post text view), which hides the base field of the same name.
        super.contentView = inflater.inflate(R.layout.team_dynamic_detail, container, false);
        listView = (ZrcListView) super.contentView.findViewById(R.id.mListView);
        setupListView(listView);
        applyDividerHeight(1, false);
        listView.setAdapter(adapter);
        // createItemView runs here, so the header fields exist before any load result reaches
        // bindDetail.
        listView.a(createItemView());
        listView.setOnItemClickListener(this);

        commentLayout = (LinearLayout) super.contentView.findViewById(R.id.ll_1);   //评论按钮
        commentLayout.setOnClickListener(clickHandler);
        commentCountView = (TextView) commentLayout.findViewById(R.id.tv_comment);
        likeLayout = (LinearLayout) super.contentView.findViewById(R.id.ll_2);      //点赞按钮
        likeLayout.setOnClickListener(clickHandler);
        likeCountView = (TextView) likeLayout.findViewById(R.id.tv_like_count);
        likeIcon = (ImageView) likeLayout.findViewById(R.id.iv_like);
        reportView = (TextView) super.contentView.findViewById(R.id.tv_report);     //举报按钮
        reportView.setOnClickListener(clickHandler);
        // The comment box is part of the page layout, outside the list. commentInput is the field
        // submitComment reads its text from.
        commentInputLayout = (LinearLayout) super.contentView.findViewById(R.id.ll_comment);//评论框区域
        commentInput = (EditText) commentInputLayout.findViewById(R.id.et_msg);
        sendButton = (Button) commentInputLayout.findViewById(R.id.btn_send);               //发送评论
        sendButton.setOnClickListener(clickHandler);
    }

    /**
     * 开始分享
     */
    final void share() {
        // The link is the base URL plus "?id=" + dynamicId + "&share=true"; for example, id 42
        // gives DYNAMIC_SHARE_URL?id=42&share=true. Title, text and image come from
        // detail.dynamic, so detail must already be loaded.
        OnekeyShare oks = ShareUtils.createShare(context, ShareUtils.ShareType.SHARE_WEB_PAGE2, AppConstants.DYNAMIC_SHARE_URL + "?id=" + dynamicId + "&share=true", detail.dynamic.corps_name, detail.dynamic.dynamic_content, detail.dynamic.corps_logo);
        // Only onError does any work; completion and cancellation are ignored.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //分享失败
                Message message = new Message();
                message.arg1 = 2;
                handler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        oks.show(context);
    }

    /**
     * 提交评论
     */
    final void submitComment() {
        //提交评论
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // When there is no connection, no request is sent and only a toast is shown.
            ToastUtils.show(context, R.string.net_error, 3500);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("ac", "corpsnew");//参数
            requestParams.put("operate", "comment");//参数
            requestParams.put("id", dynamicId);//参数
            requestParams.put("com_text", commentInput.getText().toString().trim());//参数
            NetworkUtils.post(context, requestParams, new ResponseHandler(TAG) {
                @Override
                protected void onSuccess(JSONObject resultObj) {
                    // The input is cleared only in the success callback, so a send that does not
                    // succeed leaves the typed text in place.
                    commentInput.setText("");
                    listView.m();
                }
            });
        }
    }

    /**
     * 动态点赞
     */
    final void addLike() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context, R.string.net_error, 3500);
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("ac", "corpsnew");//参数
            requestParams.put("operate", "dy_addlike");//参数
            requestParams.put("id", dynamicId);//参数
            NetworkUtils.post(context, requestParams, new ResponseHandler(TAG) {
                @Override
                protected void onSuccess(JSONObject resultObj) {
                    // Updates the shown count locally instead of reloading; "12" becomes "13". The
                    // current text must be a plain integer, because Integer.parseInt throws
                    // NumberFormatException otherwise.
                    likeCountView.setText((Integer.parseInt(likeCountView.getText().toString()) + 1) + "");
                }
            });
        }
    }

    //设置无数据时显示的区域
    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        // The cast requires MyNoneDataViewByCenterImg to implement EmptyStateView, because the
        // same object serves as both the view and its controller.
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.not_join_circle,
                R.string.my_comments_no_data,
                R.drawable.ic_erroe_icon,
                R.string.refreshFailure);
        // Added as contentFrame's first child.
        contentFrame.addView(emptyView, 0);
    }

    //刷新列表
    public void refreshList() {
        // Public entry point so code outside this class can call listView.m() on this page. It
        // also writes a log line.
        listView.m();
        Logger.log("----------here");
    }

    //---------------------------留言评论列表点击，进入评论详情--------------------------------------
    //评论条目点击时，显示回复页面（第0项是头部）
    @Override
    public void a(ZrcListView zrcListView, View view, int position, long id) {
        // Position 0 is ignored. Any other position maps to adapter item position - 1; for
        // example, tapping position 3 reads adapter index 2, the third comment, and passes its id
        // on.
        if (position != 0) {
            TeamDynamicDetail.DataBean item = (TeamDynamicDetail.DataBean) adapter.getItem(position - 1);
            showReplyList(item.id);
        }
    }

    //显示评论回复列表
    private void showReplyList(String commentId) {
        // Looks for an existing reply page by TAG. If none exists, a new one is created for
        // commentId with this fragment as target under request code 100; it is added to
        // left_menu_frame, this page is hidden, and the step goes on the back stack. If one
        // exists, it is only shown and this page hidden, with no back-stack entry.
        Fragment reportFragment = fragmentManager.findFragmentByTag(TeamDynamicReplyListFragment.TAG);
        if (reportFragment == null) {
            Fragment newFragment = TeamDynamicReplyListFragment.newInstance(commentId);

            newFragment.setTargetFragment(this, 100);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, newFragment, TeamDynamicReplyListFragment.TAG)
                    .hide(this).addToBackStack(null).commitAllowingStateLoss();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(reportFragment).hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause reports the page end and onResume the page start, both under TAG, so each resume
        // is paired with the following pause.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }

    /**
     * Being a static nested class, it holds no implicit reference to the fragment. It keeps the
     * Activity only through a WeakReference. arg1 selects the case: 2 means a share failure, and
     * any other value is ignored.
     */
    static class ShareHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private TeamDynamicDetailFragment fragment;

        public ShareHandler(Activity activity, TeamDynamicDetailFragment fragment) {
            activityRef = new WeakReference<>(activity);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // If the activity has already been collected when the message arrives, the message is
            // dropped without a toast.
            if (activity != null) {
                switch (msg.arg1) {
                    case 2://分享失败
                        ToastUtils.show(activity, activity.getString(R.string.share_fail), 2000);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
