/*
 * An activity that shows a single web page in a WebView. onCreate sets up JavaScript, storage,
 * zoom and cookies, then loads an asset path passed in the launch intent, or else the saved state,
 * or else a URL from string resources. PageChromeClient answers storage-quota and geolocation
 * prompts, keeping a pending geolocation callback until onRequestPermissionsResult settles it.
 * PageViewClient routes each link by scheme, either to another app or back to the WebView. The
 * clients share pendingUrl (used by Refresh and the retry dialog), isLoading and refreshMenuItem
 * (the expanded refresh action) and isResumed (gates the error dialog); webView is nulled if its
 * render process dies, so later uses check it first.
 */
package com.mivezo.wallpapers.support;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivezo.wallpapers.gtdev.ads.AdUnits;

import java.lang.reflect.InvocationTargetException;

public class Custompage_1599476731_21dc78ba16 extends AndromoActivity
{
	/**
	 * onCreate replaces this with ConfigLoader's window color only while it still holds white.
	 */
	int windowColor = Color.WHITE;
	WebView webView;
	MenuItem refreshMenuItem;
	/**
	 * onPageStarted sets this for every URL except about:blank, so the blank page that replaces a
	 * failed load never overwrites the URL that Refresh and Retry reload.
	 */
	private String pendingUrl;					// the url of the page last requested
	/**
	 * True between onResume and onPause; handleLoadError shows its dialog only while this holds.
	 */
	private boolean isResumed;
	private int placeholder = View.NO_ID;

	/**
	 * When true, handleUrl skips the dedicated sms/smsto branch, so those schemes reach the
	 * generic external-open branch instead.
	 */
	private boolean openUnknownSchemesExternally = true;

	private boolean isLoading = false;
	/**
	 * When false, onCreate leaves WebView geolocation off and every page prompt is denied at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives the five zoom and viewport settings applied in onCreate.
	 */
	private boolean zoomEnabled = true;

	/**
	 * Holds a page's geolocation request while the runtime permission flow runs;
	 * onRequestPermissionsResult answers it and then clears both fields.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;
	/**
	 * Requested with request code 1, the only code onRequestPermissionsResult handles itself.
	 */
	private static String[] locationPermissions = new String[] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * Calls a public no-argument WebView method by name through reflection; a missing method or an
	 * exception thrown inside it is swallowed, and nothing is called once webView is null.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void callWebViewMethod(String methodName) {
		if (this.webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(this.webView);
			} catch (NoSuchMethodException e) {
				// ignore
			} catch (IllegalAccessException e) {
				// ignore
			} catch (InvocationTargetException e) {
				// ignore
			}
		}
	}

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage_1599476731_21dc78ba16_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() { 
		return "Custom Page";	
	}
   
    /**
     * Does this activity have a tool bar?
     * @return true if so
     */
	protected boolean isToolbarEnabled() {
		return true;
	}
   
	/**
	 * Is activity used as a [container for] details from the previous activity?
	 * @return true if a details activity, false otherwise
	 */
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Set the content view for the activity
	 */
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	/**
	 * List of this activities parents.
	 * This is used to build the parent links in the toolbar.
	 */
	@Override
	public String[] getParentClassNamesArray() {
		// The parent class names come from a resource array; isParentReachable below delegates to
		// a single static NavigationChecker shared by all instances.
		String[] navigationHierarchy = getResources().getStringArray(R.array.activity_000_classes);
		return navigationHierarchy;
	}

	private static AndromoActivity.NavigationChecker activityHelper = new AndromoActivity.NavigationChecker();
	@Override
	protected boolean isParentReachable() {
		return activityHelper.isReachable(this, "material");
	}

	/** Called when the activity is first created. */
    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		if (this.windowColor == Color.WHITE) {
			this.windowColor = ConfigLoader.getWindowColor(this);
		}

        setToolbarTitle(R.string.Custompage_1599476731_21dc78ba16_activity_title);

		// Initialize CookieSyncManager - required in early API versions for cookie support
		CookieSyncManager.createInstance(this);

		// Both clients are attached before the first loadUrl at the end of onCreate, so the first
		// page's start, finish and error callbacks reach them.
		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new PageChromeClient());

		if (this.geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageViewClient());

      webView.getSettings().setJavaScriptEnabled(true);
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

      webView.getSettings().setLightTouchEnabled(true);

      webView.getSettings().setDatabaseEnabled(true);
      // The database path is built from the package name, giving /data/data/<package>/databases/.
      webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
      webView.getSettings().setDomStorageEnabled(true);

	  // Mixed-content mode and per-WebView third-party cookie acceptance exist only from Lollipop,
	  // hence the version check.
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		  // By default, we only allow secure content - the following relaxes this to allow insecure content in the way a modern browser does
		  webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		  CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
	  }

	  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
      }

		webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
		// Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(this.zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
		webView.getSettings().setUseWideViewPort(this.zoomEnabled);

		// A download is handed to any app that handles ACTION_VIEW for the URL and its MIME type;
		// if none exists, FeatureFlags.openUrl gets the bare URL.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimeType,
					long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimeType);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException ex) {
					FeatureFlags.openUrl(webView.getContext(), url);
				}
			}
		});
		
		// The extra is appended directly to the asset folder prefix with no separator, so an extra
		// of "/a.html" loads that file inside the folder; a null or empty extra means restore the
		// saved WebView state if there is a bundle, else load the URL from string resources.
		String urlToLoad = "";
		Intent intent = getIntent();
		if (intent != null) {
			urlToLoad = intent.getStringExtra("com.mivezo.wallpapers.gtdev.NAVIGATION_PAGE");
		}
		if (urlToLoad==null || urlToLoad.equals("")) {
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			} else {
				urlToLoad = getString(R.string.Custompage_1599476731_21dc78ba16_webview_content);
				webView.loadUrl(urlToLoad);
			}
		} else {
			urlToLoad = "file:///android_asset/Custompage_1599476731_21dc78ba16"+urlToLoad;			
			webView.loadUrl(urlToLoad);
		}

		// onDelayedAdLoad repeats this same banner load into contentAdLayout.
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdUnits.contentBanner);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		// The item is kept for the page callbacks; if a page began loading before the menu
		// existed, isLoading makes the item expand here.
		this.refreshMenuItem = menu.findItem(R.id.refresh); 

		if (this.isLoading) {
			showRefreshAction();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdUnits.contentBanner);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.refresh:
			if (this.webView != null) {
				// pendingUrl is loaded rather than calling reload(), because after an error the
				// view shows about:blank and reload() would only reload that blank page.
				if (this.pendingUrl != null) {
					this.webView.loadUrl(this.pendingUrl);
				} else  {
					this.webView.reload();
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; the activity handles it only when no earlier
		// page remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
            return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
      
		// The WebView and cookie syncing are paused here and resumed in onResume, by calling the
		// WebView methods of the same name through reflection.
		callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();

		isResumed = false;
	}

    @Override
	public void onResume() {
		super.onResume();  
      
		callWebViewMethod("onResume");
		// Process any postponed cookie actions
		CookieSyncManager.getInstance().startSync();

		isResumed = true;
	} 

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		boolean handled = false;

		// Only code 1 with a pending request is handled here. Empty grantResults (a cancelled
		// request) means denied, and one non-granted entry denies all: {GRANTED, DENIED} gives
		// false.
		if (requestCode == 1 && this.pendingGeoCallback != null && this.pendingGeoOrigin != null) {
			boolean granted = false;
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0) {
				granted = true;
				for (int resultCode : grantResults) {
					if (resultCode != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}

			// Let the page know the result
			this.pendingGeoCallback.invoke(this.pendingGeoOrigin, granted, false);

			// Clearing the pair keeps a later code-1 result from being delivered to an already
			// answered callback.
			this.pendingGeoCallback = null;
			this.pendingGeoOrigin = null;

			handled = true;
		}

		if (!handled) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

  @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The saved back/forward list is what onCreate restores when it is started with no
			// page extra.
			webView.saveState(outState);
		}
	}

	/**
	 * The refresh item is expanded while a page loads and collapsed again in onPageFinished.
	 */
	protected final void showRefreshAction() {
		if (this.refreshMenuItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(this.refreshMenuItem);
		}
	}

	@Override
	public void onDestroy() {   
		super.onDestroy();
	}

	final class PageChromeClient extends WebChromeClient {

		/**
		 * The quota granted is twice the page's estimate: an estimated 5 MB gives 10 MB.
		 */
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Double the estimated size
			quotaUpdater.updateQuota(estimatedSize*2);
		}

		/**
		 * If geolocation is disabled, the prompt is denied. If both location permissions are held,
		 * it is allowed and the third argument false keeps the answer from being remembered.
		 * Otherwise the callback is stored and permission is requested, with an explanation dialog
		 * first when the system asks for one.
		 */
		public void onGeolocationPermissionsShowPrompt(final String origin, GeolocationPermissions.Callback geoCallback)
		{
			if (geolocationEnabled) {
				// Both fine and coarse location must be granted; either one missing starts the
				// request flow.
				boolean locationPermissionsGranted = ((ContextCompat.checkSelfPermission(Custompage_1599476731_21dc78ba16.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
								(ContextCompat.checkSelfPermission(Custompage_1599476731_21dc78ba16.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED));
				if (locationPermissionsGranted) {
					geoCallback.invoke(origin, true, false);
				} else {
					pendingGeoCallback = geoCallback;
					pendingGeoOrigin = origin;

					// Ask for permission before granting request (this will result in onRequestPermissionsResult() being called)
					if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1599476731_21dc78ba16.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Custompage_1599476731_21dc78ba16.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case Dialog.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Custompage_1599476731_21dc78ba16.this, locationPermissions, 1);
                                        break;
                                    case Dialog.BUTTON_NEGATIVE:
                                        // User cancelled request
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        break;
                                    default:
                                        break;
                                }
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						// Both buttons share one listener that tells them apart by button id; OK
						// leads to onRequestPermissionsResult, and Cancel denies the page
						// directly.
						AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1599476731_21dc78ba16.this)
				    	.setMessage(message)
				    	.setPositiveButton(android.R.string.ok, listener)
				    	.setNegativeButton(android.R.string.cancel, listener);
						// Dismissing the dialog with Back or an outside tap also denies the page's
						// request.
						builder.setOnCancelListener(cancelListener);
						builder.create().show();
					} else {
						ActivityCompat.requestPermissions(Custompage_1599476731_21dc78ba16.this, locationPermissions, 1);
					}
				}
			} else {
				geoCallback.invoke(origin, false, false);
			}
		}
	}

	final class PageViewClient extends WebViewClient {
		/**
		 * Records the URL last handled or handed off, so the about:blank branch of handleUrl can
		 * replay it.
		 */
		String lastUrl = "";
      
		// Let's override all links as requested
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading anything.
			if ((url != null) && !url.equals("")) {
			return handleUrl(view, Uri.parse(url));
			} else {
				lastUrl = url;
				return true;
			}
		}

		@TargetApi(24)
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
			// The API 24 variant feeds the request's URL into the same handler as the string
			// variant.
			return handleUrl(view, request.getUrl());
		}

		/**
		 * True tells the WebView not to load the URL, because it was handed off or dropped; false
		 * lets the WebView load it. Checks run in order: third-party links, tel, sms/smsto (only
		 * with the flag off), mailto, geo, market, vnd.youtube, then the generic branch.
		 */
		private boolean handleUrl(WebView view, Uri url) {
			String scheme = url.getScheme();

			String originalUrl = url.toString();
			if (UriUtils.isThirdPartyLink(url)) {
				// Open supported 3rd party links
				if (!FeatureFlags.openThirdPartyLink(Custompage_1599476731_21dc78ba16.this, url)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayName(url)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = url.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// The tel URI is normalized before encoding and sent as ACTION_DIAL, which opens
				// the dialer with the number instead of placing the call.
				startIntentOrToast("android.intent.action.DIAL", UriEncoder.encode(UriUtils.normalize(url), 5432), R.string.dialer_not_available);
				return true;
			} else if (!openUnknownSchemesExternally && ("sms".equals(scheme) || "smsto".equals(scheme))){
				this.startExternalIntent(UriEncoder.encode(url, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntentOrToast("android.intent.action.VIEW", UriEncoder.encode(url, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntentOrToast("android.intent.action.VIEW", UriEncoder.encode(url, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntentOrToast("android.intent.action.VIEW", UriEncoder.encode(url, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntentOrToast("android.intent.action.VIEW", UriEncoder.encode(url, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (openUnknownSchemesExternally) {
				Uri actualUrl = null;
				String encodedUrl = null;
				try {
					if (UriUtils.isWebUrl(url)) {
						lastUrl = originalUrl;
						return false;
					}

					actualUrl = UriEncoder.toExternalUri(url);
					encodedUrl = actualUrl.toString();
					try {
						FeatureFlags.openUrl(view.getContext(), encodedUrl);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = encodedUrl;
					return true;
				} catch (Exception ignored) {
					if (UriUtils.isWebUrl(url)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayName(UriUtils.getDisplayName(url))), Toast.LENGTH_SHORT).show();
					} else if (actualUrl != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayName(actualUrl)), Toast.LENGTH_SHORT).show();
						lastUrl = encodedUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayName(url)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = originalUrl;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(originalUrl)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(originalUrl)) {
				// about:blank replays lastUrl: if its scheme is one the app hands off, handleUrl
				// runs on it again; otherwise the WebView loads it.
				Uri lastUri = Uri.parse(lastUrl);
				boolean validApp = false;
				if (lastUri != null) {
					String lastUriScheme = lastUri.getScheme();
					validApp = ("andromo".equals(lastUriScheme) || "tel".equals(lastUriScheme) ||
							"mailto".equals(lastUriScheme) || "geo".equals(lastUriScheme) ||
							"market".equals(lastUriScheme) || "vnd.youtube".equals(lastUriScheme) ||
							"sms".equals(lastUriScheme) || "smsto".equals(lastUriScheme));
				}
				if (validApp) {
					handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			} else {
				lastUrl = originalUrl;
				return false;
			}
		}

		private boolean startIntentOrToast(String action, Uri uri, int toastId) {
			// lastUrl is recorded before the launch, so even a failed launch is what a later
			// about:blank replays; a toastId of 0 suppresses the message.
			lastUrl = uri.toString();

			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (toastId != 0) {
					Toast.makeText(getApplicationContext(), toastId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		private boolean startExternalIntent(Uri uri, String action) {
			// The second argument is the URL scheme, passed on to
			// FeatureFlags.createExternalIntent; lastUrl is recorded before the launch as in
			// startIntentOrToast.
			lastUrl = uri.toString();

			try {
				Intent intent = FeatureFlags.createExternalIntent(uri, action);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the loading state begun in onPageStarted and collapses the refresh action.
			isLoading = false;
			if (refreshMenuItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
			}

			// Sync cookies
			CookieSyncManager.getInstance().sync();

			// Drop the blank error page from the history
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so the retry target survives the blank page that replaces a
			// failed load.
			if (!url.equals("about:blank")) {
				pendingUrl = url;
			}

			isLoading = true;
			showRefreshAction();
		}

		@Override
		public void onReceivedError(final WebView view,int errorCode,String description,String failingUrl) {
			// Both error callbacks go through handleLoadError with the failing URL.
			handleLoadError(view, failingUrl);
		}

		@TargetApi(24)
		@Override
		public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
			error.getErrorCode();
			handleLoadError(view, request.getUrl().toString());
		}

		@TargetApi(26)
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Returning true tells the system the crash is handled. The dead WebView is destroyed
			// and nulled, and the null checks in callWebViewMethod, Refresh, Back and
			// onSaveInstanceState then skip it.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		private void handleLoadError(final WebView view, String failingUrl) {
			// Only a failure of the page in pendingUrl reacts; sub-resource failures carry other
			// URLs and are ignored.
			if ((pendingUrl != null) && pendingUrl.equals(failingUrl)) {
				// Replace the error page with a blank one
				view.loadUrl("about:blank");

				// The dialog is shown only while the activity is resumed and not finishing. Retry
				// reloads pendingUrl, which still holds the failing URL because about:blank is
				// never stored.
				if (isResumed && !isFinishing()) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(Custompage_1599476731_21dc78ba16.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (pendingUrl != null) {
								view.loadUrl(pendingUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}

		@TargetApi(21)
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Passes every request to the default handling unchanged.
			return super.shouldInterceptRequest(view, url);
		}
	}
}
