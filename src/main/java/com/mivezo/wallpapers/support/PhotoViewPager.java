/*
 * ViewPager used from layout XML, through the only constructor given, with a package-visible
 * activeView field for holding one of its views.
 */
package com.mivezo.wallpapers.support;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
