/*
 * Static helpers that build popups and bottom action sheets and drive the report and payment flows
 * started from them. showReportDialog, showDynamicReportDialog and showPayDialog each refill the
 * shared reportList from a string array, show it in a new ActionSheet kept in the static
 * actionSheet field, and attach a callback. Reports end in submitReport or reportDynamic posting
 * to the server. queryAlipayOrder and queryWechatOrder post an order number, and their handlers
 * call back into payWithAlipay or payWithWechat. Alipay results return through payHandler and are
 * rebroadcast by sendPayResult.
 */
package com.lormenia.qwb.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.lormenia.qwb.QwbApp;
import com.lormenia.qwb.R;
import com.lormenia.qwb.activity.BaseActivity;
import com.lormenia.qwb.callback.PayTextSource;
import com.lormenia.qwb.constants.PayResult;
import com.lormenia.qwb.model.Alipay;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.model.Report;
import com.lormenia.qwb.model.WXPay;
import com.lormenia.qwb.widget.ActionSheet;
import com.lormenia.qwb.widget.LoadingDialog;
import com.lormenia.qwb.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {
	/**
	 * Only one sheet is tracked at a time: each show method replaces it, and DismissListener
	 * dismisses whatever is stored here.
	 */
	public static ActionSheet actionSheet;
	/**
	 * Read once when the class loads, so QwbApp.getContext() must already return a context by
	 * then. The WeChat and broadcast paths use it instead of a caller's context.
	 */
	static Context appContext = QwbApp.getContext();
	/**
	 * Shared by all three action sheets; each show method clears and refills it before setItems.
	 */
	public static List<Report> reportList = new ArrayList<Report>();

	/**
	 * 在Popup中的子view上添加监听事件
	 * 
	 * @param context
	 * @param layoutId
	 * @param listener
	 *            监听类型。可以是OnClickListener、onCheckedChangeListener或者两者都是
	 * @return
	 */

	public static PopupWindow showInflatedPopup(Context context, int layoutId, Object listener) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		View view = inflater.inflate(layoutId, null);
		PopupWindow popup = wrapPopupWindow(view);
		Logger.logInfo(view.getClass().getSimpleName() + ":" + view.toString());
		// Only the root and its direct children get listeners. A RadioGroup child takes listener
		// as an OnCheckedChangeListener and any other child takes it as an OnClickListener, so
		// listener must implement whichever interfaces the layout needs or the cast throws
		// ClassCastException.
		if ((view instanceof ViewGroup)) {
			ViewGroup group = (ViewGroup) view;
			int childCount = group.getChildCount();
			for (int j = 0; j < childCount; j++) {

				Logger.logInfo(group.getChildAt(j).getClass().getSimpleName() + ":"
						+ group.getChildAt(j).toString());

				View childView = group.getChildAt(j);

				if (childView instanceof RadioGroup) {
					((RadioGroup) childView).setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener) listener);
				} else {
					childView.setOnClickListener((View.OnClickListener) listener);
				}
			}
		} else {
			view.setOnClickListener((View.OnClickListener) listener);
		}

		return popup;

	}

	/**
	 * 返回一个正常的PopupWindow
	 * 
	 * @param context
	 * @param pw
	 * @return
	 */
	public static PopupWindow createPopupWindow(Context context, PopupWindow pw) {
		// Builds a new full-width, content-height popup that has no content view; the caller sets
		// one before showing it.
		PopupWindow distancePW = new PopupWindow(context);
		distancePW.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		distancePW.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		distancePW.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background is what lets outside touches and the back key dismiss the popup,
		// and the empty BitmapDrawable keeps it transparent.
		distancePW.setBackgroundDrawable(new BitmapDrawable());
		distancePW.setFocusable(true);
		distancePW.setOutsideTouchable(true);

		return distancePW;
	}

	/**
	 * Reuses oldValue when it is non-null, so width and height apply only to a newly created
	 * window. The content view is replaced on every call, and style 0 leaves the animation as it
	 * was.
	 */
	public static PopupWindow ensurePopup(Context context, PopupWindow oldValue, View pwView, int width, int height, int style) {
		PopupWindow popup = oldValue;
		if (popup == null) {
			popup = new PopupWindow(context);
			popup.setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popup.setWidth(width);
			popup.setHeight(height);
			popup.setBackgroundDrawable(new BitmapDrawable());
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
		}

		popup.setContentView(pwView);
		if (style != 0)
			popup.setAnimationStyle(style);

		return popup;
	}

	public static PopupWindow showCopyPopup(Context context,
			PayTextSource copyItem) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService("layout_inflater");
		View view = inflater.inflate(R.layout.copy_textview, null);
		view.setBackgroundResource(R.drawable.selector_black_bg);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
		PopupWindow copyPw = new PopupWindow(view, -2, -2);
		copyPw.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		copyPw.setFocusable(true);
		copyPw.setOutsideTouchable(true);
		copyPw.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.disable_btn_bg));

		// Here the whole inflated view is the click target, unlike the overload below, which
		// listens only on copy_popup_result.
		view.setOnClickListener(new CopyClickListener(copyPw,
				copyItem, context));

		return copyPw;

	}

	/** The copy popup with the caller's own listener on its copy item (copy_popup_result). */
	public static PopupWindow showCopyPopup(Context context, final View.OnClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.copy_textview, null);
		view.setBackgroundResource(R.drawable.selector_black_bg);
		final PopupWindow copyPw = new PopupWindow(view, -2, -2);
		copyPw.setFocusable(true);
		copyPw.setOutsideTouchable(true);
		copyPw.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.disable_btn_bg));
		// The caller's listener runs first, then the popup is dismissed.
		view.findViewById(R.id.copy_popup_result).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				copyPw.dismiss();
			}
		});
		return copyPw;
	}

	/**
	 * Shared by showInflatedPopup; unlike the copy popups it adds the mypopwindow_anim_style
	 * animation.
	 */
	public static PopupWindow wrapPopupWindow(View view) {
		PopupWindow popupWindow = new PopupWindow(view, -2, -2);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		return popupWindow;
	}

	/**
	 * id is an int here and goes straight to submitReport through ReportOptionCallback.
	 */
	public static void showReportDialog(final Context context, final int id, final int reportType) {// 弹出举报Dialog
		actionSheet = new ActionSheet(context);
		String[] reportArray = context.getResources().getStringArray(
				R.array.report_content);
		// Clearing first keeps reopening the sheet from appending a second copy of the array.
		reportList.clear();
		for (int i = 0; i < reportArray.length; ++i) {
			Report report = new Report();
			report.content = reportArray[i];
			reportList.add(report);
		}
		actionSheet.setItems(reportList);
		actionSheet.setListener(new DismissListener());
		actionSheet.setListener(new ReportOptionCallback(context, reportType, id));
		actionSheet.show(android.view.Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Posts a report for a numeric id with ac=my_match and operate=report, sending the chosen
	 * item's text as the note. With no network it only shows a toast.
	 */
	static void submitReport(final Context context, final Report report, final int reportType, final int dynamicId) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context,
					context.getString(R.string.net_error), 2000);
			return;
		}
		ReportPopup loader = new ReportPopup(context);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ac", "my_match");
		params.put("operate", "report");
		params.put("id", dynamicId);
		params.put("report_type", reportType);
		params.put("report_note", report.content);
		NetworkUtils.post(params, new LoggingResponseHandler(
				loader, context));
	}

	public static void showDynamicReportDialog(final Context context, final String dynamicId, final int reportType) {
		actionSheet = new ActionSheet(context);
		String[] reportArray = context.getResources().getStringArray(
				R.array.report_content);
		reportList.clear();
		for (int i = 0; i < reportArray.length; ++i) {
			Report report = new Report();
			report.content = reportArray[i];
			reportList.add(report);
		}
		actionSheet.setItems(reportList);
		actionSheet.setListener(new DismissListener());
		actionSheet.setListener(new ReportSubmitCallback(context, dynamicId, reportType));
		actionSheet.show(android.view.Gravity.BOTTOM, 0, 0);
	}

	/**
	 * For types 1 and 2, dynamicId goes through parseIntSafe, so a non-numeric id such as "abc" is
	 * sent as 0. Type 3 keeps the string id for reportDynamic, and any other type sends nothing.
	 */
	static void dispatchReport(final Context context,
			final Report report, final String dynamicId, final int reportType) {
		switch (reportType) {
		case 1:
		case 2:
			int id = NumberUtils.parseIntSafe(dynamicId);
			submitReport(context, report, reportType, id);
			break;
		case 3:// 举报动态
			reportDynamic(context, report, dynamicId);
			break;
		default:
			break;
		}
	}

	/**
	 * Same network check as submitReport, but it posts to ac=my_mars with operate=dyna_report,
	 * sends the id as a string under dynamic_id, and uses ApiResponseHandler.
	 */
	private static void reportDynamic(Context context, Report report,
			String dynamicId) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context,
					context.getString(R.string.net_error), 2000);
			return;
		}
		ReportPopup loader = new ReportPopup(context);
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("ac", "my_mars");
		params.put("operate", "dyna_report");
		params.put("dynamic_id", dynamicId);
		params.put("report_note", report.content);
		NetworkUtils.post(params, new ApiResponseHandler(loader, context));
	}

	/**
	 * Created during class initialisation, so it binds to the looper of the thread that first
	 * loads DialogHelper. AlipayTask posts its results here from its background thread.
	 */
	private static Handler payHandler = new PayResultHandler();

	/**
	 * Sends each Alipay outcome from PayResultHandler app-wide as flag 5, with the PayResult under
	 * payType.
	 */
	static void sendPayResult(final PayResult payResult) {
		Intent intent = new Intent("com.lormenia.qwb.receiver.WXPaySuccessReceiver");
		intent.putExtra("flag", 5);
		intent.putExtra("payType", payResult);
		appContext.sendBroadcast(intent);
	}

	/**
	 * Flag 6 carries no payType. WechatOrderHandler sends it when the order reply's resultCode is
	 * not 100.
	 */
	static void sendPayDismissBroadcast() {
		Intent intent = new Intent("com.lormenia.qwb.receiver.WXPaySuccessReceiver");
		intent.putExtra("flag", 6);
		appContext.sendBroadcast(intent);
	}

	/**
	 * The pay options are wrapped in Report objects, so the same ActionSheet item type and
	 * reportList serve both menus. The LoadingDialog created here goes to OrderActionCallback; the
	 * order queries below take such a dialog for their handlers to show and dismiss.
	 */
	public static void showPayDialog(final Context context, final MarsOrder order, final String payExtra) {
		final LoadingDialog dialog = new LoadingDialog(context);
		actionSheet = new ActionSheet(context);
		String[] items = context.getResources().getStringArray(R.array.pay_array);
		reportList.clear();
		for (int i = 0; i < items.length; ++i) {
			Report report = new Report();
			report.content = items[i];
			reportList.add(report);
		}
		actionSheet.setItems(reportList);
		actionSheet.setListener(new DismissListener());
		actionSheet.setListener(new OrderActionCallback(order, dialog, payExtra, context));
		actionSheet.show(android.view.Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Requests the signed Alipay order for order_sn. AlipayOrderHandler shows and dismisses the
	 * dialog around the request.
	 */
	static void queryAlipayOrder(final Context context, final MarsOrder marsOrder, final LoadingDialog dialog) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.show(context,
					context.getString(R.string.net_error), 2000);
			return;
		}

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("order_sn", marsOrder.order_sn);
		params.put("ac", "alipay_mars");
		NetworkUtils.post(params, new AlipayOrderHandler(
				dialog, context, marsOrder));
	}

	/**
	 * context must be a BaseActivity, or the cast throws ClassCastException. The order number and
	 * flag 5 are echoed back in the result message that PayResultHandler reads.
	 */
	static void payWithAlipay(Context context, Alipay alipay, MarsOrder marsOrder) {
		String orderInfo = alipay.payinfo;
		PaymentUtils.startAlipay((BaseActivity) context, orderInfo, payHandler,
				marsOrder.order_sn, 5);
	}

	/**
	 * Uses appContext for the network check and the toast, since no caller context is passed.
	 */
	static void queryWechatOrder(final MarsOrder marsOrder, final LoadingDialog dialog, final String payExtra) {

		if (!NetworkUtils.isNetworkAvailable(appContext)) {
			ToastUtils.show(appContext,
					appContext.getString(R.string.net_error), 2000);
			return;
		}

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("order_sn", marsOrder.order_sn);
		params.put("ac", "wxpay_mars");
		NetworkUtils.post(params, new WechatOrderHandler(
				dialog, marsOrder, payExtra));
	}

	/**
	 * Does nothing when WeChat pay is unavailable; isWechatPayAvailable has already shown the
	 * reason. payExtra fills startWechatPay's className parameter, and the order number joined
	 * with ",4" becomes the extra data.
	 */
	static void payWithWechat(final WXPay wxpay, final MarsOrder order, final String payExtra) {
		if (PaymentUtils.isWechatPayAvailable(appContext)) {
			PaymentUtils.startWechatPay(appContext, wxpay,
					payExtra, order.order_sn
							+ "," + 4);
		}
	}
}
