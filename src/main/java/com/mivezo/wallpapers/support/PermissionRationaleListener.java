package com.mivezo.wallpapers.support;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Click listener for the permission rationale dialog.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    /**
     * The activity whose pendingAction becomes the request code.
     */
    final Photogallery_1599476724_985d2bdc75 gallery;

    /**
     * Construct OnClickListener for gallery Activity.
     * @param gallery Gallery Activity to target with dialog
     */
    PermissionRationaleListener(Photogallery_1599476724_985d2bdc75 gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // OK repeats the request with pendingAction as the request code, so the activity can
        // resume. Cancel does nothing, which drops the pending wallpaper.
        switch (button) {
            case DialogInterface.BUTTON_POSITIVE:
                // Request the storage write permission
                ActivityCompat.requestPermissions(gallery,
                                                  new String[] {
                                                          Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                  },
                                                  gallery.pendingAction);
                break;
            default:
                break;
        }
    }
}
