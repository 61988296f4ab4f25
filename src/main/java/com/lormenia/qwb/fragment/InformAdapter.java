/*
 * Shows a list of Inform rows, each with a title, a type label, a date and an unread marker, and
 * lets the owner swap in an edited item. getView inflates item_inform_fragment only when no view
 * can be recycled. It caches the four child views in an InformViewHolder stored as the view's tag
 * and refills them from getItem on every call. updateInform edits the inherited items list in
 * place and then refreshes the list.
 */
package com.lormenia.qwb.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormenia.qwb.R;
import com.lormenia.qwb.adapter.ItemListAdapter;
import com.lormenia.qwb.model.Inform;

class InformAdapter extends ItemListAdapter<Inform> {

    public InformAdapter(InformFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    final InformFragment fragment;

    /**
     * Puts the edited inform in place of the row with the same id; other rows stay.
     */
    void updateInform(Inform inform) {
        // The loop has no break, so every row sharing the id is replaced. A null id matches
        // nothing and leaves the list as it is.
        for (int i = 0; i < items.size(); i++) {
            if (inform.id != null && inform.id.equals(items.get(i).id)) {
                items.set(i, inform);
            }
        }
        // This runs even when no row matched, so the list always redraws.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views already carry their holder as a tag, so lookups happen once per view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_inform_fragment, null);
            InformViewHolder holder = new InformViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.newIconView = (ImageView) convertView.findViewById(R.id.iv_new);
            convertView.setTag(holder);
        }
        Inform data = getItem(position);
        InformViewHolder holder = (InformViewHolder) convertView.getTag();
        holder.titleView.setText(data.title);

        // Several codes share a label. Types 1 and 2 both show type_pay, and 5 and 6 both show
        // battle_god_order_pay. Codes outside 1 to 11 fall through to type_other.
        switch (data.type) {
            case 1:
            case 2:
                holder.typeView.setText(R.string.type_pay);
                break;
            case 3:
                holder.typeView.setText(R.string.type_order);
                break;
            case 4:
                holder.typeView.setText(R.string.type_coupon);
                break;
            case 5:
            case 6:
                holder.typeView.setText(R.string.battle_god_order_pay);
                break;
            case 7:
                holder.typeView.setText(R.string.type_system);
                break;
            case 8:
            	holder.typeView.setText(R.string.radio_appointment);
            	break;
            case 9:
            	holder.typeView.setText(R.string.mars);
            	break;
            case 10:
            	holder.typeView.setText(R.string.dynamics);
            	break;
            case 11:
                holder.typeView.setText(R.string.leave_word);
                break;
            default:
                holder.typeView.setText(R.string.type_other);
        }
        holder.dateView.setText(data.dete);
        // Both branches set visibility because a recycled view may still show the state of an
        // earlier row.
        if (data.isReaded) {
        	holder.newIconView.setVisibility(View.GONE);
        } else {
            holder.newIconView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
