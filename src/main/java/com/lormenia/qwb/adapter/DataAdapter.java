/*
 * Base for adapters that keep their rows in an ArrayList and append pages through addItems;
 * subclasses supply only getView.
 */
package com.lormenia.qwb.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of rows kept in items. Adding or clearing rows refreshes the list.
 */
public abstract class DataAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids do not stay stable across a clear or an insert.
        return position;
    }

    public List<T> getItems() {
        // Returns the live list; changing it directly does not refresh the view until
        // notifyDataSetChanged is called.
        return items;
    }

    /**
     * Appends the rows; null adds nothing.
     */
    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
