/*
 * Resolves the context-derived helpers once in its constructor and adds whole-list replacement and
 * removal on top of DataAdapter's items.
 */
package com.lormenia.qwb.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormenia.qwb.utils.PrefsHelper;

import java.util.List;

/**
 * Base of the list adapters: gives subclasses the context, its resources, an inflater, the shared
 * image loader and the default preferences. Every change to the rows refreshes the list.
 */
public abstract class ItemListAdapter<T> extends DataAdapter<T> {

    protected Context context;
    protected Resources resources;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader;
    protected PrefsHelper prefs;

    public ItemListAdapter(Context context) {
        this.context = context;
        resources = context.getResources();
        inflater = LayoutInflater.from(context);
        // The loader is a process-wide singleton, so every adapter shares its cache and
        // configuration.
        imageLoader = ImageLoader.getInstance();
        prefs = new PrefsHelper(context);
    }

    /**
     * Replaces all rows; null leaves the list empty.
     */
    public void setData(List<T> list) {
        // Old rows are dropped before addItems runs, so the result holds only the new list's items
        // and never a merge with the old ones.
        items.clear();
        addItems(list);
    }

    /**
     * Removes the first element equal to item; an item that is not present leaves the list
     * unchanged, but the list is still refreshed.
     */
    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * An index outside 0 to size-1 throws before the refresh is reached.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
}
