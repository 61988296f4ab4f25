/*
 * Collects a person's real name, ID number, phone and QQ number plus front and back ID-card
 * pictures, checks them, uploads the pictures and posts the data to the server. The AuthState
 * given to newInstance picks the title and the submit path. STATE_Auth uploads every selected
 * picture, while STATE_ADD and STATE_CHANGE upload only pictures whose view has no stored key yet.
 * In STATE_CHANGE the form is first prefilled from the passed promoter data. initContent fills
 * editFields and pictureViews, which every later method reads by fixed position.
 * submitPromoterInfo and submitPromoterEdit read the keys left on the picture views and send them
 * with the field text.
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
import com.lormenia.qwb.sport.model.SportPromoteManager;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.LocalizedText;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.PictureSelectView;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SportAuthPromoterFragment extends BaseFragmentByFrameLayout implements View
        .OnClickListener {
    /**
     * Picks the title and the submit path; only STATE_CHANGE prefills the form in
     * onActivityCreated.
     */
    public enum AuthState {
        STATE_Auth, STATE_ADD, STATE_CHANGE
    }
    public static final String TAG = SportAuthPromoterFragment.class.getName();
    Button submitButton;
    AuthState state;
    private SportPromoteManager.DataEntity promoterData;
    SportPromoterManagerFragment.Origin flag;
    /**
     * Position i of labelIds, hintIds and editFields is the same field, and validateField and the
     * request builders rely on the order name, ID number, phone, QQ.
     */
    private int[] labelIds = new int[]{R.string.real_name_hint, R.string
            .real_name_id_card_hint, R.string.phone_no, R.string
            .qq_no};
    private int[] hintIds = new int[]{R.string.input_hint_person_name, R.string
            .input_hint_person_no,
            R.string.login_tel_hint, R.string.input_hint_qq_no};

    /**
     * Rebuilt by initContent; indexes 0 to 3 follow labelIds.
     */
    private List<EditText> editFields = new ArrayList<>();
    /**
     * Index 0 is the front picture (picSelect0) and index 1 the back (picSelect1); uploads and the
     * idface/idback and picfront/picback parameters use this order.
     */
    List<PictureSelectView> pictureViews = new ArrayList<>();
    /**
     * onCreate reads state, data and flag back under these same keys; without setArguments,
     * getArguments() returns null and onCreate would throw, so the fragment must be built here.
     */
    public static SportAuthPromoterFragment newInstance(AuthState state, SportPromoteManager
            .DataEntity dataEntity,SportPromoterManagerFragment.Origin flag) {
        SportAuthPromoterFragment fragment = new SportAuthPromoterFragment();
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        args.putParcelable("data", dataEntity);
        args.putSerializable("flag",flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the loading dialog that submitPromoterInfo dismisses when an upload yields no
        // key.
        initLoadingDialog(false, false, R.string.submitting);
        Bundle args = getArguments();
        state = (AuthState) args.get("state");
        promoterData = args.getParcelable("data");
        flag = (SportPromoterManagerFragment.Origin) args.getSerializable("flag");
        Logger.logDebug("------flag"+flag);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {

    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup container) {
        // state must already be set by onCreate; each mode maps to one title string.
        switch (state) {
            case STATE_Auth:
                initTitle(inflater, container, R.string
                        .promotion_member_certification);
                break;
            case STATE_ADD:
                initTitle(inflater, container, R.string
                        .add_promoter_text);
                break;
            case STATE_CHANGE:
                initTitle(inflater, container, R.string
                        .change_promoter);
               break;
        }
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup container) {
        contentView = inflater.inflate(R.layout
                .sport_authentication_base_edit_page, container, false);
        ((TextView) contentView.findViewById(R.id.tv_1)).setText(R.string
                .please_input_real_person_name);
        ((TextView) contentView.findViewById(R.id.tv_2)).setText(R.string
                .please_upload_person_card);

        LinearLayout editLayout = (LinearLayout) contentView.findViewById(R.id.ll_data1);
        // Cleared first so a rebuilt view does not keep EditTexts from an earlier layout, and
        // indexes 0 to 3 point at the current rows.
        editFields.clear();
        // One listener instance serves all four rows; each field carries its row position as a
        // tag.
        InputFocusListener focusListener = new InputFocusListener(this);

        for (int i = 0; i < labelIds.length; i++) {
            // Inflated without a parent; addView attaches it below.
            View tmpView = inflater.inflate(R.layout.sport_item_input_text, null);

            ((TextView) tmpView.findViewById(R.id.tv_tip)).setText(LocalizedText.getLabel(context,
                    labelIds[i]));

            EditText editField = (EditText) tmpView.findViewById(R.id.edit);
            switch (i) {
                case 0:
                    // 真实名字
                    editField.setInputType(InputType.TYPE_CLASS_TEXT);
                    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    break;
                case 1:
                    // 证件号码
                    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                    editField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Set after the number input type, this key listener limits typed characters
                    // to those in the digits_number_and_letters resource.
                    editField.setKeyListener(DigitsKeyListener.getInstance(getString(R.string
                            .digits_number_and_letters)));
                    break;
                case 2:
                    // 手机号码
                    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    editField.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case 3:
                    // qq号码
                    editField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                    editField.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
            }
            // Top gravity and wrapping instead of horizontal scrolling let long input break onto
            // further lines.
            editField.setGravity(Gravity.TOP);
            editField.setSingleLine(false);
            editField.setHorizontallyScrolling(false);
            // The tag is the row position, 0 to 3.
            editField.setTag(i);
            editField.setOnFocusChangeListener(focusListener);
            editField.setHint(hintIds[i]);
            editLayout.addView(tmpView);
            editFields.add(editField);
        }


        LinearLayout modulePictureInput = (LinearLayout) contentView.findViewById(R.id.ll_data2);
        // Attaches the ID-card picture module to ll_data2 so picSelect0 and picSelect1 can be
        // found inside it.
        inflater.inflate(R.layout.module_updata_person_card, modulePictureInput, true);


        // Cleared before re-adding so index 0 and 1 stay the front and back views.
        pictureViews.clear();
        PictureSelectView pictureView1 = (PictureSelectView) modulePictureInput.findViewById(R.id
                .picSelect0);
        pictureView1.setOnClickListener(SportAuthPromoterFragment.this);
        pictureViews.add(pictureView1);

        PictureSelectView pictureView2 = (PictureSelectView) modulePictureInput.findViewById(R.id
                .picSelect1);
        pictureView2.setOnClickListener(SportAuthPromoterFragment.this);
        pictureViews.add(pictureView2);

        submitButton = (Button) contentView.findViewById(R.id.mSubmit);
        submitButton.setText(R.string.login_button_text);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads both lists by fixed index, so initContent must have run before this; with null
        // promoter data nothing is prefilled.
        switch (state) {
            case STATE_CHANGE:
                if (promoterData != null) {
                    // Loads the stored idface and idback images into the front and back picture
                    // views.
                    pictureViews.get(0).uploadImage(imageLoader, promoterData.idface);
                    pictureViews.get(1).uploadImage(imageLoader, promoterData.idback);
                    editFields.get(0).setText(promoterData.name);
                    editFields.get(1).setText(promoterData.card);
                    editFields.get(2).setText(promoterData.tel);
                    editFields.get(3).setText(promoterData.QQ);

                }
                break;

        }

    }

    /**
     * 输入数据校验
     */
    private boolean validateInputs() {
        // && stops at the first failing field, so only that field's toast shows; then every
        // picture view needs a local path, otherwise one select-picture toast appears and false is
        // returned.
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
        // success never changes, so reaching the end means the field is valid. The empty check
        // uses the untrimmed text, so input of only spaces passes it and is trimmed to length 0
        // below.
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
                    // These limits match the LengthFilter sizes set in initContent: 20, 18, 15
                    // and 12.
                    if (text.length() > 20) {
                        ToastUtils.show(context, getString
                                        (R.string.input_tips_text_length, 20),
                                3500);
                        return false;
                    }
                    break;
                case 1:
                    // ID number: empty after trimming is accepted, otherwise 15 to 18 characters;
                    // for example 14 characters is rejected and 16 accepted.
                    if (text.length() != 0 && (text.length() < 15 || text.length() > 18)) {
                        ToastUtils.show(context, R.string
                                        .input_tips_person_no,
                                3500);
                        return false;
                    }
                    break;
                case 2:
                    // Phone and QQ have only an upper bound, matching their length filters; no
                    // minimum length is checked.
                    if (text.length() > 15) {
                        ToastUtils.show(context, R.string
                                        .change_cellphone_illegal_phone,
                                3500);
                        return false;
                    }
                    break;
                case 3:
                    if (text.length() > 12) {
                        ToastUtils.show(context, R.string
                                        .input_tips_qq_no,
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
        // Submit runs validateInputs first; the picture clicks pass request code 100 or 101, which
        // onActivityResult maps back to picture 0 or 1.
        int id = view.getId();
        switch (id) {
            case R.id.mSubmit: // 提交
                if (validateInputs()) {
                    // STATE_Auth uploads every picture; STATE_ADD and STATE_CHANGE upload only
                    // pictures without a stored key.
                    switch (state) {
                        case STATE_Auth:
                            submitAuth();
                            break;
                        case STATE_ADD:
                            uploadMissingPictures();
                            break;
                        case STATE_CHANGE:
                                uploadMissingPictures();
                                break;
                    }

                }
                break;

            case R.id.picSelect0:
                // The whole list and the request code go along; the picked image comes back
                // through onActivityResult.
                pictureViews.get(0).onPhotoClick(context, this, pictureViews, 100);
                break;
            case R.id.picSelect1:
                pictureViews.get(1).onPhotoClick(context, this, pictureViews, 101);
                break;
        }
    }
    /**
     * Collects local paths of pictures whose stored key is empty and derives an action code: 0
     * none missing, 1 front only, 2 back only, 3 both. Example: front key set and back key empty
     * gives one path and action 2; both empty gives action 1, then 3, and two paths.
     */
    private void uploadMissingPictures() {
        int action = 0;
        String frontUrl = pictureViews.get(0).getQiniuKey();
        String behindUrl = pictureViews.get(1).getQiniuKey();
        List<String> missingList = new ArrayList<>();
        if(TextUtils.isEmpty(frontUrl)) {
            missingList.add(pictureViews.get(0).getImageLocalPath());
            action = 1;
        }
        if(TextUtils.isEmpty(behindUrl)) {
            missingList.add(pictureViews.get(1).getImageLocalPath());
            // A missing back turns 1 into 3, otherwise sets 2.
            action = (action == 1 ? 3 : 2);
        }

          uploadPictures(missingList, action);


    }

    /**
     * Posts the four fields and both picture keys as a promoter edit; act carries the action
     * number as text, and the promoter id is added only for action 2, which needs promoterData to
     * be non-null.
     */
    void submitPromoterEdit(int action, String idFaceKey, String idBackKey) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ac", "promoter");
        requestParams.put("operate", "edit");
        requestParams.put("act", ""+action);
        if(action == 2){
            requestParams.put("id",promoterData.id);
        }
        requestParams.put("name", editFields.get(0).getText().toString());
        requestParams.put("card", editFields.get(1).getText().toString());
        requestParams.put("tel", editFields.get(2).getText().toString());
        requestParams.put("qq", editFields.get(3).getText().toString());
        requestParams.put("idface", idFaceKey);
        requestParams.put("idback", idBackKey);
        // The response goes to EditInfoCallback.
        NetworkUtils.post(context, requestParams, new EditInfoCallback(this, TAG, true, this));

    }


    /**
     * 提交认证
     */
    private void submitAuth() {
        // Action 0 with the local paths of all picture views; validateInputs has already required
        // a path on each.
        uploadPictures(UploadTask.getLocalPaths(pictureViews),0);
    }
    /**
     * 上传图片信息
     */
    private void uploadPictures(List<String> localPaths, int action) {
        // A non-empty list starts an UploadTask for the sport module whose MissingUploadCallback
        // keeps the action; an empty list posts only in STATE_CHANGE with action 0, sending the
        // edit with act 2 and the keys already stored.
        if (localPaths.size() > 0) {
            new UploadTask(localPaths, new UploadTask.UploadCallback
                    (getActivity(), new MissingUploadCallback(this,action)), ImageUtils.ModuleKind.SPORT, 0L).start();
        } else {
            switch (state){
                case STATE_CHANGE:
                   if(action == 0){
                       submitPromoterEdit(2,pictureViews.get(0).getQiniuKey(),pictureViews.get(1).getQiniuKey());

                   }

            }
        }
    }

    /**
     * 提交认证信息
     */
    void submitPromoterInfo(List<String> localPaths) {
        // Keys left on the picture views after uploading. If either is empty, the dialog closes, a
        // failure result shows and submit is enabled again for another try; otherwise ac=Infoauth,
        // operate=setPerson is posted with the fields in labelIds order.
        String frontImageUrl = pictureViews.get(0).getQiniuKey();
        String backImageUrl = pictureViews.get(1).getQiniuKey();

        if (TextUtils.isEmpty(frontImageUrl) || TextUtils.isEmpty(backImageUrl)) {
            loadingDialog.dismiss();
            showResult(0, getString(R.string.upload_failure));
            setViewsEnabled(true);

        } else {

            RequestParams requestParams = new RequestParams();
            requestParams.put("ac", "Infoauth");
            requestParams.put("operate", "setPerson");
            requestParams.put("name", editFields.get(0).getText().toString());
            requestParams.put("idcard", editFields.get(1).getText().toString());
            requestParams.put("tel", editFields.get(2).getText().toString());
            requestParams.put("qq", editFields.get(3).getText().toString());
            requestParams.put("picfront", frontImageUrl);
            requestParams.put("picback", backImageUrl);

            NetworkUtils.post(context, requestParams, new PromoterInfoCallback
                    (this, TAG, true, this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("onActivityResult resultCode" + resultCode + "requestCode" + requestCode +
                "data" + data);

        // Only RESULT_OK updates a picture, so a cancelled pick keeps the earlier path; request
        // code 100 goes to the front view and 101 to the back, as onClick passed them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    pictureViews.get(0).setImageLocalPath(data);
                    break;
                case 101:
                    pictureViews.get(1).setImageLocalPath(data);
                    break;
            }
        }
    }

    /**
     * Clears the picture at position idx of the list through the static helper; 0 is the front and
     * 1 the back.
     */
    public void showPictures(int idx) {
        PictureSelectView.clearImageAt(pictureViews, idx);
    }

    /** The submit button takes taps only while no submission is under way. */
    final void setViewsEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }
}
