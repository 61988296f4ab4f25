package com.lormenia.qwb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.ReusingFragmentActivity;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.ClearButtonWatcher;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.ArrayList;

/**
 * 微约战-手动输入网吧
 *
 */
public class MatchEditNetBarFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = MatchEditNetBarFragment.class.getSimpleName();
    private RelativeLayout districtLayout;
    private EditText locationEdit;
    private EditText netbarEdit;
    private TextView clearLocationView;
    private TextView clearNetbarView;
    private TextView regionValueView;
    private Button submitButton;
    private ArrayList<String> regionList; // 所选区域的列表

    private ArrayList<String> collectInputs() {
        ArrayList<String> vals = new ArrayList<String>();
        addIfNotEmpty(vals, regionValueView.getText().toString().trim());
        addIfNotEmpty(vals, locationEdit.getText().toString().trim());
        addIfNotEmpty(vals, netbarEdit.getText().toString().trim());
        return vals;
    }

    private void addIfNotEmpty(ArrayList<String> vals, String val) {
        if (!TextUtils.isEmpty(val)) {
            vals.add(val);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.logDebug("requestCode" + requestCode + "resultCode" + resultCode + "Intent" + intent);
        if (requestCode == 104 & resultCode == 100 & intent != null) {
            regionList = new ArrayList<String>();
            regionList.add(intent.getStringExtra("province"));
            regionList.add(intent.getStringExtra("city"));
            regionList.add(intent.getStringExtra("district"));
            regionValueView.setText(regionList.get(0) + regionList.get(1)
                    + regionList.get(2));
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.action_bar_back:
                fragmentManager.popBackStack();
                break;
            case R.id.mSubmit:
                KeyboardUtils.hideKeyboard(v, context);
                ArrayList<String> vals = collectInputs();
                if (vals.size() >= 3) {
                    intent = new Intent();
                    NetBar netbar = new NetBar();
                    netbar.province = regionList.get(0);
                    netbar.city = regionList.get(1);
                    netbar.district = regionList.get(2);
                    netbar.street = vals.get(1);
                    netbar.name = vals.get(2);
                    intent.putExtra("netbar", netbar);
                    getActivity().setResult(100, intent);
                    getActivity().finish();
                } else {
                    ToastUtils.show(context, R.string.id_card_please_complete,
                            3500);
                }
                break;
            case R.id.rl_0:
                KeyboardUtils.hideKeyboard(v, context);
                ReusingFragmentActivity.currentFragment = SearchDistrictFragment
                        .newInstance("province",
                                getString(R.string.national), -1,
                                "netbar_district", true);
                intent = new Intent(getActivity(),
                        ReusingFragmentActivity.class);
                startActivityForResult(intent, 104);
                break;
            case R.id.tv_delete_location:
                locationEdit.setText("");
                locationEdit.requestFocus();
                break;
            case R.id.tv_delete_netbar:
                netbarEdit.setText("");
                netbarEdit.requestFocus();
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
        View view = inflater.inflate(R.layout.fragment_match_edit_netbar, null);
        View backButton = view
                .findViewById(R.id.action_bar_back);
        backButton.setOnClickListener(this);
        TextView barTitle = (TextView) view.findViewById(R.id.action_bar_title);
        if (isAdded()) {
            barTitle.setText(R.string.hand_input_netbar);
        }
        districtLayout = (RelativeLayout) view.findViewById(R.id.rl_0);
        locationEdit = (EditText) view.findViewById(R.id.et_location);
        clearLocationView = (TextView) view
                .findViewById(R.id.tv_delete_location);
        netbarEdit = (EditText) view.findViewById(R.id.et_netbar);
        clearNetbarView = (TextView) view.findViewById(R.id.tv_delete_netbar);
        regionValueView = (TextView) districtLayout.findViewById(R.id.tv_value);
        submitButton = (Button) view.findViewById(R.id.mSubmit);
        locationEdit.addTextChangedListener(new ClearButtonWatcher(
                clearLocationView));
        netbarEdit.addTextChangedListener(new ClearButtonWatcher(
                clearNetbarView));
        submitButton.setOnClickListener(this);
        districtLayout.setOnClickListener(this);
        clearNetbarView.setOnClickListener(this);
        clearLocationView.setOnClickListener(this);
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
