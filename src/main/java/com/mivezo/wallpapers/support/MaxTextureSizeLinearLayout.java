/*
 * A LinearLayout that reads the largest bitmap width and height a hardware-accelerated canvas
 * accepts during its first draw. It stores them in the shared static fields of BitmapLimits and
 * then turns off its own drawing.
 */
package com.mivezo.wallpapers.support;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout with no background skips onDraw by default. This makes sure the first
        // draw reaches onDraw.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Record the hardware canvas limits once, then stop drawing
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && canvas.isHardwareAccelerated()) {
            BitmapLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
            BitmapLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
        }

        // Drawing is turned off even when the limits were not read, for example on a software
        // canvas, so a later hardware draw won't record them.
        setWillNotDraw(true);
    }

}
