package com.jalnera.door.widget.viewpager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that goes round its pages without end. The owner's handler turns the pages: message 0
 * advances, message 1 only schedules the next turn; a finger on the pager holds them.
 */
public class InfiniteLoopViewPager extends MyViewPager {

    /** True while the owner shows the pager. */
    public static boolean isRun;
    /** True while a finger is down on the pager. */
    public static boolean isDown;

    private Handler mHandler;

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the adapter from the middle of its range, on its first page.
     */
    public void setInfinateAdapter(Handler handler, InfiniteLoopViewPagerAdapter adapter) {
        mHandler = handler;
        setAdapter(adapter);
        setCurrentItem(adapter.getCount() / 2 - adapter.getCount() / 2 % Math.max(adapter.getRealCount(), 1), false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                if (mHandler != null) {
                    mHandler.removeMessages(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
