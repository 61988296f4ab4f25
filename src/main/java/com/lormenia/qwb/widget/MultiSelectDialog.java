/*
 * Builds its content in code: a vertical list of CheckBoxes above one Button. setItems rebuilds
 * the list from Report entries. Each box forwards its clicks to the current item listener, and the
 * button forwards to the confirm listener. Both listeners are read at click time, so they may be
 * set before or after the items.
 */
package com.lormenia.qwb.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lormenia.qwb.model.Report;

import java.util.List;

/**
 * A dialog of items to tick and a confirm button. Each tick is reported to the item listener
 * (item, position); the button dismisses nothing itself and tells the confirm listener.
 */
public class MultiSelectDialog extends Dialog {

	private final LinearLayout itemsLayout;
	private final Button button;
	private ItemCallback itemListener;
	private OnSummaryListener confirmListener;

	public MultiSelectDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		root.addView(itemsLayout);
		button = new Button(context);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onSummaryChanged();
				}
			}
		});
		root.addView(button);
		setContentView(root);
	}

	public void setItems(final List<Report> items) {
		// Clears earlier boxes, so a second call to setItems replaces the list instead of
		// appending to it.
		itemsLayout.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			// A final copy of the index for the click handler; the items list is captured by
			// reference, so later changes to it are seen by existing boxes.
			final int position = i;
			CheckBox box = new CheckBox(getContext());
			box.setText(items.get(i).content);
			box.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) {
						// Reports the item and its position but not the new checked state; the
						// CheckBox toggles itself on the click.
						itemListener.onItemClick(items.get(position), position);
					}
				}
			});
			itemsLayout.addView(box);
		}
	}

	public int getItemCount() {
		// Counts the boxes, so this equals the size of the last list given to setItems, or 0
		// before any call.
		return itemsLayout.getChildCount();
	}

	public void setButtonBackground(int resId) {
		button.setBackgroundResource(resId);
	}

	public void setButtonText(int resId) {
		button.setText(resId);
	}

	public void setButtonTextColor(int colorRes) {
		// Takes a colour resource id and resolves it to a colour.
		button.setTextColor(getContext().getResources().getColor(colorRes));
	}

	public void setOnItemClickListener(ItemCallback listener) {
		itemListener = listener;
	}

	public void setOnConfirmListener(OnSummaryListener listener) {
		confirmListener = listener;
	}
}
