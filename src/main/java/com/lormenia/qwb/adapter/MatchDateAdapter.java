/*
 * Binds each net bar address of a match date to a listitem_special row and uses the logo view as
 * the selection mark. It exposes its backing list so callers can change selection flags directly.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.model.CompetitionDetail;

import java.util.List;

/**
 * The net bars of one match date: name and address, the chosen one marked. selectable says
 * whether a bar may be chosen on this date.
 */
public class MatchDateAdapter extends ItemListAdapter<CompetitionDetail.DataBean.MatchaddressBean.AddrBean> {

    /**
     * Stored for callers only; getView does not read it.
     */
    public boolean selectable;

    public MatchDateAdapter(Context context) {
        super(context);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * Returns the adapter's own list, not a copy, so flag changes made through it show after
     * notifyDataSetChanged.
     */
    public List<CompetitionDetail.DataBean.MatchaddressBean.AddrBean> getList() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_special, parent, false);
        }
        CompetitionDetail.DataBean.MatchaddressBean.AddrBean addr = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(addr.barname);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(addr.baraddress);
        // INVISIBLE rather than GONE keeps the mark's space in the row whether or not the bar is
        // selected.
        convertView.findViewById(R.id.iv_logo).setVisibility(addr.isSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
