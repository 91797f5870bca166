/*
 * Static switches for this build, plus helpers that open store, web and third-party links. The
 * market helpers try the given link, then fall back to the web link, then show a toast, so callers
 * never see ActivityNotFoundException from openMarketLink. openThirdPartyLink relies on UriUtils
 * to choose the app that owns a host. createExternalIntent picks the action for a scheme so that
 * message links compose rather than view.
 */
package com.mivezo.wallpapers.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * This build's switches (the Google Play store, wallpaper on) and the link helpers that follow
 * them.
 */
public final class FeatureFlags {
    /** This build names no custom store. */
    private static final String CUSTOM_STORE_URI = "";

    /**
     * Constant in this build; callers branching on it always take the wallpaper-enabled path.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    public static boolean isAmazonStore() {
        return false;
    }

    public static boolean usesCustomStore() {
        // True only when a custom store link is configured, which also decides whether
        // buildCustomStoreUri returns anything.
        return !CUSTOM_STORE_URI.isEmpty();
    }

    /** The package id of a "details?id=..." sublink, or "" when it names none. */
    public static String extractPackageName(String sublink) {
        String id = Uri.parse("market://" + sublink).getQueryParameter("id");
        return id != null ? id : "";
    }

    /** The custom store's link to the sublink's package, or "" when no custom store is set. */
    public static String buildCustomStoreUri(Context context, String sublink) {
        // The package id is appended directly to the custom link, so that link must end where an
        // id is expected.
        return CUSTOM_STORE_URI.isEmpty() ? "" : CUSTOM_STORE_URI + extractPackageName(sublink);
    }

    /** Opens the store link, or its web page when no app takes the link. */
    public static void openMarketLink(Context context, String uri, String webUri) {
        // Each step throws ActivityNotFoundException when no app handles the link, which moves on
        // to the next fallback.
        try {
            openUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            try {
                openUrl(context, webUri);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static void openUrl(Context context, String url) {
        // Throws ActivityNotFoundException when nothing handles the URL; openMarketLink depends on
        // that to fall back.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a web link in the app that it belongs to; false when that app is not there. */
    public static boolean openThirdPartyLink(Activity activity, Uri uri) {
        try {
            // For a link with no owning app, getThirdPartyPackage gives null and setPackage(null)
            // leaves the intent open to any handler, so this still returns true when one exists.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(UriUtils.getThirdPartyPackage(uri)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** An intent for another app; the sms and smsto schemes compose a message. */
    public static Intent createExternalIntent(Uri uri, String scheme) {
        // ACTION_SENDTO with an sms or smsto URI opens a compose screen addressed to that number,
        // whereas VIEW would only display it.
        if ("sms".equals(scheme) || "smsto".equals(scheme)) {
            return new Intent(Intent.ACTION_SENDTO, uri);
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }
}
