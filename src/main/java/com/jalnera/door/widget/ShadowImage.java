package com.jalnera.door.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that darkens while pressed: each changeDraw() turns the shade on or off.
 */
public class ShadowImage extends ImageView {

    private boolean isShadow;

    public ShadowImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeDraw() {
        isShadow = !isShadow;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isShadow) {
            canvas.drawColor(0x66000000);
        }
    }
}
