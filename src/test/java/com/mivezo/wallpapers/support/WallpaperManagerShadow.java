/*
 * Records the stream given to WallpaperManager.setStream as a byte array in a static field. While
 * the static flag is set, it throws IOException instead, like a device that refuses the wallpaper.
 */
package com.mivezo.wallpapers.support;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes the place of Robolectric's wallpaper manager shadow, which fails to load on SDK 35 as it
 * names a class of SDK 36. Keeps the bytes of the last wallpaper set, or fails the set when told
 * to, as a device may.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    /**
     * Both fields are static, so they outlive a single call. Readers compare the bytes right after
     * a set.
     */
    static byte[] wallpaper;
    static boolean failing;

    @Implementation
    protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        if (failing) {
            throw new IOException("wallpaper refused");
        }
        wallpaper = WallpaperShareTest.read(stream);
        // Returns a fixed id of 1 whatever the which flags are.
        return 1;
    }
}
