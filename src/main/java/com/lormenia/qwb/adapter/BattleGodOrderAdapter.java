/*
 * Fills rows of listitem_battle_god_order from MarsOrder items, laid out for the one OrderStatus
 * given at construction. That status decides which confirmation dialogs are built up front and
 * which bind method getView runs for every row. Each bind method first calls bindCommon, then sets
 * the tip text, the reason row and the three buttons, attaching small listener classes. Buttons
 * carry the row position and row view as tags; the listeners pass them to the dialogs as callback
 * args, and the dialogs report back through the listener fields filled by the setters. updateItem
 * collapses a row and removes its item when the animation ends.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.callback.OrderActionCallback;
import com.lormenia.qwb.fragment.OrderDialogFragment;
import com.lormenia.qwb.fragment.OrderStatus;
import com.lormenia.qwb.model.MarsOrder;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.widget.LoadingDialog;

public class BattleGodOrderAdapter extends ItemListAdapter<MarsOrder> {

	/**
	 * These fields are package-private because the click listeners and dialog classes in this
	 * package read them directly; prepareForStatus creates only the ones the status needs, so the
	 * rest stay null.
	 */
	OrderDialogFragment cancelDialog;
	OrderDialogFragment acceptDialog;
	OrderDialogFragment unacceptDialog;
	OrderDialogFragment payDialog;
	OrderDialogFragment refundDialog;
	private OrderStatus status;
	private Drawable maleIcon;
	private Drawable femaleIcon;
	/**
	 * Every click listener uses this to show the dialogs; it comes from the FragmentActivity
	 * passed to the constructor.
	 */
	FragmentManager fragmentManager;
	/**
	 * The dialogs call confirmListener, cancelListener and resultListener without a null check, so
	 * each one the current status can reach must be set before a dialog is confirmed;
	 * actionListener is checked for null before use.
	 */
	OrderConfirmListener confirmListener;
	OrderCancelListener cancelListener;
	OrderResultListener resultListener;
	OrderActionCallback actionListener;
	private LoadingDialog loader;
	/**
	 * Passed to DialogHelper.showPayDialog by the pay button in the TO_BE_PAYED layout.
	 */
	String source;

	public BattleGodOrderAdapter(Context c, OrderStatus status, int showType) {
		super(c);
		this.status = status;
		// setBounds is required because setCompoundDrawables draws a drawable at its own bounds,
		// which would otherwise be empty; the minimum size is used.
		maleIcon = resources.getDrawable(R.drawable.ic_gender_male);
		maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(),
				maleIcon.getMinimumHeight());
		femaleIcon = resources.getDrawable(R.drawable.ic_gender_female);
		femaleIcon.setBounds(0, 0, femaleIcon.getMinimumWidth(),
				femaleIcon.getMinimumHeight());
		// The context must be a FragmentActivity, or this cast throws ClassCastException.
		fragmentManager = ((FragmentActivity) c).getSupportFragmentManager();
		// The dialogs are built before any row is bound, because the listeners attached in getView
		// show them.
		prepareForStatus(status, showType);
		loader = new LoadingDialog(context);
	}

	private Bundle createDialogArgs(int title) {
		Bundle args = new Bundle();
		// Stores the string resource id itself, not its text, under the key mContentRes.
		args.putInt("mContentRes", title);
		return args;
	}

	private void collapseView(View view, Animation.AnimationListener listener) {
		// Starts from the height measured at the last layout; CollapseAnimation shrinks it to zero
		// over 500 ms.
		int originHeight = view.getMeasuredHeight();
		Animation animation = new CollapseAnimation(this, view, originHeight);
		if (listener != null) {
			animation.setAnimationListener(listener);
		}
		animation.setDuration(500);
		view.startAnimation(animation);
	}

	private void prepareForStatus(OrderStatus status, int showType) {
		// Only the dialogs reachable from the bind method for this status are created: the confirm
		// view needs cancel, accept and unaccept; the to-be-paid view needs cancel; the under-way
		// view needs pay (used by the finish button) and refund. Other statuses create none.
		switch (status) {
		case TO_BE_CONFIRMED:
			createCancelDialog();
			createAcceptDialog();
			createUnacceptDialog();
			break;
		case TO_BE_PAYED:
			createCancelDialog();
			break;
		case UNDER_WAY:
			createPayDialog();
			createRefundDialog();
			break;
		default:
			break;
		}
	}

	private void bindToBeConfirmed(MarsOrder bean, int position, boolean isMars,
			BattleGodOrderViewHolder holder, View convertView) {
		bindCommon(bean, holder, position, convertView, isMars);
		holder.reasonLayout.setVisibility(View.GONE);
		// Mars rows hide the waiting tip; other rows show it with the text bindCommon set.
		holder.tipsView.setVisibility(isMars ? View.GONE : View.VISIBLE);
		holder.button1.setVisibility(View.VISIBLE);
		holder.button1.setOnClickListener(new ChatClickListener(this,
				holder.button1));
		// For a Mars order, button2 accepts and button3 unaccepts, both through dialogs that
		// report to resultListener; otherwise button2 cancels through the cancel dialog and
		// button3 is hidden.
		if (isMars) {
			holder.button2.setText(resources
					.getString(R.string.battle_god_order_accept_order));
			holder.button2.setOnClickListener(new AcceptClickListener(this,
					holder));
			holder.button3.setVisibility(View.VISIBLE);
			holder.button3.setText(resources
					.getString(R.string.battle_god_order_not_accept_order));
			holder.button3.setOnClickListener(new UnacceptClickListener(this,
					holder));
		} else {
			holder.button2.setVisibility(View.VISIBLE);
			holder.button3.setVisibility(View.GONE);
			holder.button2.setText(resources.getString(R.string.cancel));
			holder.button2.setOnClickListener(new CancelClickListener(this,
					holder.button2));
		}

	}

	/**
	 * 填充各状态共用的内容
	 */
	private void bindCommon(MarsOrder bean, BattleGodOrderViewHolder holder,
			int position, View convertView, boolean isMars) {
		// Sets the fields every status shows, then tags all three buttons with the position
		// (tag_1) and this row's view (tag_2), which every click listener reads back.
		holder.createTimeView.setText(bean.ctime);
		holder.tipsView.setText(resources
				.getString(R.string.battle_god_order_wait_for_confirm));
		holder.nameView.setText(bean.nickname);
		holder.ageSexView.setText(resources.getString(
				R.string.userinfo_age_int, bean.age));
		// A sex of "0" selects the male icon; any other value, including null, selects the female
		// one.
		holder.ageSexView.setCompoundDrawables(null, null,
				"0".equals(bean.sex) ? maleIcon : femaleIcon, null);
		holder.startTimeView.setText(resources.getString(
				R.string.battle_god_order_start_time, bean.stime));
		holder.priceView.setText(resources.getString(
				R.string.battle_god_order_price, bean.price));
		holder.durationView.setText(resources.getString(
				R.string.battle_god_order_duration, bean.olong));
		// The fee line is fee_3 followed by a coloured part parsed as HTML. Mars rows always use
		// fee_1 with netPay, price and olong. Other rows use fee_1 when coupon is "0" and
		// otherwise fee_2 with the coupon added, so a coupon of "5" gives fee_2.
		holder.feeView
				.setText(isMars ? Html.fromHtml(resources
						.getString(R.string.battle_god_order_fee_3)
						+ "<font color=\"#ff6734\">"
						+ resources
								.getString(
										R.string.battle_god_order_fee_1,
										bean.netPay, bean.price, bean.olong)
						+ "</font>") : Html.fromHtml(resources
						.getString(R.string.battle_god_order_fee_3)
						+ "<font color=\"#ff6734\">"
						+ ("0".equals(bean.coupon) ? resources.getString(
								R.string.battle_god_order_fee_1, bean.netPay,
								bean.price, bean.olong) : resources.getString(
								R.string.battle_god_order_fee_2, bean.netPay,
								bean.price, bean.olong, bean.coupon))
						+ "</font>"));
		// This is filled for every status, but every bind method except bindHasCanceled hides
		// reasonLayout.
		holder.reasonView.setText(resources.getString(
				R.string.battle_god_order_cancel_reason,
				getItem(position).cancel_reason));
		// Tags are rewritten on every bind, so listeners on a recycled row see its current
		// position and view.
		holder.button1.setTag(R.id.tag_1, position);
		holder.button1.setTag(R.id.tag_2, convertView);
		holder.button2.setTag(R.id.tag_1, position);
		holder.button2.setTag(R.id.tag_2, convertView);
		holder.button3.setTag(R.id.tag_1, position);
		holder.button3.setTag(R.id.tag_2, convertView);
	}

	/**
	 * Looks up the row's child views once and stores the holder as the view's tag, which getView
	 * reads back on reuse; collapsed starts false so the row can be recycled.
	 */
	private void createViewHolder(View convertView) {
		BattleGodOrderViewHolder holder = new BattleGodOrderViewHolder();
		holder.createTimeView = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tipsView = (TextView) convertView.findViewById(R.id.tv_tips);
		holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
		holder.ageSexView = (TextView) convertView
				.findViewById(R.id.tv_age_sex);
		holder.startTimeView = (TextView) convertView
				.findViewById(R.id.tv_start_time);
		holder.durationView = (TextView) convertView
				.findViewById(R.id.tv_duration);
		holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
		holder.buttonsLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_buttons);
		holder.button1 = (Button) convertView.findViewById(R.id.btn_1);
		holder.button2 = (Button) convertView.findViewById(R.id.btn_2);
		holder.button3 = (Button) convertView.findViewById(R.id.btn_3);
		holder.feeView = (TextView) convertView.findViewById(R.id.tv_fee);
		holder.reasonLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_reason);
		holder.reasonView = (TextView) convertView.findViewById(R.id.tv_reason);
		holder.collapsed = false;
		convertView.setTag(holder);
	}

	/**
	 * Mars rows wait for the customer and hide the pay button; other rows show a pay-within tip
	 * with left_min and a pay button that opens DialogHelper's pay dialog for this order.
	 */
	private void bindToBePayed(MarsOrder bean, int position, boolean isMars,
			BattleGodOrderViewHolder holder, View convertView) {
		bindCommon(bean, holder, position, convertView, isMars);
		holder.tipsView.setVisibility(View.VISIBLE);
		holder.reasonLayout.setVisibility(View.GONE);
		holder.tipsView
				.setText(isMars ? resources
						.getString(R.string.battle_god_order_wait_for_customer_pay)
						: resources.getString(
								R.string.battle_god_order_please_pay_in_30m,
								getItem(position).left_min));
		holder.button1.setText(resources
				.getString(R.string.battle_detail_send_msg));
		holder.button1.setOnClickListener(new ChatClickListener(this,
				holder.button1));
		// button3 cancels through the cancel dialog, which ends in confirmListener.
		holder.button3.setText(resources.getString(R.string.cancel));
		holder.button3.setOnClickListener(new CancelClickListener(this,
				holder.button3));
		holder.button2.setText(resources.getString(R.string.battle_god_order_pay));
		holder.button2.setVisibility(isMars ? View.GONE : View.VISIBLE);
		holder.button2.setOnClickListener(new OrderDetailClickListener(this,
				holder.button2));
	}

	/**
	 * Rows with status "4" show the refunding tip and hide button2; otherwise non-Mars rows get a
	 * finish button and Mars rows get a refund button.
	 */
	private void bindUnderWay(MarsOrder bean, int position, boolean isMars,
			BattleGodOrderViewHolder holder, View convertView) {
		bindCommon(bean, holder, position, convertView, isMars);
		// The status "4" checks below overwrite this tip, so it must stay ahead of them.
		holder.tipsView.setText(resources
				.getString(R.string.battle_god_order_has_payed));
		holder.button3.setVisibility(View.GONE);
		holder.button1.setVisibility(View.VISIBLE);
		holder.button1.setText(resources
				.getString(R.string.battle_detail_send_msg));
		holder.button1.setOnClickListener(new ChatClickListener(this,
				holder.button1));
		holder.reasonLayout.setVisibility(View.GONE);
		MarsOrder order = getItem(position);
		if (!isMars) {
			// Finish goes through payDialog, whose confirm calls cancelListener.onCancel with the
			// position and row view.
			holder.button2.setVisibility(View.VISIBLE);
			holder.button2.setText(resources.getString(R.string.finish));
			holder.button2.setOnClickListener(new FinishClickListener(this,
					holder.button2));
			if ("4".equals(order.status)) {
				holder.tipsView.setText(resources
						.getString(R.string.battle_god_order_refunding));
				holder.button2.setVisibility(View.GONE);
			}
		} else {
			Logger.logError("status----"+order.status+",refund_status------------" + order.refund_status);
			if ("4".equals(order.status)) {
				holder.button2.setVisibility(View.GONE);
				holder.tipsView.setText(resources
						.getString(R.string.battle_god_order_refunding));
			}else{
				holder.button2.setVisibility(View.VISIBLE);
			}
			// Refund skips the dialogs and calls actionListener with OrderAction.REFUND, if one is
			// set.
			holder.button2.setText(resources
					.getString(R.string.battle_god_order_refund));
			holder.button2.setOnClickListener(new RefundClickListener(this,
					holder.button2));
		}
	}

	private void createCancelDialog() {
		cancelDialog = new CancelOrderDialog(this);
		cancelDialog
				.setArguments(createDialogArgs(R.string.confirm_cancel_order));
	}

	private void bindHasFinished(MarsOrder bean, int position, boolean isMars,
			BattleGodOrderViewHolder holder, View convertView) {
		bindCommon(bean, holder, position, convertView, isMars);
		MarsOrder order = getItem(position);
		// An isEvaluate of "0" selects the not_estimate tip and, for non-Mars rows, shows button3;
		// any other value selects has_estimate and hides it.
		holder.tipsView
				.setText("0".equals(order.isEvaluate) ? resources
						.getString(R.string.battle_god_order_not_estimate)
						: resources
								.getString(R.string.battle_god_order_has_estimate));
		holder.button1.setVisibility(View.GONE);
		holder.button2.setVisibility(View.GONE);
		holder.reasonLayout.setVisibility(View.GONE);
		if (isMars) {
			holder.button3.setVisibility(View.GONE);
		} else {
			holder.button3
					.setVisibility("0".equals(order.isEvaluate) ? View.VISIBLE
							: View.GONE);

			holder.button3.setText(resources
					.getString(R.string.battle_god_order_estimate));
			holder.button3.setOnClickListener(new EstimateClickListener(this,
					holder.button3));
		}
	}

	/**
	 * Accept confirmations reach resultListener with code 1.
	 */
	private void createAcceptDialog() {
		acceptDialog = new AcceptOrderDialog(this);
		acceptDialog.setArguments(createDialogArgs(R.string.confirm_accept_order));
	}

	/**
	 * 已取消处理
	 */
	private void bindHasCanceled(MarsOrder bean, int position, boolean isMars,
			BattleGodOrderViewHolder holder, View convertView) {
		// Hides all three buttons; unlike the other bind methods it leaves reasonLayout's
		// visibility unchanged.
		bindCommon(bean, holder, position, convertView, isMars);
		holder.button1.setVisibility(View.GONE);
		holder.button3.setVisibility(View.GONE);
		holder.button2.setVisibility(View.GONE);
		holder.tipsView.setText(resources
				.getString(R.string.battle_god_order_has_canceled));
	}

	/**
	 * Unaccept confirmations reach resultListener with code 2.
	 */
	private void createUnacceptDialog() {
		unacceptDialog = new UnacceptOrderDialog(this);
		unacceptDialog
				.setArguments(createDialogArgs(R.string.confirm_unaccept_order));
	}

	private void createPayDialog() {
		payDialog = new ConfirmPayDialog(this);
		payDialog.setArguments(createDialogArgs(R.string.battle_god_order_confirm_pay));
	}

	private void createRefundDialog() {
		refundDialog = new ConfirmRefundDialog(this);
		refundDialog.setArguments(createDialogArgs(R.string.battle_god_order_confirm_refund));
	}

	/**
	 * RemoveItemAnimationListener makes this visible when removing a row empties the list, so
	 * setRootView must be called before the last row can be removed.
	 */
	View rootView;

	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	/**
	 * view must be the row shown at position. The item at that position is removed and the list
	 * refreshed when the 500 ms collapse ends, so the position must still be valid then.
	 */
	public void updateItem(View view, int position) {
		collapseView(view,
				new RemoveItemAnimationListener(this, position, view));
	}

	public void setConfirmListener(OrderConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	public void setCancelListener(OrderCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setResultListener(OrderResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public void setActionListener(OrderActionCallback callback) {
		this.actionListener = callback;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BattleGodOrderViewHolder holder;

		// A row whose holder is marked collapsed was shrunk and hidden by CollapseAnimation, so it
		// is not reused; a fresh row is inflated instead.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listitem_battle_god_order, parent, false);
			createViewHolder(convertView);
		} else {
			holder = (BattleGodOrderViewHolder) convertView.getTag();
			if (holder.collapsed) {
				convertView = inflater.inflate(
						R.layout.listitem_battle_god_order, parent, false);
				createViewHolder(convertView);
			}
		}

		holder = (BattleGodOrderViewHolder) convertView.getTag();

		MarsOrder bean = getItem(position);
		// isMars must not be null, and only the string "1" counts as a Mars order.
		boolean isMars = bean.isMars.equals("1") ? true : false;
		// Every row uses the adapter's status, not the item's own status field; any other status
		// value leaves the row as it was last bound.
		switch (status) {
		case TO_BE_CONFIRMED:
			bindToBeConfirmed(bean, position, isMars, holder, convertView);
			break;
		case TO_BE_PAYED:
			bindToBePayed(bean, position, isMars, holder, convertView);
			break;
		case UNDER_WAY:
			bindUnderWay(bean, position, isMars, holder, convertView);
			break;
		case HAS_FINISHED:
			bindHasFinished(bean, position, isMars, holder, convertView);
			break;
		case HAS_CANCELED:
			bindHasCanceled(bean, position, isMars, holder, convertView);
			break;
		default:
			break;
		}
		return convertView;
	}
}
