/*
 * Reads two values from resources: an integer index and the window color, resolved through
 * ContextCompat against the given context.
 */
package com.mivezo.wallpapers.support;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Configured values, read from the app's resources.
 */
public final class ConfigLoader {
    public static int loadIndex(Context context) {
        return context.getResources().getInteger(R.integer.configured_index);
    }

    public static int getWindowColor(Context context) {
        return ContextCompat.getColor(context, R.color.window_color);
    }
}
