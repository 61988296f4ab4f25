/*
 * Collects the details needed to register a net bar for a task session and posts them as a task
 * order. onCreate reads the task range, session id and city from the fragment arguments. The first
 * view creation binds the form, sends every row and button click to one SubmitClickListener, and
 * posts a request for the principal's person type. Choosing a net bar opens a search fragment, and
 * its pick comes back through onActivityResult under code 100 to be kept in netBar. submitOrder
 * sends the fields that validateInput fills and reads netBar, so validateInput has to pass first.
 */
package com.lormenia.qwb.sport.fragment;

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
import com.lormenia.qwb.interfaces.ClickHandler;
import com.lormenia.qwb.fragment.BaseFragment;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.sport.model.TaskRange;
import com.lormenia.qwb.utils.DataHelper;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocalizedText;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SubmitRegistrationInformationFragment extends BaseFragment {

    /**
     * Class name, used both as the page-tracking name and as the tag handed to the request
     * callbacks.
     */
    public final static String tag = SubmitRegistrationInformationFragment.class.getName();

    private RelativeLayout netBarLayout;
    private RelativeLayout contactLayout;
    RelativeLayout timeLayout;

    private TextView netBarNameView;
    private EditText contactNameEdit;
    private EditText contactPhoneEdit;
    TextView timeView;
    TextView principalNameView;
    TextView principalPhoneView;

    private NetBar netBar;
    private String sessionId;
    private String cityName;
    /**
     * Both dates are yyyy-MM-dd strings from the task range, and getDateArray parses them with
     * that pattern.
     */
    private String startDate;
    private String endDate;

    /**
     * These three are set by validateInput from the trimmed form text and then sent as-is by
     * submitOrder.
     */
    private String contactName;
    private String contactPhone;
    private String executeDate;

    String[] dateArray;
    HashMap<String, String> paramMap;

    private Button submitButton;

    DataHelper dataHelper;
    /**
     * One handler is shared by the three rows and the submit button.
     */
    private ClickHandler clickListener = new SubmitClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a "taskRange" parcelable, because its implementation start and
        // end are read below.
        TaskRange taskRange = getArguments().getParcelable("taskRange");
        sessionId = getArguments().getString("changCiId");
        cityName = getArguments().getString("cityName");
        Logger.logDebug("-------" + sessionId);

        startDate = taskRange.implement_start;
        endDate = taskRange.implement_end;
        initFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once, so later calls return the same rootView without re-adding
        // listeners or re-posting the person-type request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_submit_registration_info, container, false);
            setTitle(R.string.submit_apply_info);

            ((TextView) rootView.findViewById(R.id.name_address)).setText(LocalizedText.getLabel(context, R.string.netbar_name_address));
            ((TextView) rootView.findViewById(R.id.tv_contacts)).setText(LocalizedText.getLabel(context, R.string.netbar_contacts));
            ((TextView) rootView.findViewById(R.id.tv_contacts_phone)).setText(LocalizedText.getLabel(context, R.string.contacts_phone));
            ((TextView) rootView.findViewById(R.id.tv_activity_execution_time)).setText(LocalizedText.getLabel(context, R.string.activity_execution_time));
            ((TextView) rootView.findViewById(R.id.tv_principal)).setText(LocalizedText.getLabel(context, R.string.activity_principal));
            ((TextView) rootView.findViewById(R.id.tv_principal_phone)).setText(LocalizedText.getLabel(context, R.string.principal_phone));

            netBarLayout = ((RelativeLayout) rootView.findViewById(R.id.rl_1));
            netBarLayout.setOnClickListener(clickListener);
            contactLayout = ((RelativeLayout) rootView.findViewById(R.id.rl_2));
            contactLayout.setOnClickListener(clickListener);
            timeLayout = ((RelativeLayout) rootView.findViewById(R.id.rl_3));
            timeLayout.setOnClickListener(clickListener);
            netBarNameView = (TextView) rootView.findViewById(R.id.tv_netbar_name_address);
            contactNameEdit = (EditText) rootView.findViewById(R.id.et_name);
            contactPhoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
            timeView = ((TextView) rootView.findViewById(R.id.tv_time));
            principalNameView = (TextView) rootView.findViewById(R.id.tv_principal_name);
            principalPhoneView = (TextView) rootView.findViewById(R.id.tv_principal_num);
            submitButton = (Button) rootView.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(clickListener);
            // Posts the person-type request; PersonTypeCallback receives this fragment so it can
            // act on the reply.
            loadPersonType();
        }
        return rootView;
    }

    /**
     * Produces one yyyy-MM-dd string per day of the task range, counting both ends. For example,
     * day 1 to day 3 gives three strings.
     */
    public String[] getDateArray() {
        String[] dates;
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date start = null;
        Date end = null;
        try {
            start = sdf.parse(startDate);
            end = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        List<Date> list = getDatesBetween(start, end);
        dates = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            dates[i] = sdf.format(list.get(i));
        }
        return dates;
    }

    // Every day from start up to and including end.
    public static List<Date> getDatesBetween(Date start, Date end) {
        List<Date> list = new ArrayList<Date>();
        list.add(start);
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        Calendar cEnd = Calendar.getInstance();
        cEnd.setTime(end);
        // The start day is already in the list, so each pass moves one day forward while end is
        // strictly after the current day. For day 1 to day 3 it adds day 2, then day 3, and stops.
        // If end equals or falls before start, only start is returned.
        while (end.after(c.getTime())) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            list.add(c.getTime());
        }
        return list;
    }

    /**
     * If a search fragment already exists under its tag, it is reused by showing it and hiding
     * this one, with no back-stack entry. A new one gets the city name, and its add goes on the
     * back stack so that Back returns here.
     */
    final void showNetBarSearch() {
        TaskSearchNetBatFragment fragment = (TaskSearchNetBatFragment) fragmentManager.findFragmentByTag(TaskSearchNetBatFragment.TAG);
        if (fragment == null) {
            fragment = new TaskSearchNetBatFragment();
            // Code 100 is the value onActivityResult checks to take the picked net bar.
            fragment.setTargetFragment(this, 100);
            Bundle args = new Bundle();
            args.putString("cityName", cityName);
            fragment.setArguments(args);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, fragment, TaskSearchNetBatFragment.TAG)
                    .hide(this)
                    .addToBackStack(null)
                    .commit();
        } else {
            PageTracker.beginTransaction(fragmentManager)
                    .show(fragment)
                    .hide(this)
                    .commit();
        }
    }

    /**
     * Checks the inputs in order and stops at the first gap. An empty contact name, phone or
     * execution date each shows its own toast for 1000 and returns false. When all text is filled
     * but no net bar is chosen, it opens the net bar search instead of showing a toast. The
     * trimmed values are stored even when the check fails.
     */
    final Boolean validateInput() {
        Boolean valid = true;

        contactName = contactNameEdit.getText().toString().trim();
        contactPhone = contactPhoneEdit.getText().toString().trim();
        executeDate = timeView.getText().toString().trim();

        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.show(context, getString(R.string.netbar_contacts_not_null), 1000);
            valid = false;

        } else if (TextUtils.isEmpty(contactPhone)) {
            ToastUtils.show(context, getString(R.string.contacts_phone_not_null), 1000);
            valid = false;

        } else if (TextUtils.isEmpty(executeDate)) {
            ToastUtils.show(context, getString(R.string.time_is_not_null), 1000);
            valid = false;

        } else if (netBar == null) {
            showNetBarSearch();
            valid = false;
        }

        return valid;
    }

    /**
     * Needs a non-null netBar, since its address and id are read, plus the contact fields set by
     * validateInput. The net bar name sent is the text currently displayed, and the principal name
     * and phone are whatever their views show at submit time.
     */
    final void submitOrder() {
        RequestParams params = new RequestParams();
        params.put("ac", "task_order");
        params.put("operate", "submit");
        params.put("cy_name", netBarNameView.getText().toString());
        params.put("cy_add", netBar.address);
        params.put("id", sessionId);
        params.put("cid", netBar.id);
        params.put("username", principalNameView.getText().toString());
        params.put("tel", principalPhoneView.getText().toString());
        params.put("cy_username", contactName);
        params.put("cy_tel", contactPhone);
        params.put("execute", executeDate);

        // The reply goes to SubmitOrderCallback together with this fragment and its tag.
        NetworkUtils.post(context, params, new SubmitOrderCallback(this, tag));
    }

    private void loadPersonType() {
        RequestParams params = new RequestParams();
        params.put("ac", "task_order");
        params.put("operate", "persontype");
        NetworkUtils.post(context, params, new PersonTypeCallback(this, tag));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only code 100 is handled, and the result code is not checked. A null intent leaves the
        // previously chosen net bar in place.
        switch (requestCode) {
            case 100:
                if (intent != null) {
                    netBar = intent.getParcelableExtra("netbar");
                    netBarNameView.setText(netBar.name);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume pair page end and page start under the same class-name tag.
        PageTracker.onPageEnd(context, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(context, tag);
    }
}
