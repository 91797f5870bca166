/*
 * Process-wide loader that builds a Glide request for a file under the app's assets folder and
 * delivers it to an ImageLoadCallback. Sizes come from BitmapLimits at call time, so loads made
 * before the limits are recorded decode at full size and later ones are bounded. The return value
 * is non-null only when Glide answers from memory inside the call; otherwise the callback fills
 * the view later on the main thread.
 */
package com.mivezo.wallpapers.support;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Loads asset images through Glide, which decodes and caches them, within BitmapLimits once
 * those are known.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context context;

    private ImageLoader(Context context) {
        // The application context is held, so this long-lived singleton does not keep whichever
        // activity first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads asking at once cannot build two instances; later contexts
     * passed in are ignored.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Loads the asset into the callback. Glide hands an image it holds in memory to the callback
     * at once, inside this call: that image is returned, else null.
     */
    public BitmapDrawable loadImage(String assetPath, ImageLoadCallback callback) {
        // A zero bound means unknown and becomes SIZE_ORIGINAL; with limits of 120 by 200, atMost
        // keeps the decoded bitmap within 120 wide and 200 high.
        int width = BitmapLimits.maxBitmapWidth > 0 ? BitmapLimits.maxBitmapWidth : Target.SIZE_ORIGINAL;
        int height = BitmapLimits.maxBitmapHeight > 0 ? BitmapLimits.maxBitmapHeight : Target.SIZE_ORIGINAL;
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .atMost().override(width, height).into(callback);
        // Non-null only if onResourceReady already ran and the view's tag matched; a pending load
        // returns null here.
        return callback.loaded;
    }
}
