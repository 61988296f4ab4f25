/*
 * A dialog that lists reports and passes the tapped one to the host activity. onCreate loads the
 * "list" argument into a ReportAdapter and keeps the activity as itemListener when it implements
 * SelectListener; onCreateView builds the list and cancel button once. Tapping a row gives the
 * adapter item and its position to the listener without closing the dialog; in this code only
 * cancel calls dismiss.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ReportAdapter;
import com.lormenia.qwb.model.Report;

import java.util.ArrayList;

public class PopupwindowFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private FragmentManager fragmentManager;
    private Context context;
    private View contentView;
    private Button cancelButton;
    private ListView reportList;
    private ReportAdapter reportAdapter;
    private ArrayList<Report> reports;
    private SelectListener itemListener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The host must be a FragmentActivity, or this cast throws.
        fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        // When the activity does not implement SelectListener, itemListener stays null and row
        // taps do nothing.
        if (context instanceof SelectListener) {
            itemListener = (SelectListener) context;
        }
        reports = getArguments().getParcelableArrayList("list");
        reportAdapter = new ReportAdapter(context);
        reportAdapter.setData(reports);
        setStyle(STYLE_NO_TITLE, R.style.CustomDialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and reused across view recreations, being detached from its old parent before
        // it is returned again.
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.fragment_popup_window, null);
            cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(this);
            reportList = (ListView) contentView.findViewById(R.id.listview_report);
            reportList.setAdapter(reportAdapter);
            reportList.setOnItemClickListener(this);
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }

        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemListener != null) {
            itemListener.select(parent.getAdapter().getItem(position), position);
        }
    }
}
