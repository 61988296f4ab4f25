/*
 * Feeds a RecyclerView grid of competition videos from its own list. The list only grows through
 * addData and only empties through clear, and each is followed by a full refresh. Each bind fills
 * a listitem_special cell and installs a click handler that reports the bound video and position
 * to the optional listener.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.R;
import com.lormenia.qwb.model.VideoAndDataListDataBean;
import com.lormenia.qwb.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The video grid of a competition: cover and name per cell; a tap goes to the item click
 * listener with the cell's position.
 */
public class CompetitionVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(VideoAndDataListDataBean video, int position);
    }

    private final LayoutInflater inflater;
    private final List<VideoAndDataListDataBean> items = new ArrayList<>();
    /**
     * May stay null, in which case taps are ignored. It is read at tap time, so setting it after
     * binding still takes effect.
     */
    private OnItemClickListener listener;

    public CompetitionVideoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        // A full notifyDataSetChanged rebinds every cell, which also refreshes the positions
        // captured by the click handlers.
        notifyDataSetChanged();
    }

    /** Appends the videos; null adds nothing. */
    public void addData(List<VideoAndDataListDataBean> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // cell; child views are looked up by id on every bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.listitem_special, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VideoAndDataListDataBean video = items.get(position);
        ImageLoaderUtils.displayImage(ImageLoader.getInstance(), video.logo, (ImageView) holder.itemView.findViewById(R.id.iv_logo));
        ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(video.name);
        // Replaces any handler left on a recycled cell; the video and position it reports are
        // those of this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(video, position);
                }
            }
        });
    }
}
