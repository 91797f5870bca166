/*
 * Wallpaper helpers for screens that set one: a fixed preference for the set-as chooser, and a
 * check-then-launch pair for the system wallpaper picker. hasFallback resolves the same intent
 * that launchFallback starts, so callers should check it before launching.
 */
package com.mivezo.wallpapers.support;

import android.app.Activity;
import android.content.Intent;

/**
 * Wallpaper choices for the screens that set one.
 */
public final class WallpaperCompat {
    /**
     * Whether the set-as chooser is preferred to a direct set; consulted below API 9 only.
     */
    public static boolean isSetAsIntentPreferred() {
        return false;
    }

    /**
     * Whether the device has a wallpaper picker to fall back on when no app takes the chooser.
     */
    public static boolean hasFallback() {
        // Goes through the static application instance, so AndromoApplication.onCreate must
        // already have run, or getInstance returns null here.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    public static void launchFallback(Activity activity) {
        // Throws ActivityNotFoundException when hasFallback would have returned false.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
