/*
 * Shows a swipeable gallery of bundled asset photos, one PhotoViewerFragment per page, built from
 * parallel string arrays of file names, titles and captions. One captionState flag is shared by
 * all pages. It is restored from the saved bundle, pushed to pages as they scroll or are selected,
 * and flipped from the options menu. Setting a wallpaper first passes a storage-permission check.
 * It then either copies the asset into the public Pictures folder and offers it through an
 * ATTACH_DATA chooser, or streams it straight to WallpaperManager. A registered receiver shows a
 * toast when the wallpaper-changed broadcast arrives while a direct set is pending, and sharing
 * copies the asset to internal storage and sends a content URI from FileProviderWrapper.
 */
package com.mivezo.wallpapers.support;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivezo.wallpapers.gtdev.ads.AdUnits;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1599476729_a5b5021e90_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int pendingPosition = -1;

	/**
	 * When true, onCreate jumps to the page given by the launching intent's index_position extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Fixed at construction from FeatureFlags; gates the menu entries and every wallpaper path
	 * below.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	/**
	 * Static, so one checker serves every instance of this activity.
	 */
	private static NavigationChecker parentChecker = new NavigationChecker();
	/**
	 * Storage-permission request code; onRequestPermissionsResult matches on it to resume setting
	 * the wallpaper.
	 */
	private static final int REQ_SET_WALLPAPER = 2;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
	 * second one throws.
	 */
	private final BroadcastReceiver changeReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream call, and cleared on failure or when the
	 * change broadcast arrives, so wallpaper changes made elsewhere show no success toast.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Copied from REQ_SET_WALLPAPER in ensureStoragePermission and read later by the rationale
	 * dialog's request.
	 */
	private int permissionRequestCode;
	/**
	 * Caption visibility applied to every page; it survives recreation through the CaptionState
	 * bundle key.
	 */
	private boolean captionState = captionsEnabled;
	private ImageLoader imageLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1599476729_a5b5021e90_activity_title);
		if (savedInstanceState != null) {
			// A saved bundle overrides the default, and a missing key reads as true.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionState = captionsEnabled;
		}
		// The same loader instance is handed to each fragment that getItem creates.
		imageLoader = ImageLoader.getInstance(this);

		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(changeReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = (PhotoViewPager)findViewById(R.id.pager);
		// 16 dp converted to pixels for the screen density, e.g. 32 px at density 2.0.
		viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		// The scroll and select callbacks keep the captions of visible pages in step with
		// captionState.
		viewPager.setOnPageChangeListener(this);
		if (restorePosition) {
			Bundle extras = getIntent().getExtras();
			int indexPosition = -1;
			if (extras != null) {
				indexPosition = extras.getInt("index_position", -1);
			}
			// -1 means no extra was given, so the pager stays on page 0.
			if (indexPosition != -1) {
				viewPager.setCurrentItem(indexPosition, false);
			}
		}

		// Show the ad using the utility class
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdBanner.load(this, adLayout, AdUnits.contentBanner);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1599476729_a5b5021e90_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps the two unpinned detail styles to their pinned versions; any other style passes
		// through unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			resId = R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Show the ad using the utility class
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		// Loads the banner again into the same layout once the base class signals a delayed ad
		// load.
		AdBanner.load(this, adLayout, AdUnits.contentBanner);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, the page in view and the next one can both be on screen, so both get the
		// current state without animation; on the last page, position + 1 is out of range and
		// setFragmentCaptions ignores it.
		setFragmentCaptions(position, captionState, false);
		setFragmentCaptions(position + 1, captionState, false);
	}

	@Override
	public final void onPageSelected(int position) {
		viewPager.activeView = null;
		setFragmentCaptions(position, captionState, false);
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(changeReceiver);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Items for disabled features are removed from the inflated menu.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		// Share is added in code rather than inflated, and it is always shown in the action bar
		// with its own icon.
		if (shareEnabled) {
			MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null) {
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int indexPosition = 0;

		switch (item.getItemId()) {
			case R.id.captions:
				// Flips the shared state, animates only the current page, then updates every other
				// live page without animation.
				captionState = !captionState;
				indexPosition = viewPager.getCurrentItem();
				setFragmentCaptions(indexPosition, captionState, true);

				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					if (i == indexPosition) {
						continue;
					}
					PhotoViewerFragment fragment = null;
					// Positions whose fragment is gone have no referent; those pages pick up
					// captionState when getItem rebuilds them.
					WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
					if (fragmentRef != null) {
						fragment = (PhotoViewerFragment)fragmentRef.get();
					}
					if (fragment != null) {
						fragment.setCaptionVisible(captionState, false);
					}
				}

				return true;
			case R.id.share:
				indexPosition = viewPager.getCurrentItem();
				Intent shareChooser = createShareChooser(indexPosition);
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
			case R.id.set_as_wallpaper:
				// The wallpaper is set only after the permission check; the grant continues in
				// onRequestPermissionsResult.
				ensureStoragePermission();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// The group id identifies each context entry, 1 for wallpaper and 3 for share, and
			// onContextItemSelected switches on it.
			menu.add(1, Menu.NONE, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int indexPosition = viewPager.getCurrentItem();
		// A position of -1 leaves the item to the base handler.
		if (indexPosition == -1) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					ensureStoragePermission();
				}
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent shareChooser = createShareChooser(indexPosition);
					if (shareChooser != null) {
						startActivity(shareChooser);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Reads the same key as onCreate before the base class restores view state.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQ_SET_WALLPAPER) {
			// An empty grantResults, as when the request is interrupted, or a denial leaves the
			// wallpaper unchanged.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				// Uses the page that is current now, not the one shown when the request began.
				setWallpaperFromAsset(viewPager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Maps each position to its fragment so the caption toggle can reach live pages; the
		 * references are weak, so this map does not keep destroyed fragments alive.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Builds a page from three parallel arrays; titles and captions must have the same order
		 * and at least as many entries as photo_files, which sets getCount.
		 */
		@Override
		public final Fragment getItem(int position) {
			PhotoViewerFragment fragment = null;
			Resources res = getResources();
			if (res != null) {
				String[] photoFileList = res.getStringArray(R.array.Photogallery_1599476729_a5b5021e90_photo_files);
				String[] photoTitleList = res.getStringArray(R.array.Photogallery_1599476729_a5b5021e90_photo_titles);
				String[] photoCaptionList = res.getStringArray(R.array.Photogallery_1599476729_a5b5021e90_photo_captions);
				if ((photoFileList != null) && (photoTitleList != null) && (photoCaptionList != null)) {
					// Same prefix as getPhotoAssetPath, e.g. entry a.jpg becomes
					// Photogallery_1599476729_a5b5021e90/gallery_0/a.jpg; the title and caption
					// arrays are indexed by the same position.
					String photoAssetPath = "Photogallery_1599476729_a5b5021e90/gallery_0/" + photoFileList[position];
					// captionState is read when the page is built, so pages created after a toggle
					// show the new state.
					fragment = PhotoViewerFragment.newInstance(photoAssetPath, photoTitleList[position], photoCaptionList[position], captionState, imageLoader);
				}
			}
			return fragment;
		}

		@Override
		public final int getCount() {
			Resources res = getResources();
			String[] stringList = res.getStringArray(R.array.Photogallery_1599476729_a5b5021e90_photo_files);
			// The page count is the number of entries in photo_files.
			return stringList.length;
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null) {
				// Clears the referent but keeps the key, so the caption loop finds a null fragment
				// for this position.
				fragmentRef.clear();
			}
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// The base adapter reuses a fragment it already holds for this position, so
			// setFragmentCaptions can call this as a lookup for the live page.
			Object fragmentObj = super.instantiateItem(container, position);
			if (fragmentObj != null) {
				PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragmentObj;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null) {
					fragmentRef.clear();
				}
				// Replaces any earlier reference stored for this position.
				fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
			}
			return fragmentObj;
		}
	}

	private void setFragmentCaptions(int position, boolean captionState, boolean animate) {
		// Bounds guard, e.g. with 5 photos, position 5 from onPageScrolled on the last page is
		// skipped.
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment frag = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
			if (frag != null) {
				frag.setCaptionVisible(captionState, animate);
			}
		}
	}

	private void setWallpaperFromAsset(int indexPosition) {
		if (wallpaperEnabled) {
			// On API 9 and later, or when WallpaperCompat prefers it, the image goes to another
			// app through a chooser; otherwise the asset is streamed directly.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperCompat.isSetAsIntentPreferred())) {
				setWallpaperViaIntent(indexPosition);
			} else {
				String fullAssetPath = getPhotoAssetPath(indexPosition);

				if (fullAssetPath != "") {
					try (InputStream fis = getResources().getAssets().open(fullAssetPath)) {
						// Marked before setStream so the broadcast that the call triggers is
						// recognised by WallpaperChangeReceiver.
						wallpaperSetPending = true;
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(fis);
						getActivityTitleForAnalytics();
					} catch (IOException ioe) {
						// Reset so a later, unrelated wallpaper change does not show the success
						// toast.
						wallpaperSetPending = false;
						Toast.makeText(Photogallery_1599476729_a5b5021e90_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}

		}
	}

	private void setWallpaperViaIntent(int indexPosition) {
		if (wallpaperEnabled) {
			String fullAssetPath = getPhotoAssetPath(indexPosition);
			if (fullAssetPath != "") {
				// The copy goes into public Pictures so that a MediaStore content URI can be
				// obtained for it.
				Uri fileLocationUri = copyAssetToPictures(indexPosition, wallpaperEnabled);

				File cachedFile = new File(fileLocationUri.getPath());
				// The media-store URI, found or newly inserted, is what the receiving app gets; a
				// null result skips the chooser with no message.
				Uri cacheUri = Photogallery_1599476729_a5b5021e90_Content.getMediaUriForFile(this, cachedFile);

				if (cacheUri != null) {
					Intent attachDataIntent = new Intent("android.intent.action.ATTACH_DATA");
					attachDataIntent.setDataAndType(cacheUri, "image/*");
					attachDataIntent.putExtra("mimeType", "image/*");
					// Lets the chosen app read and write that URI.
					attachDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(attachDataIntent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException anfe) {
						// If nothing handles the chooser, a WallpaperCompat fallback is used when
						// one exists, and otherwise the direct-stream path runs.
						if (WallpaperCompat.hasFallback()) {
							WallpaperCompat.launchFallback(this);
						} else {
							// No activity handles the chooser: set the wallpaper directly
							try {
								if (fullAssetPath != "") {
									try (InputStream fis = getResources().getAssets().open(fullAssetPath)) {
										wallpaperSetPending = true;
										WallpaperManager.getInstance(this).setStream(fis);
										getActivityTitleForAnalytics();
									} catch (IOException ioe) {
										wallpaperSetPending = false;
										Toast.makeText(Photogallery_1599476729_a5b5021e90_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException npe) {
								// ignored
							}
						}
					}
				}
			}
		}
	}

	private Uri copyAssetToPictures(int position, boolean forWallpaper) {
		File assetFile = null;
		String fullAssetPath = getPhotoAssetPath(position);
		String folderName = "Mivezo Wallpaper 2020";
		String baseFileName = "image";
		String fileExt = ".jpg";
		File Photogallery_1599476729_a5b5021e90_folder = null;
		Uri imageFileUri = null;

		if (fullAssetPath != "") {
			String fileName = null;
			Uri fileUri = Uri.parse(fullAssetPath);
			if (fileUri != null) {
				fileName = fileUri.getLastPathSegment();
				// The extension is taken from the last dot, e.g. .jpg for a.jpg.
				fileExt = fileName.substring(fileName.lastIndexOf("."));

				// For a wallpaper, the copy is named wallpaper plus the asset's extension, e.g.
				// x.png becomes wallpaper.png before uniqueness is applied.
				if (forWallpaper) {
					baseFileName = "wallpaper";
					if ((fileName == null) || ("".equals(fileName))) {
						baseFileName = "wallpaper";
						fileExt = ".jpg";
					} else {
						baseFileName = "wallpaper";
						fileExt = fileName.substring(fileName.lastIndexOf("."));
					}
				} else {
					fileName = fileUri.getLastPathSegment();
					baseFileName = fileName;
					if ((fileName == null) || ("".equals(fileName))) {
						baseFileName = "image";
						fileExt = ".jpg";
					}
				}

				// API 8 and later use the platform Pictures directory; older versions build the
				// same path from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					Photogallery_1599476729_a5b5021e90_folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator
							+ folderName);
				} else {
					Photogallery_1599476729_a5b5021e90_folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + folderName);
				}

				if (!Photogallery_1599476729_a5b5021e90_folder.exists()) {
					// Creates the folder and any missing parents on first use.
					Photogallery_1599476729_a5b5021e90_folder.mkdirs();
				}

				String absolutePath = Photogallery_1599476729_a5b5021e90_folder.getAbsolutePath();
				String fileUriString = null;

				if (absolutePath != null) {
					// Picks a name that does not overwrite an earlier copy; see uniqueFileUri.
					fileUriString = uniqueFileUri(absolutePath, baseFileName, fileExt);
				}
				if (fileUriString != null) {
					imageFileUri = Uri.parse(fileUriString);
					if (imageFileUri != null) {
						assetFile = new File(imageFileUri.getPath());
					}
				}

				if (assetFile != null) {
					try {
						// openFd needs the asset stored uncompressed in the package, and otherwise
						// throws into the catch below.
						AssetFileDescriptor afd = getResources().getAssets().openFd(fullAssetPath);
						copyAssetFile(afd, assetFile);
						// Asks the media scanner to index the new file so galleries and
						// getMediaUriForFile can find it.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", imageFileUri));
					} catch (IOException ioe) {
						ioe.printStackTrace();
						// The partial copy is deleted, but its URI is still returned to the
						// caller.
						assetFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return imageFileUri;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1, then closes both streams in finally, input
	 * first; an IOException from the copy or from closing is logged and rethrown.
	 */
	private static void copyAssetFile(AssetFileDescriptor afd, File targetFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			byte buf[] = new byte[8192];

			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(targetFile));

			while (true) {
				int len = is.read(buf);
				if (len == -1) {
					break;
				}
				os.write(buf, 0, len);
			}
		} catch (IOException ioException) {
			ioException.printStackTrace();
			throw ioException;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException closeException) {
				closeException.printStackTrace();
				throw closeException;
			}
		}
	}

	/**
	 * Looks up the MediaStore row whose _data column equals the file's absolute path and appends
	 * its id to the content URI, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. If no row matches but
	 * the file exists, it inserts a row for the file. It returns null when neither applies.
	 */
	private static Uri getMediaUriForFile(Context context, File cachedFile) {
		String cachedFileAbsPath = cachedFile.getAbsolutePath();
		ContentResolver contentResolver = context.getContentResolver();

		String[] projection = new String[] {
			BaseColumns._ID
		};

		Uri providerUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Uri imageUri = null;
		try (Cursor cursor = contentResolver.query(providerUri, projection, "_data=? ", new String[] {
			cachedFileAbsPath
		}, null)) {

			// query may return null, which is handled like an empty result.
			if (cursor != null && cursor.moveToFirst()) {
				int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
				imageUri = Uri.withAppendedPath(providerUri, String.valueOf(id));
			} else if (cachedFile.exists()) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(android.provider.MediaStore.Images.Media.DATA, cachedFileAbsPath);
				imageUri = contentResolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			}
		}

		return imageUri;
	}

	private static String uniqueFileUri(String directoryPath, String baseFileName, String fileExt) {
		String fileUri = "";
		String newFileName = baseFileName + fileExt;
		File testFile = new File(directoryPath, newFileName);

		int index = 0;
		while (testFile.exists()) {
			newFileName = baseFileName + (++index) + fileExt;
			testFile = new File(directoryPath, newFileName);
		}

		fileUri = "file://" + directoryPath + File.separator + newFileName;
		return fileUri;
	}

	/**
	 * Sets the wallpaper at once when storage write permission is held. Otherwise it requests the
	 * permission, showing a rationale dialog first when the platform asks for one, and
	 * onRequestPermissionsResult continues after a grant.
	 */
	private void ensureStoragePermission() {
		permissionRequestCode = REQ_SET_WALLPAPER;

		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int clickButton) {
						// Both dialog buttons share this listener, so only the positive button
						// sends the request; cancel drops the action.
						if (clickButton == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1599476729_a5b5021e90_Content.this, new String[] {
								Manifest.permission.WRITE_EXTERNAL_STORAGE
							}, permissionRequestCode);
						}
					}
				}
				);
			} else {
				ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				}, REQ_SET_WALLPAPER);
			}
		} else {
			setWallpaperFromAsset(viewPager.getCurrentItem());
		}
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener okListener) {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		builder.setMessage(message)
		.setPositiveButton(android.R.string.ok, okListener)
		.setNegativeButton(android.R.string.cancel, okListener)
		.create()
		.show();
	}

	/**
	 * Returns an empty string for an out-of-range index or an empty file entry, and callers test
	 * for that before opening assets.
	 */
	private String getPhotoAssetPath(int indexPosition) {
		String fullAssetPath = "";
		Resources res = getResources();
		String[] photoNames = res.getStringArray(R.array.Photogallery_1599476729_a5b5021e90_photo_files);
		if ((indexPosition >= 0) && (indexPosition < photoNames.length)) {
			if (!"".equals(photoNames[indexPosition])) {
				fullAssetPath = "Photogallery_1599476729_a5b5021e90/gallery_0/" + photoNames[indexPosition];
			}
		}
		return fullAssetPath;
	}

	/**
	 * Copies the asset into internal files under the current millis plus its extension, then
	 * attaches it through a content URI whose authority is the package name plus .provider; any
	 * exception yields null.
	 */
	private Intent buildShareIntent(int indexPosition) {
		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/*");

			String fullAssetPath = getPhotoAssetPath(indexPosition);
			String assetName = null;

			if (fullAssetPath != "") {
				String suffix = fullAssetPath.substring(fullAssetPath.lastIndexOf("."));
				assetName = System.currentTimeMillis() + suffix;
				File tmpFile = new File(getFilesDir(), assetName);
				try (InputStream ais = getAssets().open(fullAssetPath);
					FileOutputStream fos = new FileOutputStream(tmpFile)) {
					byte[] buffer = new byte[1024];
					int n = 0;
					// The copy stops once a read returns 0 or -1.
					while ((n = ais.read(buffer, 0, 1024)) > 0) {
						fos.write(buffer, 0, n);
					}

					Uri tmpFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tmpFile);
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, tmpFileUri);
				} catch (Exception e) {
					shareIntent = null;
				}
			} else {
				shareIntent = null;
			}
		}

		return shareIntent;
	}

	private Intent createShareChooser(int indexPosition) {
		Intent chooserIntent = null;

		if (shareEnabled) {
			Intent shareIntent = buildShareIntent(indexPosition);
			if (shareIntent != null) {
				// Returns null when sharing is disabled or the share intent could not be built,
				// and callers then start nothing.
				chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}

		return chooserIntent;
	}

	/**
	 * Runs for every wallpaper change while registered, but shows a toast only when a direct set
	 * from this activity is pending, then clears the flag so one set gives one toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
}
