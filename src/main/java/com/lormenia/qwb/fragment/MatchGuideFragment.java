package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.MatchActivity;
import com.lormenia.qwb.utils.PageTracker;

/**
 * 微约战-导航
 *
 */
public class MatchGuideFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = MatchGuideFragment.class.getSimpleName();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                MatchActivity activity = (MatchActivity) getActivity();
                activity.handleBack();
                break;
            case R.id.item2:
                ((MatchActivity) getActivity()).showFromOther();
                break;
            case R.id.item1:
                ((MatchActivity) getActivity()).showFromMe();
                break;
            case R.id.item0:
                ((MatchActivity) getActivity()).showEdit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.match_guide_fragment, container,
                false);
        ImageView backView = (ImageView) view.findViewById(R.id.action_bar_back);
        backView.setOnClickListener(this);
        TextView barTitle = (TextView) view.findViewById(R.id.action_bar_title);
        Button joinButton = (Button) view.findViewById(R.id.action_bar_join);
        joinButton.setVisibility(View.GONE);
        TextView item0View = (TextView) view.findViewById(R.id.item0);
        if (isAdded()) {
            item0View.setText(R.string.match_edit);
        }
        item0View.setOnClickListener(this);
        TextView item1View = (TextView) view.findViewById(R.id.item1);
        if (isAdded()) {
            item1View.setText(R.string.match_from_me);
        }
        item1View.setOnClickListener(this);
        TextView item2View = (TextView) view.findViewById(R.id.item2);
        if (isAdded()) {
            item2View.setText(R.string.match_from_other);
        }
        item2View.setOnClickListener(this);
        if (isAdded()) {
            barTitle.setText(R.string.match);
        }
        return view;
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
