/*
 * Binds hot-sale deals to listitem_hot_sale rows. Both prices use the yuan string, the sold count
 * uses hot_sale_sold, and distance is shown as given.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.HotSale;

/**
 * Nearby hot-sale rows: net bar logo and name, deal name, deal price against the full price,
 * number sold and distance.
 */
public class HotSaleAdapter extends ItemListAdapter<HotSale> {

	public HotSaleAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_hot_sale, parent, false);
		}
		// Each field is set on every bind, so a recycled row carries nothing over from a previous
		// deal.
		HotSale hotSale = getItem(position);
		// The null is cast to DisplayImageOptions because a bare null would match more than one
		// displayImage overload; the logo then loads with the loader's configured default options.
		imageLoader.displayImage(hotSale.logo, (ImageView) convertView.findViewById(R.id.hot_sale_logo), (com.nostra13.universalimageloader.core.DisplayImageOptions) null);
		((TextView) convertView.findViewById(R.id.hot_sale_bar)).setText(hotSale.name);
		((TextView) convertView.findViewById(R.id.hot_sale_name)).setText(hotSale.hot_name);
		((TextView) convertView.findViewById(R.id.hot_sale_price)).setText(
				resources.getString(R.string.yuan, hotSale.hot_price));
		((TextView) convertView.findViewById(R.id.hot_sale_full_price)).setText(
				resources.getString(R.string.yuan, hotSale.price));
		((TextView) convertView.findViewById(R.id.hot_sale_sold)).setText(
				resources.getString(R.string.hot_sale_sold, hotSale.sale_num));
		((TextView) convertView.findViewById(R.id.hot_sale_distance)).setText(hotSale.distance);
		return convertView;
	}
}
