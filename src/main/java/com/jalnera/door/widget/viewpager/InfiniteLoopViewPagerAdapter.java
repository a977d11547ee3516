/*
 * Reports 1000 times the wrapped adapter's count and maps every position back with modulo, so the
 * pager can scroll far in either direction before it reaches an end; creating, destroying and view
 * matching all go to the wrapped adapter.
 */
package com.jalnera.door.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Repeats the pages of another adapter: position p shows page p % count.
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

    private static final int ROUNDS = 1000;

    private final PagerAdapter mAdapter;

    public InfiniteLoopViewPagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
    }

    public int getRealCount() {
        return mAdapter.getCount();
    }

    @Override
    public int getCount() {
        return getRealCount() * ROUNDS;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 real pages, position 1501 shows page 1501 % 3 = 1.
        return mAdapter.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }
}
