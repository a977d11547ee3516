/*
 * setTotalSize resets the selection to the first dot and setSelect moves it; both redraw, and
 * onDraw lays the dots out in one row centred horizontally.
 */
package com.jalnera.door.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot a page, the selected one white, the others grey.
 */
public class ViewPagerChangeIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTotalSize;
    private int mSelect;

    public ViewPagerChangeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalSize(int totalSize) {
        mTotalSize = totalSize;
        mSelect = 0;
        invalidate();
    }

    public void setSelect(int select) {
        mSelect = select;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        // Dots have radius height/4 with centres 4 radii apart, so the row spans (4n−2) radii;
        // example: height 20, width 200, 3 dots gives radius 5, a row of 50, and centres at 80,
        // 100 and 120.
        float start = (getWidth() - (mTotalSize * 4 - 2) * radius) / 2 + radius;
        for (int i = 0; i < mTotalSize; i++) {
            mPaint.setColor(i == mSelect ? 0xFFFFFFFF : 0xFF9E9E9E);
            canvas.drawCircle(start + i * 4 * radius, getHeight() / 2f, radius, mPaint);
        }
    }
}
