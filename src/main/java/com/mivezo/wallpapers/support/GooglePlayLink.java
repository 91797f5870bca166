/*
 * Opens a store page for the sublink string resource and picks the link form by store flag. On
 * Amazon it uses app and web links built from an extracted package name. On a custom store it uses
 * that store's URI. Otherwise it opens a Google Play market link with a web link as well.
 */
package com.mivezo.wallpapers.support;

import android.content.Context;
import android.widget.Toast;

public class GooglePlayLink {

    public void runIntent(Context context) {
        String sublink = context.getApplicationContext().getResources().
                getString(R.string.Googleplay_1599476731_a396be1666_sublink);

        if(FeatureFlags.isAmazonStore()) {
            String amazonId = FeatureFlags.extractPackageName(sublink);

            // An empty extracted name means no usable package was found, so the user is shown a
            // toast instead.
            if(amazonId.length() > 0) {
                FeatureFlags.openMarketLink(context, "amzn://apps/" + amazonId, "http://www.amazon.com/gp/mas/dl/" + amazonId);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if(FeatureFlags.usesCustomStore()) {
            String packageUri = FeatureFlags.buildCustomStoreUri(context, sublink);

            // A null or empty custom URI opens nothing and shows no message, unlike the Amazon
            // branch.
            if (packageUri != null && !packageUri.equals("")) {
                FeatureFlags.openMarketLink(context, packageUri, packageUri);
            }
        } else {
            String webUri = "http://play.google.com/store/";

            if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
                webUri = webUri + "apps/";
            } else if (sublink.startsWith("dev?")) {
                webUri = "https://play.google.com/store/apps/";
            }

            // The market URI is passed first and the web URI second.
            FeatureFlags.openMarketLink(context, "market://" + sublink, webUri + sublink);
        }
    }

}
