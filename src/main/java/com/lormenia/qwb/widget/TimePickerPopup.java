/*
 * A focusable popup, full width and as tall as its content, that stacks two hour pickers and an OK
 * button in one LinearLayout passed to the superclass. The first picker added is the start and the
 * second the end. OK reads both values at click time and passes them to whatever listener is set
 * then; with no listener the click does nothing. Showing needs the construction context to be an
 * Activity.
 */
package com.lormenia.qwb.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * Picks the hours of a daily time range: a start and an end hour (0-23); OK tells the listener
 * (start, end).
 */
public class TimePickerPopup extends PopupWindow {

	private final Context context;
	private final NumberPicker startPicker;
	private final NumberPicker endPicker;
	private OnTimeSelectedListener listener;

	public TimePickerPopup(Context context) {
		super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Must be set before hourPicker runs, since hourPicker builds each picker from this field.
		this.context = context;
		LinearLayout root = (LinearLayout) getContentView();
		startPicker = hourPicker(root);
		endPicker = hourPicker(root);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Values are read when OK is clicked, so the pickers' current positions go out
					// as they stand; a range such as 22 to 6 is passed as 22, 6.
					listener.onTimeSelected(startPicker.getValue(), endPicker.getValue());
				}
			}
		});
		root.addView(ok);
	}

	private NumberPicker hourPicker(LinearLayout root) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(0);
		picker.setMaxValue(23);
		root.addView(picker);
		return picker;
	}

	public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
	}

	/** Shows the popup over the window of the activity it was made with. */
	public void show(int gravity, int x, int y) {
		// The cast throws ClassCastException if the popup was built with a context that is not an
		// Activity, such as the application.
		showAtLocation(((Activity) context).getWindow().getDecorView(), gravity, x, y);
	}
}
