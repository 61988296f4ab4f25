/*
 * A dialog fragment whose whole look comes from its arguments: a content layout, an optional
 * background, whether it can be cancelled and whether it fills the window. onCreate reads them and
 * picks the theme. onCreateView inflates the layout and hands it to the listener.
 * onActivityCreated makes the window itself transparent, so only the content's own background
 * shows.
 */
package com.lormenia.qwb.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lormenia.qwb.R;
import com.lormenia.qwb.interfaces.ContentViewListener;

/**
 * 异形DIALOG
 */

public class BaseHeteromorphismDialog extends DialogFragment {

    public final String contentLayoutKey = "CONTEN_LAYOUT";
    public final String backgroundResKey = "BACK_GROUND_RES";
    public final String uncancelableKey = "UNCANCLE";
    public final String fillWindowKey = "FILL_WINDOW";

    protected int contentLayout;
    protected int backgroundRes;
    protected boolean uncancelable;
    protected boolean fillWindow;

    protected ContentViewListener listener;
    protected View contentView;

    public void setListener(ContentViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required and must hold a layout under contentLayoutKey, since onCreateView
        // inflates it.
        Bundle bundle = getArguments();
        backgroundRes = bundle.getInt(backgroundResKey, 0);
        contentLayout = bundle.getInt(contentLayoutKey, 0);
        // This value goes straight to setCancelable, so true, also the default when the key is
        // absent, lets the back key close the dialog.
        uncancelable = bundle.getBoolean(uncancelableKey, true);
        fillWindow = bundle.getBoolean(fillWindowKey, false);

        if (fillWindow) {
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_NoActionBar);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        }

        setCancelable(uncancelable);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(contentLayout, container, false);
        if (contentView != null) {
            if (backgroundRes > 0) {
                contentView.setBackgroundResource(backgroundRes);
            } else {
                contentView.setBackgroundColor(getResources().getColor(R.color.transparent_black_33));
            }

            // setListener must be called before the view is created for the listener to receive
            // the content.
            if (listener != null) {
                listener.onContentCreated(contentView);
            }
        }
        return contentView;
    }
}
