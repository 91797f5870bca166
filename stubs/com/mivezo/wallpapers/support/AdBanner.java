/*
 * Hides the given layout, if any, and loads no ad.
 */
package com.mivezo.wallpapers.support;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivezo.wallpapers.gtdev.ads.AdUnits;

/**
 * Stand-in for the ad network, which is not part of this build: it leaves the ad slot empty.
 */
public final class AdBanner {
    public static void load(Activity activity, LinearLayout adLayout) {
        load(activity, adLayout, AdUnits.contentBanner);
    }

    public static void load(Activity activity, LinearLayout adLayout, String adUnit) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
