/*
 * Builds a confirm dialog in code rather than from a layout: a vertical LinearLayout holding
 * either a custom view or a message TextView, then a ProgressBar, then a bar with cancel and
 * confirm buttons. The message comes from setMessage, or else from the "mContentRes" string
 * resource argument; "buttonsTextRes" relabels the buttons and "isOneButton" drops cancel. Each
 * button checks three optional listeners in a fixed order and falls back to an overridable hook.
 * The visibility of the button bar and the progress bar is kept in fields and applied by
 * updateViews, so it can be set before the views exist.
 */
package com.lormenia.qwb.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormenia.qwb.listener.DialogListener;

/**
 * Confirm dialog: the message from the "mContentRes" argument, a progress bar and a confirm and a
 * cancel button ("isOneButton" keeps only confirm). A button goes to the listener set last, or
 * else to the onConfirm/onCancelClick hooks, which subclasses override.
 */
public class BaseMyDialog extends DialogFragment {
	private TextView messageView;
	private ProgressBar loadingView;
	private LinearLayout buttonBar;
	private View customView;
	/**
	 * Defaults are buttons shown and progress hidden; updateViews applies them once onCreateView
	 * has built the views.
	 */
	private int buttonVisibility = View.VISIBLE;
	private int loadingVisibility = View.GONE;
	/**
	 * The three click listeners are checked in this order: onButtonClickListener, then
	 * dialogListener, then dialogClickListener. Only the first non-null one is used.
	 */
	private OnButtonClickListener onButtonClickListener;
	private DialogClickListener dialogClickListener;
	private DialogListener dialogListener;
	private DialogInterface.OnCancelListener onCancelListener;
	private DialogInterface.OnDismissListener onDismissListener;
	/**
	 * When set before the view is built, this text wins over the "mContentRes" argument.
	 */
	private String message;

	public interface OnButtonClickListener {
		void onClickBtnConfirm();

		void onClickBtnCancel();
	}

	public interface DialogClickListener {
		void onConfirm();
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		onButtonClickListener = listener;
	}

	public void setDialogClickListener(DialogClickListener listener) {
		dialogClickListener = listener;
	}

	public void setDialogListener(DialogListener listener) {
		dialogListener = listener;
	}

	/** Told when the dialog is cancelled (back key or outside touch). */
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		// Only one cancel listener is kept, so setting another replaces the first.
		onCancelListener = listener;
	}

	/** Told whenever the dialog closes. */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		onDismissListener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (onCancelListener != null) {
			onCancelListener.onCancel(dialog);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (onDismissListener != null) {
			onDismissListener.onDismiss(dialog);
		}
	}

	/** Replaces the message (the "mContentRes" text); call showMessage to show it. */
	public void setMessage(String text) {
		message = text;
		// Before onCreateView, messageView is null, so the text is only stored and used when the
		// view is built. With a custom view the message is never shown.
		if (messageView != null) {
			messageView.setText(text);
		}
	}

	/** Shows the message view, which is hidden while the dialog has no message. */
	public void showMessage() {
		if (messageView != null) {
			// setMessage alone leaves a view that was built hidden still GONE, so a message
			// supplied after creation also needs this call.
			messageView.setVisibility(View.VISIBLE);
		}
	}

	/** Shown in place of the message; set before the dialog is shown. */
	public void setCustomView(View view) {
		// Read only in onCreateView, so a view set after the dialog is built does not appear.
		customView = view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme while STYLE_NO_TITLE removes the title area.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		// Converts 16dp of padding to pixels, and the cast drops any fraction: density 2.0 gives
		// 32 px and density 1.33 gives 21 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(padding, padding, padding, padding);
		if (customView != null) {
			root.addView(customView);
		} else {
			messageView = new TextView(getActivity());
			messageView.setGravity(Gravity.CENTER);
			Bundle args = getArguments();
			// Text from setMessage comes first, then the resource id. getInt returns 0 for a
			// missing key, so 0 means no resource and the view is hidden.
			if (message != null) {
				messageView.setText(message);
			} else if (args != null && args.getInt("mContentRes") != 0) {
				messageView.setText(args.getInt("mContentRes"));
			} else {
				messageView.setVisibility(View.GONE);
			}
			root.addView(messageView);
		}
		// The progress bar is always added, and updateViews hides it unless loadingVisibility was
		// changed.
		loadingView = new ProgressBar(getActivity());
		root.addView(loadingView);

		buttonBar = new LinearLayout(getActivity());
		buttonBar.setGravity(Gravity.CENTER);
		Button cancel = new Button(getActivity());
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When only dialogClickListener is set, cancel just dismisses, since that
				// interface has no cancel method. The first two listeners must dismiss the dialog
				// themselves.
				if (onButtonClickListener != null) {
					onButtonClickListener.onClickBtnCancel();
				} else if (dialogListener != null) {
					dialogListener.onNegativeBtnClick(v, BaseMyDialog.this);
				} else if (dialogClickListener != null) {
					dismiss();
				} else {
					onCancelClick();
				}
			}
		});
		Button confirm = new Button(getActivity());
		confirm.setText(android.R.string.ok);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm follows the same priority; dialogClickListener's onConfirm runs after
				// the dismiss.
				if (onButtonClickListener != null) {
					onButtonClickListener.onClickBtnConfirm();
				} else if (dialogListener != null) {
					dialogListener.onPositiveBtnCLick(v, BaseMyDialog.this);
				} else if (dialogClickListener != null) {
					dismiss();
					dialogClickListener.onConfirm();
				} else {
					onConfirm();
				}
			}
		});
		Bundle args = getArguments();
		// The resource array must hold at least two strings, or the lookups below throw.
		if (args != null && args.getInt("buttonsTextRes") != 0) {
			// "buttonsTextRes": a string array, cancel label first, then confirm.
			String[] texts = getResources().getStringArray(args.getInt("buttonsTextRes"));
			cancel.setText(texts[0]);
			confirm.setText(texts[1]);
		}
		// With no arguments, or isOneButton false (getBoolean's default), both buttons are kept,
		// and cancel is added before confirm.
		if (args == null || !args.getBoolean("isOneButton")) {
			buttonBar.addView(cancel);
		}
		buttonBar.addView(confirm);
		root.addView(buttonBar);
		// initView runs once every view exists; updateViews then applies any visibility set
		// earlier, including changes made by initView.
		initView();
		updateViews();
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadData runs after onCreateView, so a subclass can fill the views that initView set up.
		loadData();
	}

	/** Hook: runs once the views exist. */
	public void initView() {
	}

	/** Hook: runs once the activity exists. */
	public void loadData() {
	}

	/** Hook for the confirm button; closes the dialog. */
	public void onConfirm() {
		dismiss();
	}

	/** Hook for the cancel button; closes the dialog. */
	public void onCancelClick() {
		dismiss();
	}

	public void setButtonVisibility(int visibility) {
		// Only stored here; it takes effect at the next updateViews, for example through
		// setProgressVisibility or when the view is built.
		buttonVisibility = visibility;
	}

	/** Shows or hides the progress bar, at once if the dialog is showing. */
	public void setProgressVisibility(int visibility) {
		loadingVisibility = visibility;
		// Before the view exists, updateViews does nothing and the value waits in
		// loadingVisibility.
		updateViews();
	}

	/** Applies the visibilities set before. */
	public void updateViews() {
		// buttonBar and loadingView are created together in onCreateView, so checking one covers
		// both.
		if (buttonBar != null) {
			buttonBar.setVisibility(buttonVisibility);
			loadingView.setVisibility(loadingVisibility);
		}
	}
}
