/*
 * Static helpers that classify and label the links the web page screen routes.
 * getThirdPartyPackage maps a few web hosts to the app that owns them, and FeatureFlags uses it to
 * address the view intent. isWebUrl decides which schemes count as web links, and the display
 * helpers turn a link into a short label. normalize cleans telephone links before they are handed
 * on.
 */
package com.mivezo.wallpapers.support;

import android.net.Uri;

/**
 * Sorts and names the links that the web page screen routes.
 */
public final class UriUtils {

    /** The app that opens a web link of its own, such as a Play Store or YouTube page; else null. */
    static String getThirdPartyPackage(Uri uri) {
        String host = uri.getHost();
        // A non-web scheme or a link without a host never maps to an app.
        if (!isWebUrl(uri) || host == null) {
            return null;
        }
        if (host.equals("play.google.com")) {
            return "com.android.vending";
        }
        // The leading dot matters: "m.youtube.com" matches, while "notyoutube.com" does not.
        if (host.equals("youtu.be") || host.equals("youtube.com") || host.endsWith(".youtube.com")) {
            return "com.google.android.youtube";
        }
        return null;
    }

    public static boolean isThirdPartyLink(Uri uri) {
        return getThirdPartyPackage(uri) != null;
    }

    /** http, https and file links stay in the WebView. */
    public static boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme);
    }

    /** The host of a link, or the whole link when it has none. */
    public static String getDisplayName(Uri uri) {
        return uri.getHost() != null ? uri.getHost() : uri.toString();
    }

    public static String formatDisplayName(String name) {
        return name.startsWith("www.") ? name.substring(4) : name;
    }

    /** A tel: link's number without spaces; other links stay as they are. */
    public static Uri normalize(Uri uri) {
        if ("tel".equals(uri.getScheme())) {
            // getSchemeSpecificPart decodes escapes first, so "tel:555%20123" becomes "555 123"
            // and then "tel:555123".
            return Uri.parse("tel:" + uri.getSchemeSpecificPart().replace(" ", ""));
        }
        return uri;
    }
}
