/*
 * Lets the user view or enter the bank account used for profit withdrawal, as a three-row form
 * built inside a LinearLayout. newInstance packs a CardState and a SportMyProfit into the
 * arguments, and onCreate reads them back. initContent finds the container, tip and submit button,
 * then onActivityCreated calls refreshForm, which needs both the views and the profit. refreshForm
 * uses the profit's type and status to choose holder or open labels and to decide whether the
 * account is already bound. It then either shows the saved values read-only or shows editable
 * inputs. Submitting validates each row, confirms the entries in a dialog, and submitBankInfo
 * posts them.
 */
package com.lormenia.qwb.sport.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import com.lormenia.qwb.R;
import com.lormenia.qwb.fragment.BaseFragmentByFrameLayout;
import com.lormenia.qwb.fragment.BaseMyDialog;
import com.lormenia.qwb.sport.model.SportMyProfit;
import com.lormenia.qwb.utils.NetworkUtils;
import com.lormenia.qwb.utils.LocalizedText;
import com.lormenia.qwb.utils.ParseUtils;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SportProfitBindBankCardFragment extends BaseFragmentByFrameLayout implements View.OnClickListener {

    public static final String TAG = SportProfitBindBankCardFragment.class.getName();

    /**
     * Label and hint arrays are parallel per row: indexes 0, 1 and 2 feed the name, bank and card
     * rows. Each array must keep three entries to match the row switch in buildInputs, the three
     * dialog lines and the three posted fields.
     */
    private int[] holderLabelIds = {R.string.account_holder, R.string.bank_account, R.string.withdraw_cash_bank_card};
    private int[] openLabelIds = {R.string.open_account, R.string.bank_account, R.string.withdraw_cash_bank_card};
    private int[] holderHintIds = {R.string.account_holder_hint, R.string.withdraw_cash_bank_hint, R.string.withdraw_cash_bank_card_hint};
    private int[] openHintIds = {R.string.input_name_of_accout_hint, R.string.withdraw_cash_bank_hint, R.string.withdraw_cash_bank_card_hint};

    /**
     * inputs and valueViews hold one entry per row, in row order, and buildInputs clears and
     * refills them together.
     */
    private List<EditText> inputs = new ArrayList<EditText>();
    private List<TextView> valueViews = new ArrayList<TextView>();
    private LinearLayout inputContainer;
    private TextView tipView;
    private Button submitButton;

    /**
     * Starts as STATE_HOLDER, but onCreate overwrites it from the arguments and buildInputs
     * changes it when refreshForm asks for another state.
     */
    private CardState state = CardState.STATE_HOLDER;
    /**
     * These point at the holder or open arrays chosen by buildInputs and stay null until the first
     * build; validateField, showSubmitDialog and refreshForm all index into them.
     */
    private int[] currentLabelIds;
    private int[] currentHintIds;

    public enum CardState {
        STATE_HOLDER, STATE_OPEN;
    }

    SportMyProfit profit;

    /**
     * onCreate reads the "state" and "data" keys back from these arguments, so instances are meant
     * to be created here.
     */
    public static SportProfitBindBankCardFragment newInstance(CardState state, SportMyProfit profit) {
        SportProfitBindBankCardFragment fragment = new SportProfitBindBankCardFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putParcelable("data", profit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initTitle(LayoutInflater inflater, ViewGroup rootView) {
        initTitle(inflater, rootView, R.string.bind_bank_card);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragment();
        state = (CardState) getArguments().getSerializable("state");
        profit = getArguments().getParcelable("data");
    }

    @Override
    public void initContent(LayoutInflater inflater, ViewGroup rootView) {
        contentView = inflater.inflate(R.layout.sport_bind_bank_card, rootView, false);
        inputContainer = (LinearLayout) contentView.findViewById(R.id.ll_0);
        tipView = (TextView) contentView.findViewById(R.id.tv_tip);
        submitButton = (Button) contentView.findViewById(R.id.mSubmit);
        submitButton.setText(R.string.complain_button_text);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initEmptyView(LayoutInflater inflater) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshForm();
    }


    /**
     * Rebuilds the rows only when the requested state differs from the current one or the
     * container has no children yet. Calling refreshForm again with the same state therefore keeps
     * the existing views and any typed text. A rebuild inflates one row per label, each with a
     * label, a value TextView and an EditText.
     */
    private void buildInputs(CardState state) {
        if (!this.state.equals(state) || inputContainer.getChildCount() == 0) {
            this.state = state;
            inputs.clear();
            valueViews.clear();
            inputContainer.removeAllViews();
            switch (this.state) {
                case STATE_HOLDER:
                    currentLabelIds = holderLabelIds;
                    currentHintIds = holderHintIds;
                    break;
                case STATE_OPEN:
                    currentLabelIds = openLabelIds;
                    currentHintIds = openHintIds;
                    break;
            }
            // The row count comes from the label array, but the hint array is indexed with the
            // same i, so both arrays must be equally long.
            for (int i = 0, length = currentLabelIds.length; i < length; i++) {
                View view = View.inflate(context, R.layout.sport_item_input_text, null);
                TextView tipView = (TextView) view.findViewById(R.id.tv_tip);
                TextView valueView = (TextView) view.findViewById(R.id.tv_text);
                tipView.setText(LocalizedText.getLabel(context, currentLabelIds[i]));
                EditText inputView = (EditText) view.findViewById(R.id.edit);
                // Rows 0 and 1 take free text capped at 50 characters. Row 2 is a number field
                // capped at 30, and its accepted characters come from the
                // digits_number_and_letters resource.
                switch (i) {
                    case 0:
                        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                        break;
                    case 1:
                        inputView.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                        break;
                    case 2:
                        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                        inputView.setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_number_and_letters)));
                        break;
                }
                inputView.setGravity(Gravity.TOP);
                inputView.setSingleLine(false);
                inputView.setHorizontallyScrolling(false);
                // The tag records the row index on the EditText itself.
                inputView.setTag(i);
                inputView.setHint(currentHintIds[i]);
                inputContainer.addView(view);
                inputs.add(inputView);
                valueViews.add(valueView);
            }
        }
    }

    /**
     * Does nothing unless profit and its data are present. Types 0 and 1 leave hasGot true and
     * values empty, so three blank read-only rows show and submit is hidden. For types 2 and 3,
     * status 1 uses the credit_card fields with holder labels, and status 2 or 3 uses the
     * bank_card fields with open labels. Type 4 follows the status-1 path. Example: type "3",
     * status "2", combankinfo "1" gives STATE_OPEN with the bank_card values shown read-only.
     */
    final void refreshForm() {
        if (profit != null && profit.data != null) {
            List<String> values = new ArrayList<String>();
            // true: the bank info is already bound and is only shown, not edited
            boolean hasGot = true;
            CardState state = CardState.STATE_HOLDER;
            switch (ParseUtils.toInt(profit.data.type)) {
                case 0:
                case 1:
                    state = CardState.STATE_HOLDER;
                    break;
                case 2:
                case 3:
                    switch (ParseUtils.toInt(profit.data.status)) {
                        case 1: {
                            state = CardState.STATE_HOLDER;
                            values.add(profit.data.credit_card_user);
                            values.add(profit.data.credit_card_name);
                            values.add(profit.data.credit_card);
                            // Here the perbankinfo flag decides the mode: 0 gives editable inputs,
                            // and any other number gives read-only values.
                            hasGot = ParseUtils.toInt(profit.data.perbankinfo) != 0;
                        }
                        break;
                        case 2:
                        case 3: {
                            // For statuses 2 and 3 the combankinfo flag decides instead, with the
                            // same rule.
                            hasGot = ParseUtils.toInt(profit.data.combankinfo) != 0;

                            values.add(profit.data.bank_card_user);
                            values.add(profit.data.bank_card_name);
                            values.add(profit.data.bank_card);
                            state = CardState.STATE_OPEN;
                        }
                        break;
                    }
                    break;
                case 4: {
                    state = CardState.STATE_HOLDER;
                    hasGot = ParseUtils.toInt(profit.data.perbankinfo) != 0;
                    values.add(profit.data.credit_card_user);
                    values.add(profit.data.credit_card_name);
                    values.add(profit.data.credit_card);
                }
                break;
            }

            buildInputs(state);
            // Inputs become INVISIBLE rather than GONE, so each row keeps its space while the
            // value text is shown.
            if (hasGot) {
                for (EditText edit : inputs) {
                    edit.setVisibility(View.INVISIBLE);
                }
                for (int i = 0; i < valueViews.size(); i++) {
                    valueViews.get(i).setVisibility(View.VISIBLE);
                    // A row with no matching value, as when values is empty, gets an empty string.
                    valueViews.get(i).setText(i < values.size() ? values.get(i) : "");
                }
                submitButton.setVisibility(View.GONE);
                // The tip embeds the customer service phone string in the given colour and becomes
                // clickable through TipClickListener.
                tipView.setText(LocalizedText.formatColored(context, R.string.card_no_input_tip2, context.getString(R.string.about_us_customer_service_tel), "#ff8331"));
                tipView.setOnClickListener(new TipClickListener(this));
            } else {
                for (int i = 0; i < inputs.size(); i++) {
                    inputs.get(i).setVisibility(View.VISIBLE);
                    // Hints are reapplied from the current arrays, which match the rows because
                    // buildInputs ran just above.
                    inputs.get(i).setHint(currentHintIds[i]);
                }
                for (TextView tv : valueViews) {
                    tv.setVisibility(View.INVISIBLE);
                }
                submitButton.setVisibility(View.VISIBLE);
                tipView.setText(R.string.card_no_input_tip);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // flag tells validateField whether row 0 is the holder name, which has a tighter
        // 20-character limit.
        boolean flag = CardState.STATE_HOLDER.equals(state);
        // Validation runs before the view id is checked; submitButton is the only view that
        // registers this fragment as its listener.
        if (validateAll(flag)) {
            switch (view.getId()) {
                case R.id.mSubmit:
                    switch (state) {
                        case STATE_HOLDER:
                            // The chosen type string is handed to SubmitCallback: "1" for holder,
                            // "2" for open, the same values submitBankInfo posts as type.
                            showSubmitDialog("1");
                            break;
                        case STATE_OPEN:
                            showSubmitDialog("2");
                            break;
                    }
                    break;
            }
        }
    }


    /**
     * Shows a confirmation dialog whose three lines format each row's label with the raw,
     * untrimmed text typed into that row.
     */
    private void showSubmitDialog(final String type) {
        final BaseMyDialog dialog = new BaseMyDialog();
        dialog.setDialogListener(new SubmitCallback(this, type, dialog));
        View contentView = View.inflate(context, R.layout.dialog_content_layout_texts3, null);
        ((TextView) contentView.findViewById(R.id.tv_1)).setText(LocalizedText.format(context, currentLabelIds[0], inputs.get(0).getText().toString()));
        ((TextView) contentView.findViewById(R.id.tv_2)).setText(LocalizedText.format(context, currentLabelIds[1], inputs.get(1).getText().toString()));
        ((TextView) contentView.findViewById(R.id.tv_3)).setText(LocalizedText.format(context, currentLabelIds[2], inputs.get(2).getText().toString()));

        dialog.setCustomView(contentView);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any dialog still registered under the same tag is removed in the same transaction, so
        // only one confirmation shows at a time. The transaction is also put on the back stack.
        Fragment fragment = fragmentManager.findFragmentByTag("showSubmitDialog");
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.addToBackStack(null);
        dialog.show(ft, "showSubmitDialog");
    }

    /**
     * Posts the Income setBankInfo request with rows 0, 1 and 2 trimmed into bankuser, bankname
     * and bankcard. BindBankCallback receives this fragment and TAG.
     */
    void submitBankInfo(String type) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "Income");
        params.put("operate", "setBankInfo");
        params.put("type", type);
        params.put("bankuser", inputs.get(0).getText().toString().trim());
        params.put("bankname", inputs.get(1).getText().toString().trim());
        params.put("bankcard", inputs.get(2).getText().toString().trim());
        NetworkUtils.post(context, params, new BindBankCallback(this, TAG, true, this));
    }

    /**
     * Posts the Income home request with only ac and operate set; HomeCallback receives this
     * fragment and TAG.
     */
    final void loadBankInfo() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("ac", "Income");
        params.put("operate", "home");
        NetworkUtils.post(context, params, new HomeCallback(this, TAG, false, this));
    }

    private boolean validateAll(boolean inputHolder) {
        // && stops at the first failing row, so one click shows at most one toast.
        return validateField(0, true, inputHolder) && validateField(1, true, inputHolder) && validateField(2, true, inputHolder);
    }

    /**
     * A row that is empty as typed fails with the cannot-be-empty toast naming its label.
     * Otherwise the trimmed text is checked against the row's limit: 20 for row 0 in holder mode,
     * 50 for row 0 in open mode and for row 1, and 30 for row 2. Example: row 1 holding only
     * spaces passes the empty check, trims to "", and fails with the 50-character message.
     */
    private boolean validateField(int index, boolean showToast, boolean inputHolder) {
        if (showToast && inputs.size() > index && TextUtils.isEmpty(inputs.get(index).getText())) {
            if (currentLabelIds.length > index) {
                ToastUtils.show(context, getString(R.string.xx_cannot_empty, getString(currentLabelIds[index])), 3500);
            }
            return false;
        } else {
            String v = inputs.get(index).getText().toString().trim();
            switch (index) {
                case 0:
                    if (inputHolder) {
                        if (TextUtils.isEmpty(v) || v.length() > 20) {
                            // The row 0 filter allows 50 typed characters, so in holder mode a
                            // trimmed length of 21 to 50 gets past the filter but is rejected
                            // here.
                            ToastUtils.show(context, getString(R.string.input_tips_text_length, "20"), 3500);
                            return false;
                        }
                    } else {
                        if ((TextUtils.isEmpty(v) || v.length() > 50)) {
                            ToastUtils.show(context, getString(R.string.input_tips_text_length, "50"), 3500);
                            return false;
                        }
                    }
                    break;
                case 1:
                    if ((TextUtils.isEmpty(v) || v.length() > 50)) {
                        ToastUtils.show(context, getString(R.string.input_tips_text_length, "50"), 3500);
                        return false;
                    }
                    break;
                case 2:
                    if ((TextUtils.isEmpty(v) || v.length() > 30)) {
                        ToastUtils.show(context, getString(R.string.input_tips_text_length, "30"), 3500);
                        return false;
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
