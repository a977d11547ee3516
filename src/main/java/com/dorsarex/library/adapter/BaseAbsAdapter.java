/*
 * Holds the rows of a ListView-style adapter in an owned list. Count, item and id all read from
 * that list, and subclasses build the row views. The id of a row is simply its position.
 */
package com.dorsarex.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mDataSource; subclasses write getView.
 */
public abstract class BaseAbsAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataSource = new ArrayList<T>();

    public BaseAbsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the entries, so the caller may go on changing its own list.
     */
    public void setDataSource(List<T> list) {
        // When the adapter's own list is passed in, it is not cleared first, because clearing it
        // would also empty the source being copied. A null list leaves the adapter empty.
        if (list != mDataSource) {
            mDataSource.clear();
            if (list != null) {
                mDataSource.addAll(list);
            }
        }
        // Runs in every case, including the same-list case, so the view always redraws.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public T getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
