/*
 * Binds NetBar records to list rows showing a logo, name, badges, distance, order count, address
 * and up to two privilege lines. The logo request size is measured from each newly inflated row's
 * image view and kept in imageSize for every bind. The two setters change how rows bound
 * afterwards show the rating score and the address. The icons that applySpecial attaches to
 * privilege text are loaded by the two-argument constructor.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.NetBar;
import com.lormenia.qwb.model.Special;
import com.lormenia.qwb.utils.DateUtils;
import com.lormenia.qwb.utils.ImageUtils;
import com.lormenia.qwb.utils.Logger;
import com.lormenia.qwb.utils.NumberUtils;
import com.lormenia.qwb.utils.ScreenUtils;

public class NetBarAdapter extends ItemListAdapter<NetBar> {

	/**
	 * Image style string built from the measured logo size; rewritten whenever a new row is
	 * inflated and read by every bind.
	 */
	String imageSize;
	private boolean showFullAddress = false;
	private int scoreVisibility = View.VISIBLE;
	/**
	 * Set only by the two-argument constructor, each with its bounds already applied.
	 */
	private Drawable hoursIcon, gameIcon, rechargeIcon, othersIcon;

	public NetBarAdapter(Context context) {
		super(context);
	}

	public NetBarAdapter(Context context, boolean useQuery) {
		super(context);
		gameIcon = resources.getDrawable(R.drawable.ic_special_game);
		// setCompoundDrawables only draws drawables whose bounds were set beforehand, so each icon
		// gets bounds equal to its minimum size.
		gameIcon.setBounds(0, 0, gameIcon.getMinimumWidth(), gameIcon.getMinimumHeight());
		hoursIcon = resources.getDrawable(R.drawable.ic_special_hours);
		hoursIcon.setBounds(0, 0, hoursIcon.getMinimumWidth(), hoursIcon.getMinimumHeight());
		othersIcon = resources.getDrawable(R.drawable.ic_special_others);
		othersIcon.setBounds(0, 0, othersIcon.getMinimumWidth(), othersIcon.getMinimumHeight());
		rechargeIcon = resources.getDrawable(R.drawable.ic_special_recharge);
		rechargeIcon.setBounds(0, 0, rechargeIcon.getMinimumWidth(), rechargeIcon.getMinimumHeight());
	}

	/**
	 * 应用网吧优惠
	 */
	private void applySpecial(TextView s, Special item) {
		// Sets the title, then picks the left icon by ptype: "1" recharge, "2" hours, "3" game,
		// "4" others. Any other ptype leaves whatever left drawable the TextView already had.
		s.setText(item.title);
		switch (item.ptype) {
		case "1":
			s.setCompoundDrawables(rechargeIcon, null, null, null);
			break;
		case "2":
			s.setCompoundDrawables(hoursIcon, null, null, null);
			break;
		case "3":
			s.setCompoundDrawables(gameIcon, null, null, null);
			break;
		case "4":
			s.setCompoundDrawables(othersIcon, null, null, null);
			break;

		default:
			break;
		}
	}

	/**
	 * The value goes straight to setVisibility on the rating score view of each row bound
	 * afterwards, so pass View.VISIBLE, INVISIBLE or GONE.
	 */
	public void setScoreVisibility(int visibility){//设置星级评分的显示与隐藏
		scoreVisibility = visibility;
	}
	/**
	 * When true, rows show city, district and street joined together; otherwise they show only the
	 * street, or the address if the street is empty.
	 */
	public void setShowFullAddress(boolean show) {
		showFullAddress = show;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetBarViewHolder viewholder = null;
		if (convertView == null) {
			viewholder = new NetBarViewHolder();
			convertView = inflater.inflate(R.layout.listitem_net_bar, parent, false);
			viewholder.logo = (ImageView) convertView.findViewById(R.id.logo);
			// 测量图片的宽高，用于请求对应尺寸的图片
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			// Measuring with UNSPECIFIED specs gives the size the layout itself asks for the logo,
			// without limits from the parent.
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			viewholder.logo.measure(w, h);
			int width = viewholder.logo.getMeasuredWidth();
			int height = viewholder.logo.getMeasuredHeight();
			// Logos up to 200 px wide are requested at double size. A 100 x 80 px view asks for
			// 200 and 160, while a 240 x 180 px view asks for 240 and 180.
			if (width > 200) {
				imageSize = resources.getString(R.string.image_style_1, width, height);
			} else {
				imageSize = resources.getString(R.string.image_style_1, width * 2, height * 2);
			}

			viewholder.name = (TextView) convertView.findViewById(R.id.name);
			viewholder.topBadge = (ImageView) convertView.findViewById(R.id.isHighlight);
			viewholder.location = (TextView) convertView.findViewById(R.id.location);
			viewholder.distance = (TextView) convertView.findViewById(R.id.distance);
			viewholder.ratingScore = (TextView) convertView.findViewById(R.id.tv_ratingbar_score);
			viewholder.orderCount = (TextView) convertView.findViewById(R.id.tv_order);
			viewholder.wxPayIcon = (ImageView) convertView.findViewById(R.id.wx_pay);
			viewholder.divider = convertView.findViewById(R.id.divider);
			viewholder.specialLayout = (LinearLayout) convertView.findViewById(R.id.ll_special);
			viewholder.special1 = (TextView) convertView.findViewById(R.id.tv_special_1);
			viewholder.special2 = (TextView) convertView.findViewById(R.id.tv_special_2);
			viewholder.allHerosIcon = (ImageView) convertView.findViewById(R.id.iv_all_heros);
			convertView.setTag(viewholder);
		} else {
			viewholder = (NetBarViewHolder) convertView.getTag();
		}
		NetBar item = getItem(position);

		/**
		 * 设置图片
		 */

		viewholder.logo.setImageDrawable(null);
		// Clears the previous logo and shows the loading placeholder first, so a recycled row does
		// not show another bar's logo while the new one loads.
		viewholder.logo.setImageBitmap(null);
		viewholder.logo.setImageResource(R.drawable.ic_default_loading);

		viewholder.logo.setTag(position);
		// The tag was just set to position, so both getItem calls return item. The load therefore
		// runs whenever logoUrl_s is non-empty; an empty URL leaves the placeholder.
		if (!TextUtils.isEmpty(getItem((Integer) viewholder.logo.getTag()).logoUrl_s)
				&& getItem((Integer) viewholder.logo.getTag()).logoUrl_s.equals(item.logoUrl_s)) {
			ImageUtils.displayImage(imageLoader, getItem(position).logoUrl_s, viewholder.logo, imageSize);
			viewholder.logo.setTag(position);
		}

		viewholder.name.setText(item.name);
		// isTop and isHighlight are independent: one toggles the badge, the other the name color.
		if (item.isTop == 1 ) {
			viewholder.topBadge.setVisibility(View.VISIBLE);
		} else {
			viewholder.topBadge.setVisibility(View.GONE);
		}
		
		if (item.isHighlight == 1) {
			viewholder.name.setTextColor(0xffff6734);
		} else {
			viewholder.name.setTextColor(0xff222222);
		}

		float d = NumberUtils.parseFloatSafe(item.distance);

		viewholder.distance.setText(DateUtils.formatDistance(d));
		// 设置是否是全皮肤图标
		viewholder.allHerosIcon.setVisibility("1".equals(item.all_heroes_skin) ? View.VISIBLE : View.GONE);
		// Either payment flag shows the pay icon and narrows the name to 145 dp to make room for
		// it; with neither flag, the name may use 222 dp.
		if ("1".equals(item.payWechat)||"1".equals(item.online_pay)) {
			viewholder.wxPayIcon.setVisibility(View.VISIBLE);
			viewholder.name.setMaxWidth(ScreenUtils.dip2px(context, 145));
		} else {
			viewholder.name.setMaxWidth(ScreenUtils.dip2px(context, 222));
			viewholder.wxPayIcon.setVisibility(View.GONE);
		}
		// Visibility comes from the adapter-wide setter, not from the item.
		try {
			viewholder.ratingScore.setVisibility(scoreVisibility);//设置星级评分的显示与隐藏
		} catch (Exception e) {
			Logger.logError(e.toString());
		}
		// The count is rendered as HTML so that only the number is colored, followed by the unit
		// character.
		viewholder.orderCount.setText(Html.fromHtml("<font color=\"#ff6734\">" + item.orderNum + "</font>" + "单"));
		if (showFullAddress)
			viewholder.location.setText(item.city + item.district + item.street);
		else
			viewholder.location.setText(TextUtils.isEmpty(item.street) ? item.address : item.street);
		// 处理优惠
		if (item.privilege == null || item.privilege.size() == 0) {
			// With no privileges, both the divider and the whole privilege block are hidden.
			viewholder.divider.setVisibility(View.GONE);
			viewholder.specialLayout.setVisibility(View.GONE);
		} else {
			viewholder.divider.setVisibility(View.VISIBLE);
			viewholder.specialLayout.setVisibility(View.VISIBLE);
			// At most two privileges are shown. With three, items 0 and 1 fill the two lines and
			// item 2 is not displayed.
			if (item.privilege.size() != 1) {
				viewholder.special2.setVisibility(View.VISIBLE);
				applySpecial(viewholder.special2, item.privilege.get(1));
			} else {
				viewholder.special2.setVisibility(View.GONE);
			}
			applySpecial(viewholder.special1, item.privilege.get(0));
		}

		return convertView;
	}

}
