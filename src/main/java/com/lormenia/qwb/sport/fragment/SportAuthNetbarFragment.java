/*
 * Netbar certification form. It has five input rows (netbar name, business license number, contact
 * name, contact phone, privilege flag), plus one license photo and a remark. Tapping the name row
 * opens TaskSearchNetBatFragment with request code 101; the chosen NetBar comes back through
 * onActivityResult and fillNetBarInfo, which pre-fills and locks rows. Photo picking uses request
 * code 100. Submit validates rows 0 to 3 and the photo, then starts an UploadTask whose callback
 * receives this fragment. uploadAuthInfo, reached from same-package classes through
 * submitAuthInfo, posts the "Infoauth"/"setBar" request and needs netBar to be set first.
 */
package com.lormenia.qwb.sport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByFrameLayout;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.LocalizedText;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.service.UploadTask;
import com.lormenia.qwb.widget.PictureSelectView;
import com.lormenia.qwb.widget.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 网吧信息页
 */
public class SportAuthNetbarFragment extends BaseFragmentByFrameLayout implements View.OnClickListener {

    public static final String TAG = SportAuthNetbarFragment.class.getName();


    /**
     * labelResIds and hintResIds run in parallel by row index 0 to 4. The same indices pick rows
     * in validateInput, uploadAuthInfo and fillNetBarInfo.
     */
    private int[] labelResIds = {R.string.netbar_name_address, R.string.business_license,
            R.string.contacts, R.string.contact_number, R.string.netbar_privilege};

    private int[] hintResIds = {R.string.select_netbar_name, R.string.input_business_license,
            R.string.intput_netbar_contacts_name, R.string.intput_netbar_contacts_phone, R.string.netbar_privilege_qq};

    Button submitButton;
    /**
     * inputs holds one EditText per row by index. pictureViews holds a single entry, the business
     * license photo.
     */
    List<EditText> inputs = new ArrayList<EditText>();
    List<PictureSelectView> pictureViews = new ArrayList<PictureSelectView>();
    private EditText remarkEdit;
    private TextView netbarNameView;
    /**
     * Set only by the 101 result; uploadAuthInfo reads its id and address fields directly.
     */
    private NetBar netBar;
    CheckBox privilegeCheck;

    // 供同包的回调类调用私有方法
    static void submitAuthInfo(SportAuthNetbarFragment fragment, List list) {
        fragment.uploadAuthInfo(list);
    }

    /**
     * needAlert is passed through unchanged; length checks inside validateInput run whichever
     * value it has.
     */
    static boolean checkInput(SportAuthNetbarFragment fragment, int index, boolean needAlert) {
        return fragment.validateInput(index, needAlert);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the loading dialog that uploadAuthInfo dismisses when the license key is
        // missing.
        initLoadingDialog(false, false, R.string.submitting);
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string.netbar_certification);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout.sport_authentication_base_edit_page, container, false);
        ((TextView) contentView.findViewById(R.id.tv_1)).setText(R.string.fill_in_the_netbar_information);
        ((TextView) contentView.findViewById(R.id.tv_2)).setText(R.string.upload_business_license);
        LinearLayout llData = (LinearLayout) contentView.findViewById(R.id.ll_data1);

        // initContent can run again for the same instance. Clearing the list keeps exactly
        // one EditText per row, indexed 0 to 4.
        inputs.clear();
        FocusChangeListener focusChangeListener = new FocusChangeListener(this);

        for (int i = 0; i < labelResIds.length; i++) {
            View inputLayout = inflater.inflate(R.layout.sport_item_input_text, null);
            ((TextView) inputLayout.findViewById(R.id.tv_tip)).setText(LocalizedText.getLabel(context, labelResIds[i]));
            EditText input = (EditText) inputLayout.findViewById(R.id.edit);

            switch (i) {
                case 0:
                    // Row 0 hides its EditText and shows the name in tv_text instead; the whole
                    // row opens the netbar search. The hidden EditText is filled only by
                    // fillNetBarInfo, so row 0 passes validation only after a netbar with a name
                    // has been picked.
                    inputLayout.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
                    input.setVisibility(View.INVISIBLE);
                    netbarNameView = (TextView) inputLayout.findViewById(R.id.tv_text);
                    netbarNameView.setVisibility(View.VISIBLE);
                    netbarNameView.setText(hintResIds[i]);
                    inputLayout.setBackgroundResource(R.drawable.white_bg_selector);
                    inputLayout.setOnClickListener(new NetBarClickListener2(this));
                    break;
                case 1:
                case 2:
                    // The 20-character filter on rows 1 and 2, and the 15-character filter on row
                    // 3, match the limits checked in validateInput.
                    input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    break;
                case 3:
                    input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    input.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case 4:
                    privilegeCheck = (CheckBox) inputLayout.findViewById(R.id.cb_0);
                    privilegeCheck.setOnCheckedChangeListener(new PrivilegeCheckListener(this));
                    privilegeCheck.setVisibility(View.VISIBLE);
                    input.setVisibility(View.INVISIBLE);
                    // Row 4's hidden EditText starts at "1" and is sent as "liberty".
                    // fillNetBarInfo overwrites it from the chosen netbar.
                    input.setText("1");
                    TextView tvText = (TextView) inputLayout.findViewById(R.id.tv_text);
                    tvText.setVisibility(View.VISIBLE);
                    tvText.setText(R.string.netbar_privilege_qq);
                    tvText.setTextColor(getResources().getColor(R.color.text_title));
                    inputLayout.setOnClickListener(new PrivilegeItemClickListener(this));
                    break;
            }

            input.setGravity(Gravity.TOP);
            input.setSingleLine(false);
            input.setHorizontallyScrolling(false);
            // The tag stores the row index on the field; one focus listener is shared by all five
            // rows.
            input.setTag(i);
            input.setOnFocusChangeListener(focusChangeListener);
            input.setHint(hintResIds[i]);
            llData.addView(inputLayout);
            inputs.add(input);
        }

        LinearLayout llDataContainer2 = (LinearLayout) contentView.findViewById(R.id.ll_data2);
        // With attachToRoot true the module becomes part of ll_data2, so its views are found
        // through that container.
        inflater.inflate(R.layout.module_updata_picture_and_message, llDataContainer2, true);

        PictureSelectView pictureSelectView = (PictureSelectView) llDataContainer2.findViewById(R.id.picSelect0);
        pictureSelectView.setOnClickListener(this);
        remarkEdit = (EditText) llDataContainer2.findViewById(R.id.et_msg);
        // Cleared for the same reason as inputs, so the list keeps exactly one picture view.
        pictureViews.clear();
        pictureViews.add(pictureSelectView);

        submitButton = (Button) contentView.findViewById(R.id.mSubmit);
        submitButton.setText(R.string.login_button_text);
        submitButton.setOnClickListener(this);
    }

    final void openNetBarSearch() {
        TaskSearchNetBatFragment netBarFragment = (TaskSearchNetBatFragment) fragmentManager.findFragmentByTag(TaskSearchNetBatFragment.TAG);
        if (netBarFragment == null) {
            netBarFragment = new TaskSearchNetBatFragment();
            // The search result returns to onActivityResult with request code 101.
            netBarFragment.setTargetFragment(this, 101);

            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, netBarFragment, TaskSearchNetBatFragment.TAG)
                    .hide(this)
                    .addToBackStack(null)
                    .commit();
        } else {
            // An instance found by tag is shown again over this one without being recreated.
            PageTracker.beginTransaction(fragmentManager)
                    .show(netBarFragment)
                    .hide(this)
                    .commit();
        }
    }


    private boolean validateInputs() {
        // Rows 0 to 3 are checked in order, and the first failure stops with its own toast. Row 4
        // is not checked because it always holds a value.
        if (!validateInput(0, true) || !validateInput(1, true) || !validateInput(2, true) || !validateInput(3, true)) {
            return false;
        }
        // Every picture view needs a local image path; otherwise submit stops with a toast.
        for (PictureSelectView pictureView : pictureViews) {
            if (TextUtils.isEmpty(pictureView.getImageLocalPath())) {
                ToastUtils.show(context, R.string.tip_select_picture, 1000);
                return false;
            }
        }
        return true;
    }

    private boolean validateInput(int i, boolean needAlert) {
        // An empty row with needAlert shows "<label> cannot be empty". For example, an empty row 3
        // names the contact_number label.
        if (needAlert && inputs.size() > i && TextUtils.isEmpty(inputs.get(i).getText())) {
            ToastUtils.show(context, getString(R.string.xx_cannot_empty, getString(labelResIds[i])), 3500);
            return false;
        }
        // The checks below work on trimmed text, so a row of only spaces passes the raw empty test
        // above but fails the row 0 test here.
        String input = inputs.get(i).getText().toString().trim();
        switch (i) {
            case 0:
                if (needAlert && TextUtils.isEmpty(input)) {
                    ToastUtils.show(context, R.string.select_netbar_name, 3500);
                    return false;
                }
                break;
            case 1:
            case 2:
                // The length limits apply even when needAlert is false. For example, a
                // 21-character row 1 fails with the 20-character toast.
                if (input.length() > 20) {
                    ToastUtils.show(context, getString(R.string.input_tips_text_length, "20"), 3500);
                    return false;
                }
                break;
            case 3:
                if (input.length() > 15) {
                    ToastUtils.show(context, R.string.change_cellphone_illegal_phone, 3500);
                    return false;
                }
                break;
        }
        return true;
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picSelect0:
                // The picture's result comes back to onActivityResult with request code 100.
                pictureViews.get(0).onPhotoClick(context, this, pictureViews, 100);
                break;
            case R.id.mSubmit:
                if (validateInputs()) {
                    Logger.logInfo("mSubmit");
                    // Submit starts only after validation passes; the upload callback is given
                    // this fragment.
                    List<String> localPaths = UploadTask.getLocalPaths(pictureViews);
                    UploadTask uploadTask = new UploadTask(localPaths, new UploadTask.UploadCallback(getActivity(),
                            new UploadResultCallback(this)), ImageUtils.ModuleKind.SPORT, 0L);
                    uploadTask.start();
                }
                break;
        }
    }

    private void uploadAuthInfo(List<String> qiniuKeys) {
        // The license key is read from the picture view after upload. If it is empty, the dialog
        // is dismissed, the failure is shown and submit is enabled again.
        String businessLicense = pictureViews.get(0).getQiniuKey();
        if (TextUtils.isEmpty(businessLicense)) {
            loadingDialog.dismiss();
            showResult(0, getString(R.string.upload_failure));
            setSubmitEnabled(true);
        } else {
            RequestParams params = new RequestParams();
            params.put("ac", "Infoauth");
            params.put("operate", "setBar");
            // Location fields come from the chosen NetBar, while names and phone come from the
            // input rows by index.
            params.put("cid", netBar.id);
            params.put("barname", inputs.get(0).getText().toString());
            params.put("barchartered", inputs.get(1).getText().toString());
            params.put("province", netBar.province);
            params.put("district", netBar.district);
            params.put("city", netBar.city);
            params.put("address", netBar.address);
            String remark = remarkEdit.getText().toString().trim();
            // The remark is sent only when it is not blank after trimming.
            if (!TextUtils.isEmpty(remark)) {
                params.put("remark", remark);
            }
            params.put("ownerName", inputs.get(2).getText().toString());
            params.put("ownerTel", inputs.get(3).getText().toString());
            // The privilege value comes from row 4's hidden EditText: "1" by default, or whatever
            // fillNetBarInfo set.
            params.put("liberty", inputs.get(4).getText().toString());
            params.put("businessLicense", businessLicense);
            NetworkUtils.post(context, params, new NetBarRequestCallback(this, TAG, true, this));
        }
    }

    public void setPictureSelected(int index) {
        // Clears the picked image at the given index in pictureViews.
        PictureSelectView.clearImageAt(pictureViews, index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("onActivityResult resultCode" + resultCode + "requestCode" + requestCode + "data" + data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the form unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                pictureViews.get(0).setImageLocalPath(data);
                break;
            case 101:
                // The search page returns its pick under the "netbar" extra; fillNetBarInfo then
                // copies it into the form.
                netBar = data.getParcelableExtra("netbar");
                fillNetBarInfo();
                break;
        }
    }

    /**
     * Rows 1, 2 and 3 follow one rule. A non-empty value from the netbar fills the row and locks
     * it; an empty value clears and unlocks the row only if an earlier pick had locked it. For
     * example, a first pick with a phone locks row 3, and a second pick without one clears and
     * reopens row 3.
     */
    private void fillNetBarInfo() {
        if (netBar != null) {
            if (!TextUtils.isEmpty(netBar.name)) {
                // The name goes both into the hidden row 0 field used for validation and into the
                // visible label. An empty name keeps the earlier one.
                inputs.get(0).setText(netBar.name);
                netbarNameView.setText(netBar.name);
            }

            if (!TextUtils.isEmpty(netBar.tel)) {
                inputs.get(3).setText(netBar.tel);
                inputs.get(3).setEnabled(false);
            } else if (!inputs.get(3).isEnabled()) {
                inputs.get(3).setText("");
                inputs.get(3).setEnabled(true);
            }

            if (!TextUtils.isEmpty(netBar.barchartered)) {
                inputs.get(1).setText(netBar.barchartered);
                inputs.get(1).setEnabled(false);
            } else if (!inputs.get(1).isEnabled()) {
                inputs.get(1).setText("");
                inputs.get(1).setEnabled(true);
            }

            if (!TextUtils.isEmpty(netBar.ownerName)) {
                inputs.get(2).setText(netBar.ownerName);
                inputs.get(2).setEnabled(false);
            } else if (!inputs.get(2).isEnabled()) {
                inputs.get(2).setText("");
                inputs.get(2).setEnabled(true);
            }
            if (!TextUtils.isEmpty(netBar.businessLicense)) {
                // A license image already on file for the netbar is loaded into the picture view.
                pictureViews.get(0).uploadImage(imageLoader, netBar.businessLicense);
            }

            if (!TextUtils.isEmpty(netBar.liberty)) {
                inputs.get(4).setText(netBar.liberty);
                // Example: a liberty of "2" checks the box, while "1" or any other value unchecks
                // it. Row 4 keeps the text as given.
                switch (ParseUtils.toInt(netBar.liberty)) {
                    case 2:
                        privilegeCheck.setChecked(true);
                        break;
                    default:
                        privilegeCheck.setChecked(false);
                        break;
                }
            }
        }
    }

    /** The submit button takes taps only while no submission is under way. */
    final void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }
}
