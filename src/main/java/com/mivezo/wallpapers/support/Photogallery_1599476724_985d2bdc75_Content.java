/*
 * Shows a swipeable gallery of photos bundled as app assets, with one page per entry in a resource
 * string array, and lets the user toggle captions, share the current photo or set it as wallpaper.
 * The pager adapter builds each page from the same index of the file, title and caption arrays.
 * The activity keeps one captionsVisible flag and pushes it into visible and cached fragments on
 * scroll, on page selection and when the menu toggles it. A wallpaper request first passes the
 * storage permission check. It then either streams the asset into WallpaperManager or copies it to
 * the public pictures folder, registers it with the media store and offers a "set as" chooser;
 * sharing instead copies the asset to private storage and exposes it through a file provider URI.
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Photogallery_1599476724_985d2bdc75_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Static, so every instance shares one checker; only isParentReachable uses it, with the key
	 * "material".
	 */
	private static AndromoActivity.NavigationChecker navigationChecker = new AndromoActivity.NavigationChecker();

	/**
	 * An adapter used to manage the displayed fragments
	 */
	PhotoPagerAdapter pagerAdapter;

	/**
	 * A view pager to display the fragments
	 */
	PhotoViewPager pager;

	/**
	 * Position of the fragment that has been launched (by default last selected)
	 */
	int selectedPosition = -1;

	/**
	 * true to open at the position passed in the launching intent
	 */
	private boolean restorePosition = true;

	/**
	 * keep track of wallpaper/share capability on this page
	 */
	private boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Gates the share menu item, the share context entry and share intent creation; nothing here
	 * sets it to false.
	 */
	private boolean shareAllowed = true;

	/**
	 * Decides whether the captions option is offered.
	 */
	private boolean captionsAllowed = true;

	/**
	 * Shows a confirmation when the wallpaper has changed.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * flag set only if we are actively attempting to set the wallpaper.
	 */
	private boolean wallpaperSetPending = false;

	/**
	 * Decides whether short text captions are shown or not.
	 */
	private boolean captionsVisible = captionsAllowed;

	/**
	 * Assigned in onCreate before the adapter exists, so every fragment built by getItem receives
	 * the same loader rather than null.
	 */
	private ImageLoader imageCache = null;

    /**
	 * Image permission (write external storage)
	 */
	private int permissionRequestCode;

    /**
     * Swaps each of the two unpinned detail styles for its pinned counterpart, so UnpinnedNoImage
     * becomes PinnedNoImage; any other style from the superclass passes through unchanged.
     */
    @Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else
		if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}

		return result;
	}
    /**
     * Reacts to every ACTION_WALLPAPER_CHANGED broadcast, but the pending flag limits the toast to
     * changes started here, and clearing it gives one toast per attempt.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Renders the carousel
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references to the fragments last returned by instantiateItem, keyed by position, so
		 * the captions toggle can reach live pages without keeping destroyed ones alive; entries
		 * are cleared but their keys stay.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Reads the same index from the files, titles and captions arrays, so all three must have
		 * at least getCount entries. For example, position 2 with files[2] = "c.jpg" gives
		 * "Photogallery_1599476724_985d2bdc75/gallery_2/c.jpg". Returns null when resources or any
		 * array are unavailable.
		 */
		@Override
		public Fragment getItem(int position) {
			String fragImage = "";
			String fragTitle = "";
			String fragCaption = "";

			Resources adapterResources= getResources();
			if (adapterResources != null) {
				String[] images = adapterResources.getStringArray(R.array.Photogallery_1599476724_985d2bdc75_photo_files);
				String[] titles = adapterResources.getStringArray(R.array.Photogallery_1599476724_985d2bdc75_photo_titles);
				String[] captions = adapterResources.getStringArray(R.array.Photogallery_1599476724_985d2bdc75_photo_captions);
				if (images != null && titles != null && captions != null) {
					fragTitle = titles[position];
					fragCaption = captions[position];
					fragImage = "Photogallery_1599476724_985d2bdc75/gallery_2/" + images[position];

					return PhotoViewerFragment.newInstance(fragImage, fragTitle, fragCaption, captionsVisible, imageCache);
				}
			}

			return null;
		}

		/**
		 * The page count comes from the files array alone and is reread on every call; it is zero
		 * when resources or the array are missing.
		 */
		@Override
		public int getCount() {
			int count = 0;
			Resources adapterResources = getResources();
			if (adapterResources != null) {
				String [] array = adapterResources.getStringArray(R.array.Photogallery_1599476724_985d2bdc75_photo_files);
				if (array != null) {
					count = array.length;
				}
			}

			return count;
		}

		/**
		 * The superclass returns either the existing fragment for this slot or a new one from
		 * getItem. The cast means every page must be a PhotoViewerFragment; the previous weak
		 * reference for the slot is cleared and replaced by the current fragment.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);
			if (result != null) {
				final PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				WeakReference<Fragment> existingFragment = fragmentCache.get(position);
				if (existingFragment != null) {
					existingFragment.clear();
				}

				fragmentCache.put(position, new WeakReference<>(fragment));
			}
			return result;
		}

		/**
		 * Clears the slot's weak reference so the captions loop in onOptionsItemSelected skips
		 * destroyed pages; the map key itself is kept.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentCache.get(Integer.valueOf(position));
			if (ref != null) {
				ref.clear();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1599476724_985d2bdc75_activity_title);

		// A recreated activity takes the saved caption flag, defaulting to true if the key is
		// missing; a fresh launch starts from captionsAllowed.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			captionsVisible = captionsAllowed;
		}

		// image cache.
		imageCache = ImageLoader.getInstance(this);

		IntentFilter filter;
		filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws, so the two calls must stay together.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager)findViewById(R.id.pager);
		// Converts 16dp to pixels for the current screen density, so a density of 2.0 gives a 32px
		// gap.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				 getResources().getDisplayMetrics()));	// 16DP margin between images
		pager.setAdapter(pagerAdapter);
		// Set after the adapter, because the page callbacks reach pagerAdapter through
		// updateFragment.
		pager.setOnPageChangeListener(this);

		// set the current item to the one selected when the user tapped an item
		// in the menu
		if (restorePosition) {
			final Bundle extras = getIntent().getExtras();
			// Reads "index_position" from the launch extras; -1 when extras or the key are absent
			// leaves the pager on its first page, and false jumps without animating.
			selectedPosition = (extras != null) ? extras.getInt("index_position", -1)
												: -1;
			if (selectedPosition != -1) {
				pager.setCurrentItem(selectedPosition, false);
			}
		}

		// The banner goes into contentAdLayout with the contentBanner unit; onDelayedAdLoad
		// repeats this exact call.
		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdUnits.contentBanner);
	}

	@Override
	public void onDelayedAdLoad() {
		// Loads the same banner into the same layout once the superclass runs its deferred ad
		// load.
		super.onDelayedAdLoad();

		AdBanner.load(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdUnits.contentBanner);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read
			// back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Takes the flag from the bundle before the superclass restore runs, with the same key and
		// default as onCreate.
		if (savedInstanceState != null) {
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Updates the caption, title etc. of the specified fragment*/
	private void updateFragment(final int position, final boolean attrVisibleState, final boolean forceUpdate) {
		// The bounds check lets onPageScrolled pass position + 1 on the last page, where that call
		// is simply ignored. instantiateItem returns the existing fragment or creates one,
		// recording it in fragmentCache as well.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(attrVisibleState, forceUpdate);
			}
		}
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
		// During a drag, the page at position and the one to its right can both be on screen, so
		// both receive the current caption state without a forced update.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(final int position) {
		// update the selected/instantiated fragment (only allow one page to have focus!)
		pager.activeView = null;
		updateFragment(position, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(final int state) {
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
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, which tells them apart by the which argument it
		// receives.
		final AlertDialog dlg = new AlertDialog.Builder(this).setMessage(message)
			.setPositiveButton(android.R.string.ok, listener)
			.setNegativeButton(android.R.string.cancel, listener).create();
		dlg.show();
	}

	private void checkWritePermission() {
		// Holds the same literal 2 that the direct request below and onRequestPermissionsResult
		// use; all three must change together.
		permissionRequestCode = 2;
		// Takes one of three paths. If permission is already granted, the current page is set at
		// once; if a rationale should be shown, OK in the dialog requests permission; otherwise
		// permission is requested directly. A request's answer arrives in
		// onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
				PackageManager.PERMISSION_GRANTED) {
			// Will we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1599476724_985d2bdc75_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				});
			}
			else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this,
					new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		}
		else {
			// already granted permission.
			setWallpaperFromAsset(pager.getCurrentItem());
		}
	}

	/**
	 * A cancelled request delivers empty arrays, which count as denial and leave nothing to do. On
	 * a grant the page current at that moment is used, which may differ from the page at request
	 * time; other request codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] ==
						PackageManager.PERMISSION_GRANTED) {
					// permission was granted, set the wallpaper
					setWallpaperFromAsset(pager.getCurrentItem());
				}
				return;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Copies the asset into a subfolder of the public Pictures directory and announces it to the
	 * media scanner, returning the copy's file URI. Wallpaper copies are renamed "wallpaper" with
	 * the original extension, so "sea.png" becomes wallpaper.png, or wallpaper1.png if that name
	 * is taken; the result is null when the index has no asset.
	 */
	private Uri copyAssetToPictures(final int photoIndex, boolean isWallpaper) {
		Uri uri = null;
		String assetPath = getAssetPath(photoIndex);
		if (assetPath != "") {
			uri = Uri.parse(assetPath);
			if (uri != null) {
				// last path of the file
				String fileName = uri.getLastPathSegment();
				// lastIndexOf keeps only the final dot, so "a.b.jpg" yields ".jpg", with the dot
				// included.
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));

				if (isWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
					else {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else {
					if (fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				// folder to save the file
				File folder;
				// On API 8 and above the public Pictures directory is used; older builds compose
				// the equivalent path from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					folder =
						new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
								File.separator + "Mivezo Wallpaper 2020");
				}
				else {
					folder =
						new File(
							Environment.getExternalStorageDirectory() + File.separator +
							"Pictures" + File.separator + "Mivezo Wallpaper 2020");
				}

				if (!folder.exists()) {
					// Creates the folder together with any missing parent folders.
					folder.mkdirs();
				}
				String folderURI = folder.getAbsolutePath();

				// create the path for the file to save
				if (folderURI != null) {
					folderURI = uniqueFileUri(folderURI, fileName, fileExtension);
				}
				uri = null;
				File file = null;
				if (folderURI != null) {
					// save the file to the gallery sub-folder
					uri = Uri.parse(folderURI);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				}
				if (file != null) {
					try {
						copyAssetToFile(getResources().getAssets().openFd(assetPath), file);

						// let everyone know the file exists.
						Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(mediaIntent);
					} catch (IOException ioe) {
						ioe.printStackTrace();
						// The partly written copy is deleted before the failure toast.
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		return uri;
	}

	/**
	 * Streams the asset descriptor into outFile in 8 KB chunks and closes both streams in finally.
	 * IOExceptions are logged and rethrown, so copyAssetToPictures can delete the file and report
	 * the failure.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			int len;
			while ((len = in.read(buffer))!=-1) {
				out.write(buffer, 0, len);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Looks up the images row whose DATA column equals the file's absolute path and builds a
	 * content URI from its _ID, so id 42 gives EXTERNAL_CONTENT_URI/42. With no row and an
	 * existing file, it inserts a row holding just that path; with no file it returns null.
	 * try-with-resources closes the cursor.
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile) {
		final String where = MediaStore.Images.Media.DATA + "=?";
		final String path = imageFile.getAbsolutePath();
		final String[] whereArgs = new String[]{path};
		final String[] columns = {MediaStore.Images.ImageColumns._ID};
		final ContentResolver contentResolver = context.getContentResolver();
		try (Cursor cursor = contentResolver.query(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where + " ", whereArgs, null)) {

			if (cursor != null && cursor.moveToFirst()) {
				int _id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(_id));
			}
			else {
				if (imageFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, path);
					return context.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				else {
					return null;
				}
			}
		}
	}

	private static String uniqueFileUri(String directoryUri, String fileName, String fileExtension) {
		String folderName = directoryUri;
		File file = null;
		int sequence = 0;
		String candidateName =  fileName + fileExtension;

		boolean fileExists = true;
		while (fileExists) {
			file = new File(folderName, candidateName);

			if (file.exists()) {
				// add sequence number (instead of time stamp)
				sequence += 1;

				candidateName = fileName + String.valueOf(sequence) + fileExtension;
			}
			else {
				fileExists = false;
			}
		}

		String newFileUri = "file://" + folderName + File.separator + candidateName;
		return newFileUri;
	}

	/**
	 * Copies the asset into the app's private files directory under "<current millis><extension>"
	 * and wraps it in a URI from the file provider whose authority is the package name plus
	 * ".provider". Read access is granted to the receiver; any exception during the copy or the
	 * URI lookup, or a missing asset, yields null.
	 */
	private Intent createShareIntent(int photoIndex) {

		Intent intent = null;
		if (shareAllowed) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			String assetPath = getAssetPath(photoIndex);
			if (assetPath != "") {

				String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
				String fileName = System.currentTimeMillis() + fileExtension;

				File shareFile = new File(getFilesDir(), fileName);
				// Read the bitmap
				try (InputStream in = getAssets().open(assetPath);
					// and save it to the app's private folder.
					FileOutputStream out = new FileOutputStream(shareFile)) {
					byte[] buffer = new byte[1024];
					int size = 0;
					// The loop ends when read returns 0 or -1.
					while ((size = in.read(buffer, 0, buffer.length)) > 0)
					{
						out.write(buffer, 0, size);
					}

					// Get the shared URI.
					Uri sharedUri =
						FileProviderWrapper.getUriForFile(getApplicationContext(),
							getPackageName() + ".provider", shareFile);
					// Add it to the intent.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, sharedUri);
				} catch (Exception e) {
					intent = null;
				}
			}
			else {
				intent = null;
			}
		}

		return intent;
	}

	/**
	 * Wraps the share intent in a chooser titled share_using; a null intent gives null, so callers
	 * start nothing.
	 */
	private Intent createShareChooser(int photoIndex) {
		Intent result = null;
		if (shareAllowed) {
			Intent generated = createShareIntent(photoIndex);
			if (generated != null) {
				result = Intent.createChooser(generated, getString(R.string.share_using));
			}
		}
		return result;
	}

    /**
     * Returns the folder-prefixed asset path, or an empty string when the index is out of range or
     * its entry is blank, so index 5 in a three-entry array gives "". The empty result is how
     * callers detect that there is no asset.
     */
    private String getAssetPath(int photoIndex) {
		String assetPath = "";
		Resources adapterResources = getResources();
		if (adapterResources != null) {
			String[] images = adapterResources.getStringArray(R.array.Photogallery_1599476724_985d2bdc75_photo_files);
			if (images != null) {
				if (photoIndex >= 0 && photoIndex < images.length
						&& !"".equals(images[photoIndex])) {
					assetPath =
						"Photogallery_1599476724_985d2bdc75/gallery_2/" + images[photoIndex];
				}
			}
		}

		return assetPath;
	}

	/**
	 * Below API 9, unless WallpaperCompat prefers the intent route, the asset is streamed straight
	 * into WallpaperManager. The pending flag is set first so the receiver's toast fires, and it
	 * is reset with a failure toast on IOException; every other case goes to setAsWallpaper.
	 */
	private void setWallpaperFromAsset(int photoIndex) {
		if (!wallpaperAllowed) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			// before Gingerbread, set the wallpaper directly unless WallpaperCompat is supported
			if (!WallpaperCompat.isSetAsIntentPreferred()) {
				String assetPath = getAssetPath(photoIndex);
				if (assetPath != "") {
					try (InputStream imageIn = getResources().getAssets().open(assetPath)) {
						wallpaperSetPending = true;
						final WallpaperManager wallpaper = WallpaperManager.getInstance(this);
						wallpaper.setStream(imageIn);

						getActivityTitleForAnalytics();
					} catch (IOException ioe) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

				return;
			}
		}

		// otherwise let the user pick an app to set the wallpaper with
		setAsWallpaper(photoIndex);
	}

	/**
	 * Copies the asset to Pictures, resolves its media store URI and offers an ACTION_ATTACH_DATA
	 * chooser with read and write grants in a new task. If no activity can take the chooser,
	 * WallpaperCompat's fallback is launched when available; otherwise the asset is set
	 * statically. If no media store URI comes back, nothing further happens.
	 */
	private void setAsWallpaper(int photoIndex) {
		if (!wallpaperAllowed) {
			return;
		}

		String assetPath = getAssetPath(photoIndex);
		if (assetPath == "") {
			// there is no asset. nothing to do here (highly unlikely)
			return;
		}

		// if there wasn't an activity to set wallpaper, we need to just set it statically
		boolean fallbackToStaticWallpaper = false;

		// copy the image to the photos directory
		Uri folderUri = copyAssetToPictures(photoIndex, wallpaperAllowed);
		// get the media store URI from the file path
		Uri uri = getMediaStoreUri(this, new File(folderUri.getPath()));
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("mimeType", "image/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent chooserIntent = Intent.createChooser(
				intent, getString(R.string.set_as_chooser_title));
			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivityTitleForAnalytics();
			try {
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException e) {
				if (WallpaperCompat.hasFallback()) {
					WallpaperCompat.launchFallback(this);
				}
				else {
					fallbackToStaticWallpaper = true;
				}
			}
		}

		try {
			if (fallbackToStaticWallpaper) {
				if (assetPath != "") {
					try (InputStream imageIn = getResources().getAssets().open(assetPath)) {
						wallpaperSetPending = true;
						final WallpaperManager wallpaper = WallpaperManager.getInstance(this);
						wallpaper.setStream(imageIn);

						getActivityTitleForAnalytics();
					} catch (IOException ioe) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		catch (NullPointerException npe) {
			// nothing to do
		}
	}

	/**
	 * Dispatches on the group ids added in onCreateContextMenu: 3 shares and 1 goes through the
	 * permission check for the wallpaper. Group 2 is consumed with no action, and other groups
	 * reach the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int photoIndex = pager.getCurrentItem();
		if (photoIndex != -1) {
			switch (item.getGroupId()) {
				case 3:
					if (shareAllowed) {
						Intent shareChooser = createShareChooser(photoIndex);
						if (shareChooser != null) {
							startActivity(shareChooser);
						}
					}
					return true;

				case 1:
					if (wallpaperAllowed) {
						checkWritePermission();
					}
					return true;

				case 2:
					return true;
			}
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperAllowed) {
			// The group id, not the item id (0 for both entries), tells onContextItemSelected
			// which action was picked.
			menu.add(1, 0, 0,
				R.string.photo_context_menu_wallpaper);
		}

		if (shareAllowed) {
			menu.add(3, 0, 0,
				R.string.photo_context_menu_share);
		}
	}

	/**
	 * set_as_wallpaper goes through the permission check. captions flips the shared flag and
	 * force-updates the current page. share starts the chooser when one could be built.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int photoIndex = pager.getCurrentItem();

		// handle item selection
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				checkWritePermission();
				return true;
			case R.id.captions:
				/* reverse the state */
				captionsVisible = !captionsVisible;
				PhotoViewerFragment fragment;
				/* update visibility */
				updateFragment(photoIndex, captionsVisible, true);
				// Walks positions 0 to count - 1 and skips those without a live cached fragment;
				// pages created later pick up the flag through getItem.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(i);
					if (ref != null) {
						cached = ref.get();
					}
				    fragment = (PhotoViewerFragment) cached;
					if (i != photoIndex && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.share:
				Intent shareChooser = createShareChooser(photoIndex);
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// inflate menu
		MenuInflater inflater = getMenuInflater();
		// Inflates the menu, then removes the captions and wallpaper items when they are not
		// allowed.
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			/* toggle captions menu item depending on whether they are active */
			if (!captionsAllowed) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperAllowed) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// add the share item
		if (shareAllowed) {
			// The share item is added here with R.id.share, the id onOptionsItemSelected matches,
			// and is always shown as an action with its icon.
			final MenuItem shareItem = menu
					.add(0, R.id.share, 0,
							R.string.options_menu_share);
			if (shareItem != null) {
				shareItem
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null) {
					shareItem
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem
						.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		// Reuses the toolbar title string as the analytics title.
		return getString(R.string.Photogallery_1599476724_985d2bdc75_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Parent class names come from the activity_000_classes string array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected void setContentView() {
		// Supplies the layout whose pager and contentAdLayout views onCreate looks up and casts to
		// PhotoViewPager and LinearLayout.
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// The parent is reachable only when navigationChecker accepts this activity for "material".
		return navigationChecker.isReachable(this, "material");
	}
}
