/*
 * RecyclerView adapter that owns a copy of its items and binds each row through the three-argument
 * hook. That hook receives the item as well as the position. Each bind also attaches a tap handler
 * that reports the bound position to an optional listener.
 */
package com.dorsarex.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over mDataSource; a tap on an item reports its position.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface ItemClickListener {
        void onItemClickListener(int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataSource = new ArrayList<T>();
    private ItemClickListener mItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the entries, so the caller may go on changing its own list.
     */
    public void setDataSource(List<T> list) {
        // Passing the adapter's own list skips the clear, which would otherwise empty the source
        // before the copy. Null leaves the adapter empty.
        if (list != mDataSource) {
            mDataSource.clear();
            if (list != null) {
                mDataSource.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // A new click handler is set on every bind and captures the position at bind time. The
        // reported index is therefore the one from the last bind of that view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it can be set or replaced after
                // binding.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClickListener(position);
                }
            }
        });
        // Subclasses bind the row in this overload and get the item already looked up.
        onBindViewHolder(holder, mDataSource.get(position), position);
    }

    public abstract void onBindViewHolder(VH holder, T item, int position);

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }
}
