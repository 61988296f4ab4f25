/*
 * Shows one comment of a team dynamic as the list header, with its replies as rows. loadPage posts
 * a rep_list request for the comment id from the arguments; bindReplyHeader fills the header views
 * created by createHeaderView, and the reply list goes to showList. Tapping another user's reply
 * makes that user the target of the next sendReply and changes the input hint; tapping one's own
 * reply only shows a toast. A successful send clears the input, restores the plain hint and calls
 * listView.m().
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ReplyListAdapter;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.model.TeamDynamicReply;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageLoaderUtils;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.widget.CircleImageView;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.List;

import zrc.widget.ZrcListView;

/**
 * 社群动态回复列表
 */

public class TeamDynamicReplyListFragment extends BaseFragmentByListView implements ZrcListView.b_2 {

    public static final String TAG = TeamDynamicReplyListFragment.class.getName();

    /**
     * Read from the arguments in onCreate. It is sent as id in the rep_list request and as comid
     * in the reply request.
     */
    private String commentId;       //对哪条评论的id
    private DisplayImageOptions imageOptions;       //图片加载配置
    /**
     * Replaced on every successful load. bindReplyHeader reads all header values from its data
     * member.
     */
    TeamDynamicReply replyData;     //数据

    private LinearLayout replyLayout;                  //回复评论数据区域
    private Button sendButton;                         //发送回复评论按钮

    List<TeamDynamicReply.DataBean.ReplyBean> replyList;  //回复列表数据

    EditText replyInput;            //回复输入框
    /**
     * Starts empty and is set only when another user's reply row is tapped. sendReply sends it as
     * b_uid as it stands, and it is cleared again after a successful send.
     */
    private String replyToUid = ""; //回复的人的uid

    private CircleImageView headAvatarView;             //头像
    private TextView nameView;                          //名字
    private TextView floorView;                         //楼层
    private TextView dateView;                          //时间
    private TextView contentView;                       //内容文本
    private TextView noteView;                          //点赞数
    private ImageView genderIcon;                       //性别图标
    private ImageView likeIcon;                         //是否点赞了的图标


    /***
     *
     * @param id 动态评论id
     */
    public static Fragment newInstance(String id) {
        TeamDynamicReplyListFragment fragment = new TeamDynamicReplyListFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ReplyListAdapter(context);

        //动态评论id
        commentId = getArguments().getString("id");
        imageOptions = ImageLoaderUtils.createOptions(R.drawable.ic_default_loading);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }

    //加载数据
    @Override
    protected void loadPage(int style) {
        RequestParams requestParams = createParams();
        requestParams.put("ac", "corpsnew");//参数
        requestParams.put("operate", "rep_list");//参数
        requestParams.put("id", commentId);//参数
        // replyData.data is dereferenced without a null check, so the response must carry it. Only
        // its reply list may be absent, in which case replyList keeps its previous value.
        NetworkUtils.post(context, requestParams, new ResponseHandler(TAG) {
            @Override
            protected boolean onExecuteSuccess(JSONObject resultObj) {
                //获取回复列表
                replyData = ParseUtils.parseObject(resultObj, TeamDynamicReply.class);
                if (replyData.data.reply != null) {
                    replyList = replyData.data.reply;
                }
                //绑定评论头部数据
                bindReplyHeader();
                showList(replyData.data.reply);
                return true;
            }
        });
    }

    /**
     * 发送评论回复
     */
    final void sendReply() {
        //提交评论
        RequestParams requestParams = new RequestParams();
        // Starts from a new RequestParams instead of createParams, unlike loadPage. The request
        // carries the trimmed input text and the current reply target.
        requestParams.put("ac", "corpsnew");//参数
        requestParams.put("operate", "reply");//参数
        requestParams.put("comid", commentId);//参数
        requestParams.put("rep_text", replyInput.getText().toString().trim());//参数
        requestParams.put("b_uid", replyToUid);//参数
        NetworkUtils.post(context, requestParams, new ResponseHandler(TAG) {
            @Override
            protected void onSuccess(JSONObject resultObj) {
                replyInput.setText("");
                // Resets the hint to the plain reply text, removing the ":" suffix added when a
                // reply row was tapped.
                replyInput.setHint(R.string.my_comments_replies_reply);
                replyToUid = "";
                listView.m();
            }
        });
    }

    //评论列表条目点击，回复该评论（第0项是头部）
    @Override
    public void a(ZrcListView zrcListView, View view, int position, long id) {
        // Position 0 is skipped. Position n reads adapter item n - 1; for example, position 2
        // gives the second reply (index 1).
        if (position != 0) {
            TeamDynamicReply.DataBean.ReplyBean replyData = (TeamDynamicReply.DataBean.ReplyBean) adapter.getItem(position - 1);
            //不能回复自己
            if (ParseUtils.toInt(replyData.h_isme) == 1) {
                // When h_isme converts to 1, only this toast is shown and replyToUid keeps
                // whatever target it held before.
                ToastUtils.show(context, getString(R.string.not_reply_to_you), 1000);
            } else {
                // h_uid becomes the reply target. The hint becomes the reply label, then ":", then
                // rep_user; a rep_user of "x" gives the label followed by ":x".
                replyToUid = ((TeamDynamicReply.DataBean.ReplyBean) adapter.getItem(position - 1)).h_uid;
                replyInput.setHint(getString(R.string.my_comments_replies_reply) + ":" + ((TeamDynamicReply.DataBean.ReplyBean) adapter.getItem(position - 1)).rep_user);
            }
        }

    }

    //--------------------------页面初始化----------------------------------------------
    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        // The super qualifier is required because this class declares its own private contentView
        // (the comment text view), which hides the base field.
        super.contentView = inflater.inflate(R.layout.fragment_team_dynamic_reply_list, container, false);
        listView = (ZrcListView) super.contentView.findViewById(R.id.mListView);
        setupListView(listView);
        applyDividerHeight(1, false);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // createHeaderView assigns the header fields here. bindReplyHeader writes into them, so
        // they must exist before a load result arrives.
        listView.a(createHeaderView());

        //初始化回复view
        replyLayout = (LinearLayout) super.contentView.findViewById(R.id.ll_reply);
        replyInput = (EditText) replyLayout.findViewById(R.id.et_text);
        sendButton = (Button) replyLayout.findViewById(R.id.btn);
        // The send button calls sendReply directly with whatever the box contains. The target is
        // whichever replyToUid was last set.
        sendButton.setOnClickListener(new View.OnClickListener() {//发送按钮
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
    }

    /**
     * 绑定评论头部数据
     */
    final void bindReplyHeader() {
        ImageLoaderUtils.displayImage(imageLoader, replyData.data.head_image_url, headAvatarView, getString(R.string.image_style_head), imageOptions); //头像
        nameView.setText(replyData.data.nickname);                 //名字
        // builder is passed as the format argument of the R.string.floor string through getString.
        floorView.setText(getString(R.string.floor, replyData.data.builder));//楼层数
        dateView.setText(replyData.data.time);                     //回复时间
        contentView.setText(replyData.data.content);               //回复内容
        noteView.setText(replyData.data.laud);                     //回复的点赞数量
        
        // sex 1 selects the female icon. Every other value, including one that does not convert to
        // 1, selects the male icon.
        if (ParseUtils.toInt(replyData.data.sex) == 1) {           //性别
            genderIcon.setImageResource(R.drawable.ic_gender_female);
        } else {
            genderIcon.setImageResource(R.drawable.ic_gender_male);
        }
        //是否点赞
        if (ParseUtils.toInt(replyData.data.islike) == 1) {
            likeIcon.setImageResource(R.drawable.ic_attention_normal_full);
        } else {
            likeIcon.setImageResource(R.drawable.ic_attention_normal);
        }
    }

    //创建评论列表头部view
    private View createHeaderView() {
        View view = View.inflate(context, R.layout.team_dynamic_comment_item, null);

        headAvatarView = (CircleImageView) view.findViewById(R.id.iv_userhead);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        floorView = (TextView) view.findViewById(R.id.tv_floor);
        dateView = (TextView) view.findViewById(R.id.tv_date);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        genderIcon = (ImageView) view.findViewById(R.id.iv_gender);
        likeIcon = (ImageView) view.findViewById(R.id.iv_heart);
        // The heart icon is forced visible in this copy of the comment item layout.
        likeIcon.setVisibility(View.VISIBLE);
        noteView = (TextView) view.findViewById(R.id.tv_note);
        return view;
    }

    //初始化头部
    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.my_comments_replies_reply);
    }

    //设置无数据时显示的区域
    @Override
    public void initEmptyView(LayoutInflater inflater) {
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic,
                R.string.my_reply_no_data,
                R.drawable.tongyong_nodata_pic,
                R.string.net_error);
        // Inserted at index 0, so children added to contentFrame later are drawn above it.
        contentFrame.addView(emptyView, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause reports the page end and onResume the page start, both under TAG, so each visit
        // is paired.
        PageTracker.onPageEnd(context, TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, TAG);
    }
}
