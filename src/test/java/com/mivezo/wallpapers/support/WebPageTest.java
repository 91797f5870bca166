/*
 * Before each test, opens the custom page activity with an empty intent and keeps its controller,
 * WebView and the WebViewClient installed on that WebView. Tests then call the client's callbacks
 * directly, as the WebView would. open can be called again with an intent or saved state, which
 * replaces all four fields. The tests cover which page loads first, how tapped links are routed by
 * scheme and host, the toasts shown when no app takes a link, the refresh indicator, load errors,
 * back navigation, downloads, geolocation, and the start screen's store entry.
 */
package com.mivezo.wallpapers.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The web page screen and the store link.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Asset folder of the pages. With no extra or saved state, index.html in this folder is
     * loaded.
     */
    static final String PAGES = "file:///android_asset/Custompage_1599476731_21dc78ba16/";
    /**
     * Extra naming a page under PAGES. For example, /contact.html loads PAGES + contact.html,
     * without a doubled slash.
     */
    static final String NAVIGATION_PAGE = "com.mivezo.wallpapers.gtdev.NAVIGATION_PAGE";

    Application app;
    ActivityController<Custompage_1599476731_21dc78ba16> controller;
    Custompage_1599476731_21dc78ba16 page;
    WebView webView;
    WebViewClient client;

    @Before
    public void open() {
        app = RuntimeEnvironment.getApplication();
        open(new Intent(), null);
    }

    void open(Intent intent, Bundle state) {
        controller = Robolectric.buildActivity(Custompage_1599476731_21dc78ba16.class, intent);
        controller = state == null ? controller.setup() : controller.setup(state);
        // Idles the main looper so that loads posted during setup happen before the loaded URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        page = controller.get();
        webView = page.findViewById(R.id.webView1);
        // Taken from the WebView shadow after setup, so it is the client the activity installed.
        client = shadowOf(webView).getWebViewClient();
    }

    /** Routes a tapped link; true when the WebView is kept from loading it. */
    boolean tap(String url) {
        // A false result means the WebView loads the link itself.
        return client.shouldOverrideUrlLoading(webView, url);
    }

    void addActivityFor(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.viewer";
        info.activityInfo.name = "Viewer";
        // Gives the intent a fake resolving activity, which matters once activity checks are on.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void loadsTheConfiguredPageOrTheNavigationPageOrTheSavedOne() {
        assertEquals(PAGES + "index.html", shadowOf(webView).getLastLoadedUrl());

        open(new Intent().putExtra(NAVIGATION_PAGE, "/contact.html"), null);
        assertEquals(PAGES + "contact.html", shadowOf(webView).getLastLoadedUrl());

        // Puts contact.html in the WebView history so the saved state has a page to restore.
        // Reopening with that bundle shows contact.html even though the new intent carries no
        // extra.
        shadowOf(webView).pushEntryToHistory(PAGES + "contact.html");
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        open(new Intent(), state);
        assertEquals(PAGES + "contact.html", webView.getUrl());
    }

    @Test
    public void linksGoWhereTheirSchemeSays() {
        // Spaces are removed from the number: "+1 555 0100" dials tel:+15550100.
        assertTrue(tap("tel:+1 555 0100"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100", dial.getDataString());

        for (String link : new String[] {"mailto:support@example.com?subject=Hi there", "geo:0,0?q=Paris",
                "market://details?id=com.mivezo.wallpapers.gtdev", "vnd.youtube:abc", "spotify:track:1"}) {
            assertTrue(link, tap(link));
            Intent view = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // These schemes go out as ACTION_VIEW with spaces encoded, so "subject=Hi there"
            // becomes subject=Hi%20there.
            assertEquals(link.replace(" ", "%20"), view.getDataString());
        }

        String store = "https://play.google.com/store/apps/details?id=com.mivezo.wallpapers.gtdev";
        assertTrue(tap(store));
        // This app's https store page is sent to the store app's package. The local name hides the
        // app field.
        Intent app = shadowOf(page).getNextStartedActivity();
        assertEquals(store, app.getDataString());
        assertEquals("com.android.vending", app.getPackage());
        // Short video links also go to a fixed app package.
        assertTrue(tap("https://youtu.be/abc"));
        assertEquals("com.google.android.youtube", shadowOf(page).getNextStartedActivity().getPackage());

        // Other web links and local pages return false and stay in the WebView.
        assertFalse(tap("https://www.example.com/"));
        assertFalse(tap(PAGES + "contact.html"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aLinkThatNoAppTakesShowsItsToast() {
        // With activity checks on, none of these intents resolves, so each tap shows a toast
        // instead.
        shadowOf(app).checkActivities(true);
        // For the last case, the failed_to_open_url string is formatted with the link's host.
        String[][] cases = {
                {"tel:123", app.getString(R.string.dialer_not_available)},
                {"mailto:a@example.com", app.getString(R.string.no_email_clients_configured)},
                {"geo:0,0", app.getString(R.string.no_app_found_to_open_map_location)},
                {"market://details?id=x", app.getString(R.string.no_app_found_to_open_market_link)},
                {"vnd.youtube:abc", app.getString(R.string.no_app_found_to_open_url)},
                {"spotify:track:1", app.getString(R.string.no_app_found_to_open_url)},
                {"https://www.youtube.com/watch?v=abc", app.getString(R.string.failed_to_open_url, "www.youtube.com")}};
        for (String[] link : cases) {
            assertTrue(link[0], tap(link[0]));
            assertEquals(link[0], link[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndReloadsTheRequestedPage() {
        assertTrue(page.refreshMenuItem != null);
        // Page start expands the refresh item's action view, and page finish collapses it.
        client.onPageStarted(webView, PAGES + "contact.html", null);
        assertTrue(page.refreshMenuItem.isActionViewExpanded());
        client.onPageFinished(webView, PAGES + "contact.html");
        assertFalse(page.refreshMenuItem.isActionViewExpanded());

        // After about:blank is loaded directly, refresh reloads the page last started,
        // contact.html.
        webView.loadUrl("about:blank");
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertEquals(PAGES + "contact.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aFailedPageShowsABlankPageAndTheRetryDialog() {
        client.onPageStarted(webView, PAGES + "contact.html", null);
        // An error on a subresource, here an image, is ignored. Only an error on the page being
        // loaded counts.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "failed", PAGES + "image.png");
        assertNull(ShadowDialog.getLatestDialog());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "failed", PAGES + "contact.html");
        // The failed page is replaced by about:blank, and history is cleared once that blank load
        // finishes.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        client.onPageStarted(webView, "about:blank", null);
        client.onPageFinished(webView, "about:blank");
        assertTrue(shadowOf(webView).wasClearHistoryCalled());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Retry reloads the failed page's URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAGES + "contact.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backStepsThroughThePageHistoryFirst() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        // Back is consumed and steps back in the WebView while it can go back.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(false);
        // With no history, back is not routed to the WebView, so the goBack count stays 1.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        shadowOf(webView).setCanGoBack(true);
        // After the render process is gone, back skips the WebView even though it reports it can
        // go back.
        client.onRenderProcessGone(webView, null);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void aDownloadGoesToAViewerAndGeolocationIsRefused() {
        // The download's URL and MIME type are handed on in a view intent.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://www.example.com/a.pdf", "agent", "", "application/pdf", 10);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.parse("https://www.example.com/a.pdf"), view.getData());
        assertEquals("application/pdf", view.getType());

        // A one-slot array lets the anonymous callback record its answer. Null would mean it was
        // never invoked.
        Boolean[] allowed = {null};
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        assertEquals(Boolean.FALSE, allowed[0]);
    }

    @Test
    public void storeEntryOpensTheMarketLinkOrElseItsWebPage() {
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = start.findViewById(R.id.list);
        // Position and id 5 are the sixth and last entry.
        list.performItemClick(null, 5, 5);
        assertEquals("market://details?id=com.mivezo.wallpapers.gtdev", shadowOf(start).getNextStartedActivity().getDataString());

        // From here on nothing resolves, so the market link fails with a toast. The http page is
        // tried only once an activity is registered for it.
        shadowOf(app).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.mivezo.wallpapers.gtdev";
        list.performItemClick(null, 5, 5);
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());

        addActivityFor(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        list.performItemClick(null, 5, 5);
        assertEquals(web, shadowOf(start).getNextStartedActivity().getDataString());
    }
}
