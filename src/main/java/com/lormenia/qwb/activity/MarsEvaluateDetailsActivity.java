/*
 * Shows all evaluations for one Mars user: a header of four rating rows above a paged list of
 * evaluations. onCreate needs a MarsHomePage.DataEntity in the Intent, builds the header rows in
 * the fixed order of typeNames and sets up the list. refresh and loadNextPage set the page and
 * call loadEvaluates, whose reply goes to EvaluateListResponseHandler. bindRatings copies the four
 * scores from details into the rows in that same order.
 */
package com.lormenia.qwb.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.MarsEvaluateAdapter;
import com.lormenia.qwb.config.PageConfig;
import com.lormenia.qwb.model.MarsEvaluateDetails;
import com.lormenia.qwb.model.MarsHomePage;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.ThreadUtils;

import java.util.ArrayList;

import zrc.widget.ZrcListView;

/**
 * 全部评价页
 */
public class MarsEvaluateDetailsActivity extends BaseSlidingFinishActivity implements
        View.OnClickListener, zrc.widget.x {
    public static String pageName = MarsEvaluateDetailsActivity.class.getSimpleName();
    ZrcListView listView;
    TextView titleText;

    MarsEvaluateAdapter adapter;
    MarsEvaluateDetails details;
    private MarsHomePage.DataEntity homeData;

    /**
     * Parallel with typeNames: index 0 is the overall row, followed by technology, image and
     * promise, and bindRatings fills values in that same order.
     */
    private int[] typeLayoutIds = {R.id.ll_0, R.id.ll_1, R.id.ll_2, R.id.ll_3};
    private ArrayList<RatingBar> ratingBars = new ArrayList<RatingBar>();
    private ArrayList<TextView> valueTexts = new ArrayList<TextView>();
    private int[] typeNames = new int[]{
            R.string.mars_evaluate_all, R.string.mars_evaluate_technology,
            R.string.mars_evaluate_image, R.string.mars_evaluate_promise
    };

    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mars_evaluate_details);
        // The "dataEntity" extra is required: the title reads its evaluate_count and loadEvaluates
        // reads its a_uid.
        homeData = getIntent().getParcelableExtra("dataEntity");

        listView = (ZrcListView) findViewById(R.id.mListView);
        ((ImageView) findViewById(R.id.action_bar_back)).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.action_bar_title);
        String evaluateTitle = getString(R.string.bracket_min, homeData.evaluate_count);
        titleText.setText(evaluateTitle);

        // Both lists are cleared before the loop, so index i in each matches header row i.
        ratingBars.clear();
        valueTexts.clear();
        View headView = View.inflate(context, R.layout.mars_evaluate_details_headview, null);
        for (int i = 0; i < typeLayoutIds.length; i++) {
            LinearLayout ll = ((LinearLayout) headView.findViewById(typeLayoutIds[i]));
            TextView tv = ((TextView) ll.findViewById(R.id.tv_type));
            tv.setText(typeNames[i]);
            // Only the first row, the overall score, gets the larger text size and its own color.
            if (i == 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_15));
                tv.setTextColor(getResources().getColor(R.color.t666666));
            }
            ratingBars.add(((RatingBar) ll.findViewById(R.id.rating_bar)));
            valueTexts.add(((TextView) ll.findViewById(R.id.tv_value)));
        }

        initList();
        adapter = new MarsEvaluateAdapter(context);
        listView.a(headView);
        listView.setAdapter(adapter);

        listView.m();
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // 下拉刷新样式
        zrc.widget.g header = new zrc.widget.g(context);
        header.a(0xFFFF6734);
        header.b(0xFFFF6734);
        listView.setHeadable(header);

        // 加载更多样式
        zrc.widget.f footer = new zrc.widget.f(context);
        footer.a(0xFFFF6734);
        listView.setFootable(footer);

        // 刷新时
        listView.setOnRefreshStartListener(new EvaluateRefreshListener(this));

        // 加载更多
        listView.setOnLoadMoreStartListener(new EvaluateLoadMoreListener(this));

        listView.setOnItemClickListener(this);
    }

    /**
     * page is raised before requesting; refresh sets it back to 1.
     */
    final void loadNextPage() {
        page++;
        loadEvaluates(page);
    }

    private void loadEvaluates(int page) {
        RequestParams params = new RequestParams();
        params.add("ac", "mars");
        params.add("operate", "mars_evaluate_list");
        params.add("mars_id", homeData.a_uid);
        // PageConfig.getLimit turns the page into "limit", and "offset" is always
        // PageConfig.pageSize.
        int limit = PageConfig.getLimit(page);
        params.add("limit", String.valueOf(limit));
        params.add("offset", String.valueOf(PageConfig.pageSize));
        NetworkUtils.post(context, params, new EvaluateListResponseHandler(this));
    }

    final void refresh() {
        page = 1;
        loadEvaluates(page);
    }

    final void bindRatings() {
        // Needs details to be set. The four scores follow typeNames order, and the loop runs over
        // ratingBars.size(), which is 4. Each value is shown as text and parsed with
        // parseFloatSafe for its bar, so "4.5" sets a rating of 4.5.
        String[] values = new String[]{
                details.data.synthesize, details.data.skill, details.data.visualize, details.data.punctuality
        };
        for (int i = 0; i < ratingBars.size(); i++) {
            valueTexts.get(i).setText(values[i]);
            ratingBars.get(i).setRating(NumberUtils.parseFloatSafe(values[i]));
        }

        // After the rows are filled, EvaluateLoadFinishedTask is posted through ThreadUtils.
        ThreadUtils.post(new EvaluateLoadFinishedTask(this));
    }

    /**
     * Item clicks are received and ignored.
     */
    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPageEnd(context, pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, pageName);
    }
}
