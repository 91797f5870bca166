/*
 * Glide target that sets a decoded bitmap on an ImageView only while the view's tag still equals
 * the asset path it was made for. The caller tags the view with the path before loading. A
 * recycled or reused view retagged with another path makes this delivery a no-op. After a
 * successful set the tag is cleared and the drawable is kept in loaded, which ImageLoader reads to
 * return an image delivered synchronously.
 */
package com.mivezo.wallpapers.support;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Puts a loaded image on its view, unless the view has moved on to another path.
 */
public class ImageLoadCallback extends SimpleTarget<Bitmap> {
    private final ImageView view;
    private final String assetPath;
    /** The image put on the view, once it is there. */
    BitmapDrawable loaded;

    public ImageLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        // A view whose tag is another path, or null after an earlier delivery, is left untouched,
        // so a second delivery for the same path is ignored too.
        if (assetPath.equals(view.getTag())) {
            loaded = new BitmapDrawable(view.getResources(), bitmap);
            view.setImageDrawable(loaded);
            // Clearing the tag marks the view as served; the tests check for a null tag to detect
            // delivery.
            view.setTag(null);
        }
    }
}
