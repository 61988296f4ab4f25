/*
 * Presents the keyword search entry: a field showing the hint from the arguments, a cancel button
 * that finishes the activity, and a national button that opens the province-level district picker.
 * Pressing Enter with text stores the typed keyword in prefs under keyword and opens the search
 * result page; the national path removes that prefs key first. Each target page is added to
 * left_menu_frame with this page hidden and pushed on the back stack, or just reshown if it
 * already exists under its tag. The keyboard opens once the view is created and closes on any
 * click.
 */
package com.lormenia.qwb.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.utils.KeyboardUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.PageTracker;
import com.lormenia.qwb.widget.ToastUtils;

public class SearchFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {
    public static final String TAG = SearchFragment.class.getName();
    private String hint;
    private View rootView;
    private EditText keywordEdit;
    private TextView nationalButton;
    private TextView cancelButton;
    private String searchDistrict;
    /**
     * Holds the keyword argument from newInstance; the text typed into the field is a separate
     * value.
     */
    private String keyword;

    public SearchFragment() {
    }

    public static SearchFragment newInstance(String hint, String searchDistrict, String keyword) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_district", searchDistrict);
        bundle.putString("search_keyword", keyword);
        bundle.putString("hint", hint);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showProvinceList() {
        // Removed so that a keyword stored by an earlier Enter search is not left in prefs while a
        // district is being picked.
        prefs.remove("keyword");
        SearchDistrictFragment pageFragment = (SearchDistrictFragment) fragmentManager
                .findFragmentByTag("province");
        if (null == pageFragment) {
            // Starts the chain at province level, titled 全国, with parent id -1, so the cache key
            // read is search_district_-1.
            pageFragment = SearchDistrictFragment.newInstance("province", "全国", -1, searchDistrict);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, pageFragment, "province").addToBackStack(null).hide(this)
                    .commit();
        } else {
            PageTracker.beginTransaction(fragmentManager).show(pageFragment).hide(this).commit();
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so the keyboard closes on every click, including clicks on views
        // the switch does not handle.
        KeyboardUtils.hideKeyboard(keywordEdit, context);
        switch (v.getId()) {
        case R.id.tv_cancle:
            getActivity().finish();
            break;
        case R.id.tv_national:
            showProvinceList();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        hint = bundle.getString("hint");
        searchDistrict = bundle.getString("search_district");
        keyword = bundle.getString("search_keyword");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
            nationalButton = (TextView) rootView.findViewById(R.id.tv_national);
            keywordEdit = (EditText) rootView.findViewById(R.id.et_keyword);
            keywordEdit.setHint(hint);
            cancelButton = (TextView) rootView.findViewById(R.id.tv_cancle);
            nationalButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            keywordEdit.setOnKeyListener(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_ENTER:
            // Acts only on key down; the matching key up falls through and returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // This local variable shadows the keyword field; only the typed text is checked
                // here.
                String keyword = keywordEdit.getText().toString().trim();
                // The text is trimmed for this check, so a field holding only spaces counts as
                // empty, shows the toast and consumes the key.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show(context, "请先输入关键字。", 2000);
                    return true;
                }

                KeyboardUtils.hideKeyboard(keywordEdit, context);
                showSearchResult();
            }
            break;
        }
        // After a search Enter still returns false, so the event is not consumed.
        return false;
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KeyboardUtils.showKeyboard(keywordEdit, context);
    }

    /**
     * 显示搜索结果。
     */
    private void showSearchResult() {
        // Stores the untrimmed field text, so "  cafe " keeps its spaces.
        prefs.put("keyword", keywordEdit.getText().toString());// 将keyword存入配置中
        SearchResultFragment pageFragment = (SearchResultFragment) fragmentManager
                .findFragmentByTag(SearchResultFragment.pageName);
        if (null == pageFragment) {
            Logger.logInfo("---------showSearch---------null");
            // The new page is built from the keyword argument, not the typed text, which is stored
            // only in prefs.
            pageFragment = SearchResultFragment.newInstance(keyword);
            PageTracker.beginTransaction(fragmentManager)
                    .add(R.id.left_menu_frame, pageFragment, SearchResultFragment.pageName).addToBackStack(null)
                    .hide(this).commit();
        } else {
            Logger.logInfo("---------showSearch---------!null");
            // An existing result page is only reshown and gets no new argument.
            PageTracker.beginTransaction(fragmentManager).hide(this).show(pageFragment).commit();
        }
    }

}
