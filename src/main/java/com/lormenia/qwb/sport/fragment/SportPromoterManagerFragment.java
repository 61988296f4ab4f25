/*
 * Lists the user's promoters and offers an add action in the title bar. newInstance stores an
 * Origin in the arguments, and onCreate reads it into flag and sets a PromoterAdapter. loadPage
 * posts the promoter manage request, with PromoterListCallback receiving this fragment. Pressing
 * add opens SportActivity's promoter authorisation screen in add mode only when mode is 1, passing
 * flag along; otherwise a tip toast appears. updateStatus changes one listed promoter's status in
 * place.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByListView;
import com.lormenia.qwb.sport.activity.SportActivity;
import com.lormenia.qwb.sport.adapter.PromoterAdapter;
import com.lormenia.qwb.sport.model.SportPromoteManager;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.interfaces.EmptyStateView;
import com.lormenia.qwb.widget.MyNoneDataViewByCenterImg;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.List;

import zrc.widget.ZrcListView;

public class SportPromoterManagerFragment extends BaseFragmentByListView implements View.OnClickListener, ZrcListView.b_2 {

    public static final String TAG = SportPromoterManagerFragment.class.getName();
    /**
     * Read from the arguments in onCreate; its only use is as the last argument to
     * showAuthPromoter.
     */
    private Origin flag;

    public static SportPromoterManagerFragment newInstance(Origin oringe) {
        SportPromoterManagerFragment fragment = new SportPromoterManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("flag", oringe);
        fragment.setArguments(bundle);
        return fragment;
    }

    public enum Origin {
        TaskDetailFragment, SportFragment
    }

    List<SportPromoteManager.DataEntity> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new PromoterAdapter(context);
        flag = (Origin) getArguments().getSerializable("flag");
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.m();
    }


    //获取列表数据
    @Override
    protected void loadPage(int page) {
        com.loopj.android.http.RequestParams params = createParams();
        params.put("ac", "promoter");
        /**
         * 推广者列表
         */
        params.put("operate", "manage");
        NetworkUtils.post(context, params, new PromoterListCallback(this, TAG, true, this));
    }

    //设置标题
    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup rootView) {
        initTitle(inflater, rootView, 0, R.string.promote_manager, R.string.add);
        // joinButton sends its clicks to onClick, which acts only on the view id action_bar_join.
        joinButton.setOnClickListener(this);
    }

    // 设置ListView 相关属性
    @Override
    public void initEmptyView(LayoutInflater inflater) {
        applyDividerHeight(1,false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyView = new MyNoneDataViewByCenterImg(context);
        emptyViewController = (EmptyStateView) emptyView;
        // The same no-data picture is used with the promoter-specific empty text and with the
        // net-error text.
        emptyViewController.setResources(R.drawable.tongyong_nodata_pic, R.string.no_data_promoter_manager, R.drawable.tongyong_nodata_pic, R.string.net_error);
        contentFrame.addView(emptyView, 0);
    }

    /**
     * Pulls the list down to reload it from the first page.
     */
    public void updateStatusFilter(boolean showRefresh) {
        listView.m();
    }

    @Override
    public void a(ZrcListView parent, View view, int position, long id) {
    }

    /**
     * Only the value 1 lets add open the authorisation screen. Any other value, including the
     * default 0, shows the tip toast.
     */
    int mode;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_join:
                if (mode == 1) {
                    // The instanceof check means the add press does nothing when another activity
                    // hosts this fragment.
                    if (getActivity() instanceof SportActivity) {
                        ((SportActivity) getActivity()).showAuthPromoter(SportAuthPromoterFragment.AuthState.STATE_ADD, null, flag);
                    }
                } else {
                    ToastUtils.show(context, R.string.tip_add_promoter, 3500);
                }
                break;
        }
    }

    public void updateStatus(String authId, String status) {
        // Scans the adapter's items in order and updates only the first whose id equals authId,
        // then calls notifyDataSetInvalidated. With no match, nothing changes.
        for (SportPromoteManager.DataEntity entity : (List<SportPromoteManager.DataEntity>) adapter.getItems()) {
            if (entity.id.equals(authId)) {
                entity.status = status;
                adapter.notifyDataSetInvalidated();
                break;
            }
        }
    }
}
