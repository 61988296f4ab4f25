/*
 * A focusable PopupWindow, inflated from widget_action_sheet, that fills the screen width.
 * setItems rebuilds the rows from Report contents; each row calls the position listener and then
 * the item callback. The fixed cancel row calls ActionSheetListener.onCancel or dismisses the
 * sheet. Listeners are read at tap time, so they may be set before or after setItems. show anchors
 * on the activity's decor view, so the sheet must be built with an Activity context.
 */
package com.lormenia.qwb.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.Report;

import java.util.List;

/**
 * Bottom menu: one row per item (its content) and a cancel row. A picked row goes to both item
 * listeners; the cancel row goes to the cancel listener, or dismisses the sheet when there is
 * none. Picking a row does not dismiss the sheet: the listeners do that.
 */
public class ActionSheet extends PopupWindow {

    /**
     * Receives only the index of the tapped row in the list given to setItems.
     */
    public interface CCOnActionSheetItemClickListener {
        void onClick(int position);
    }

    private final Context context;
    private final LinearLayout itemsLayout;
    private CCOnActionSheetItemClickListener itemClickListener;
    private ItemCallback itemCallback;
    private ActionSheetListener cancelListener;

    public ActionSheet(Context context) {
        super(View.inflate(context, R.layout.widget_action_sheet, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        // A transparent background is set so that, together with setOutsideTouchable, a touch
        // outside the sheet dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Reuses the platform's input-method window animation for showing and hiding.
        setAnimationStyle(android.R.style.Animation_InputMethod);
        itemsLayout = (LinearLayout) getContentView().findViewById(R.id.action_sheet_items);
        getContentView().findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling onCancel leaves dismissing to the listener. Its default methods do
                // nothing, so a listener that overrides none of them keeps the sheet open.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setItems(final List<Report> items) {
        // Old rows are removed first, so calling setItems again replaces the list rather than
        // appending to it.
        itemsLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Each row captures its own position. The items list is read again on tap, so it must
            // not shrink while the sheet is shown.
            final int position = i;
            TextView row = (TextView) View.inflate(context, R.layout.widget_action_sheet_item, null);
            row.setText(items.get(i).content);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(position);
                    }
                    if (itemCallback != null) {
                        itemCallback.onItemClick(items.get(position), position);
                    }
                }
            });
            itemsLayout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnItemClickListener(CCOnActionSheetItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setListener(ItemCallback callback) {
        itemCallback = callback;
    }

    public void setListener(ActionSheetListener listener) {
        cancelListener = listener;
    }

    /**
     * Shows the sheet over the window of the activity it was made with.
     */
    public void show(int gravity, int x, int y) {
        // Gravity and offsets are relative to the whole window; for example, Gravity.BOTTOM with
        // 0, 0 places the sheet on the bottom edge.
        showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
    }
}
