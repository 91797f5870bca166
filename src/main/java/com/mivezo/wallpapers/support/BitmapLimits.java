/*
 * Static bounds shared between the view that records them and ImageLoader, which treats zero as no
 * bound.
 */
package com.mivezo.wallpapers.support;

/**
 * The largest bitmap the hardware canvas draws, recorded by MaxTextureSizeLinearLayout; 0 until
 * known.
 */
public final class BitmapLimits {
    public static int maxBitmapWidth = 0;
    public static int maxBitmapHeight = 0;
}
