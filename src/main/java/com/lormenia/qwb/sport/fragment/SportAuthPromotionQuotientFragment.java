/*
 * Collects enterprise details (company name, business licence number, contact phone and person in
 * charge) with one licence picture, checks them, uploads the picture and posts the data. Submit
 * runs validateInputs and then an UploadTask for the picture with a CompanyUploadCallback.
 * submitCompanyInfo reads the uploaded key back from the picture view and posts it with the field
 * text, or reports a failed upload and enables the submit button again. initContent fills
 * editFields and pictureViews, which the rest of the class reads by fixed position.
 */
package com.lormenia.qwb.sport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByFrameLayout;
import com.lormenia.qwb.service.UploadTask;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.LocalizedText;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.PictureSelectView;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SportAuthPromotionQuotientFragment extends BaseFragmentByFrameLayout implements View
        .OnClickListener {
    public static final String TAG = SportAuthPromotionQuotientFragment.class.getName();
    Button submitButton;
    /**
     * Parallel with hintIds and editFields: position 0 company, 1 licence, 2 phone, 3 person in
     * charge; validateField cases and the request keys follow this order.
     */
    private int[] labelIds = new int[]{R.string.enterprise_name, R.string
            .business_license, R.string.contact_number, R.string
            .person_in_charge};
    private int[] hintIds = new int[]{R.string.input_enterprise_name, R.string
            .input_business_license,
            R.string.login_tel_hint, R.string.input_person_in_charge};

    private List<EditText> editFields = new ArrayList<>();
    /**
     * Holds the single licence picture view at index 0.
     */
    List<PictureSelectView> pictureViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the loading dialog that submitCompanyInfo dismisses when the upload yields no
        // key.
        initLoadingDialog(false, false, R.string.submitting);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {

    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        initTitle(inflater, container, R.string
                .promotion_quotient_certification);
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout
                .sport_authentication_base_edit_page, container, false);
        ((TextView) contentView.findViewById(R.id.tv_1)).setText(R.string
                .fill_in_the_enterprise_information);
        ((TextView) contentView.findViewById(R.id.tv_2)).setText(R.string
                .upload_business_license);

        LinearLayout editLayout = (LinearLayout) contentView.findViewById(R.id.ll_data1);
        // Cleared first so indexes 0 to 3 refer to the rows of the current layout.
        editFields.clear();
        // One listener serves all rows; each field carries its row position as a tag.
        CompanyInputFocusListener focusListener = new CompanyInputFocusListener(this);

        for (int i = 0; i < labelIds.length; i++) {
            View tmpView = inflater.inflate(R.layout.sport_item_input_text, null);

            ((TextView) tmpView.findViewById(R.id.tv_tip)).setText(LocalizedText.getLabel(context,
                    labelIds[i]));

            EditText editField = (EditText) tmpView.findViewById(R.id.edit);
            switch (i) {
                case 0:
                    // 企业名称
                    editField.setInputType(InputType.TYPE_CLASS_TEXT);
                    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                    break;
                case 1:
                    // 营业执照
                    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    editField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Set after the number input type, this key listener limits typed characters
                    // to the digits_number_and_letters resource, within the 20-character filter.
                    editField.setKeyListener(DigitsKeyListener.getInstance(getString(R.string
                            .digits_number_and_letters)));
                    break;
                case 2:
                    // 联系电话
                    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    editField.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case 3:
                    // 负责人
                    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    editField.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }
            // Top gravity and wrapping let long entries, such as a 50-character company name,
            // break onto further lines.
            editField.setGravity(Gravity.TOP);
            editField.setSingleLine(false);
            editField.setHorizontallyScrolling(false);
            editField.setTag(i);
            editField.setOnFocusChangeListener(focusListener);
            editField.setHint(hintIds[i]);
            editLayout.addView(tmpView);
            editFields.add(editField);
        }


        LinearLayout modulePictureInput = (LinearLayout) contentView.findViewById(R.id.ll_data2);
        // Attaches the one-picture module to ll_data2 so picSelect0 can be found inside it.
        inflater.inflate(R.layout.module_updata_picture, modulePictureInput, true);


        PictureSelectView pictureView1 = (PictureSelectView) modulePictureInput.findViewById(R.id
                .picSelect0);
        pictureView1.setOnClickListener(SportAuthPromotionQuotientFragment.this);
        // Cleared before adding so the list holds just this one view.
        pictureViews.clear();
        pictureViews.add(pictureView1);

        submitButton = (Button) contentView.findViewById(R.id.mSubmit);
        submitButton.setText(R.string.login_button_text);
        submitButton.setOnClickListener(this);
    }

    /**
     * 输入数据校验
     */
    private boolean validateInputs() {
        // && stops at the first failing field, so only its toast shows; then the picture must have
        // a local path or a select-picture toast appears.
        if (validateField(0, true) && validateField(1, true) && validateField(2, true) &&
                validateField(3, true)) {

            for (PictureSelectView imageView : pictureViews) {
                // 有图片上传时只需判断本地路径是否有效
                if (TextUtils.isEmpty(imageView.getImageLocalPath())) {
                    ToastUtils.show(context, R.string.tip_select_picture, 1000);
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 对第index项进行校验
     */
    boolean validateField(int index, boolean checkEmpty) {
        // success never changes, so reaching the end means valid. The empty check uses untrimmed
        // text, so spaces alone pass it. Limits match the filters: 50 for the company, 20 shared
        // by licence and person in charge, 15 for the phone, with no minimum.
        boolean success = true;

        if (checkEmpty && editFields.size() > index && TextUtils.isEmpty(editFields.get(index)
                .getText())) {
            ToastUtils.show(context, getString(R.string
                            .xx_cannot_empty, getString
                            (labelIds[index])),
                    3500);
            return false;
        } else {
            String text = editFields.get(index).getText().toString().trim();
            switch (index) {
                case 0:
                    if (text.length() > 50) {
                        // The limit is passed into the message as the text 50.
                        ToastUtils.show(context, getString(R.string
                                        .input_tips_text_length,
                                "50"), 3500);
                        return false;
                    }
                    break;
                case 1:
                case 3:
                    if (text.length() > 20) {
                        ToastUtils.show(context, getString(R.string
                                        .input_tips_text_length,
                                "20"), 3500);
                        return false;
                    }
                    break;
                case 2:
                    if (text.length() > 15) {
                        ToastUtils.show(context, R.string
                                        .change_cellphone_illegal_phone,
                                3500);
                        return false;
                    }
                    break;
            }

        }

        return success;
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.mSubmit: // 提交
                if (validateInputs()) {
                    Logger.logInfo("mSubmit");

                    // 先上传图片
                    List<String> localPaths = UploadTask.getLocalPaths(pictureViews);
                    new UploadTask(localPaths, new UploadTask.UploadCallback
                            (getActivity(), new CompanyUploadCallback(this)), ImageUtils
                            .ModuleKind.SPORT, 0L).start();
                }
                break;

            case R.id.picSelect0:
                // Request code 100 routes the picked image back to picture 0 in onActivityResult.
                pictureViews.get(0).onPhotoClick(context, this, pictureViews, 100);
                break;
        }
    }
    /**
     * 提交企业信息
     */
    void submitCompanyInfo(List<String> localPaths) {
        // An empty key is treated as a failed upload: the dialog closes, a failure shows and
        // submit is enabled again. Otherwise ac=Infoauth, operate=setCompany is posted, with the
        // person in charge sent under name.
        String imgUrl = pictureViews.get(0).getQiniuKey();

        if (TextUtils.isEmpty(imgUrl)) {
            loadingDialog.dismiss();
            showResult(0, getString(R.string.upload_failure));
            setViewsEnabled(true);
        } else {

            RequestParams requestParams = new RequestParams();
            requestParams.put("ac", "Infoauth");
            requestParams.put("operate", "setCompany");
            requestParams.put("company", editFields.get(0).getText().toString());
            requestParams.put("license", editFields.get(1).getText().toString());
            requestParams.put("tel", editFields.get(2).getText().toString());
            requestParams.put("name", editFields.get(3).getText().toString());
            requestParams.put("img", imgUrl);

            NetworkUtils.post(context, requestParams, new CompanyInfoCallback(this, TAG, true,
                    this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("onActivityResult resultCode" + resultCode + "requestCode" + requestCode +
                "data" + data);

        // Only RESULT_OK with request code 100 updates the picture; any other result keeps the
        // current path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    pictureViews.get(0).setImageLocalPath(data);
                    break;
            }
        }
    }
    /**
     * Clears the picture at position idx through the static helper; only index 0 exists here.
     */
    public void showPictures(int idx) {
        PictureSelectView.clearImageAt(pictureViews, idx);
    }

    /** The submit button takes taps only while no submission is under way. */
    final void setViewsEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }
}
