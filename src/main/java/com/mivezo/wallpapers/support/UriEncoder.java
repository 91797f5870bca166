/*
 * Turns a Uri into one that is safe to hand to another app by percent-encoding every character
 * outside a fixed allowed set. encode only forwards to toExternalUri and ignores its int argument.
 */
package com.mivezo.wallpapers.support;

import android.net.Uri;

/**
 * Gives a link as it is handed to another app: characters not valid in a URI are percent-encoded.
 */
public final class UriEncoder {
    /**
     * Reserved URI characters plus the percent sign pass through, so "a b" becomes "a%20b" while
     * an existing "%20" is not encoded a second time.
     */
    private static final String VALID_CHARACTERS = ":/?#[]@!$&'()*+,;=%-._~";

    /** The int that the callers pass has no meaning here. */
    public static Uri encode(Uri uri, int unused) {
        return toExternalUri(uri);
    }

    public static Uri toExternalUri(Uri uri) {
        return Uri.parse(Uri.encode(uri.toString(), VALID_CHARACTERS));
    }
}
