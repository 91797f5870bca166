/*
 * Shows a swipeable pager of photos bundled as assets, with captions that can be toggled, and lets
 * the user share the current photo or set it as the wallpaper. The photo list comes from a
 * string-array resource. The inner adapter builds one viewer fragment per position and keeps weak
 * references to them, so a caption toggle can reach pages that already exist. Setting a wallpaper
 * first passes a storage-permission check. It then either streams the asset straight into
 * WallpaperManager, or copies it into the public Pictures folder, registers it with the media
 * store and offers an attach-data chooser. Sharing copies the asset into private app storage and
 * exposes it through a file-provider URI.
 */
package com.mivezo.wallpapers.support;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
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
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity that also listens to its own pager, so that scrolling and page selection reapply the
 * shared caption state to the pages involved.
 */
public class Photogallery_1599476727_24e32963c4_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static and shared by every instance; isParentReachable uses it to decide whether the parent
     * screen can be reached.
     */
    private static NavigationChecker navigationChecker = new NavigationChecker();
    int selectedPosition;
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean useIntentPosition;
    /**
     * Fixed at construction from a feature flag; gates the wallpaper menu entries and every
     * wallpaper action.
     */
    private boolean canSetWallpaper;
    /**
     * Sharing and captions are always enabled here, but the menu and action code still checks both
     * flags.
     */
    private boolean canShare;
    private boolean captionsAllowed;
    PhotoPagerAdapter photoAdapter;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set true just before a direct WallpaperManager call and false again on failure or after the
     * success toast, so only wallpaper changes made by this screen produce a toast.
     */
    private boolean wallpaperPending;
    /**
     * Caption visibility applied to every page; saved and restored under the "CaptionState" key.
     */
    private boolean captionState;
    PhotoViewPager photoPager;
    private ImageLoader imageLoader;
    /**
     * Request code used by the rationale dialog's callback; checkStoragePermission sets it to 2 so
     * it matches the case handled in onRequestPermissionsResult.
     */
    private int storagePermissionCode;

    /**
     * captionState starts equal to captionsAllowed; onCreate replaces it with the saved value when
     * the activity is recreated.
     */
    public Photogallery_1599476727_24e32963c4_Content() {
        this.selectedPosition = -1;
        this.useIntentPosition = true;
        this.canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
        this.canShare = true;
        this.captionsAllowed = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        this.captionState = this.captionsAllowed;
        this.imageLoader = null;
    }

    /**
     * Caption state is restored before the adapter is created because getItem reads captionState
     * when it builds each fragment.
     */
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Photogallery_1599476727_24e32963c4_activity_title);
        // A saved bundle without the key gives true, so captions are shown by default.
        this.captionState = ((savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsAllowed);
        this.imageLoader = ImageLoader.getInstance(this);
        final IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        this.photoAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.photoPager = (PhotoViewPager)this.findViewById(R.id.pager);
        // Converts a 16dp page gap into pixels for the current screen; on a density of 2.0 this
        // gives 32 pixels, and the cast drops any fraction.
        this.photoPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.photoPager.setAdapter(this.photoAdapter);
        this.photoPager.setOnPageChangeListener(this);
        if (this.useIntentPosition) {
            final Bundle extras = this.getIntent().getExtras();
            // -1 marks "no position given", both when there are no extras and when the key is
            // absent; the jump is made without animation.
            final int indexPosition = (extras != null) ? extras.getInt("index_position", -1) : -1;
            if (indexPosition != -1) {
                this.photoPager.setCurrentItem(indexPosition, false);
            }
        }
        AdBanner.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), com.mivezo.wallpapers.gtdev.ads.AdUnits.contentBanner);
    }

    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1599476727_24e32963c4_activity_title);
    }

    protected boolean isParentReachable() {
        return Photogallery_1599476727_24e32963c4_Content.navigationChecker.isReachable(this, "material");
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart and returns every other style id
     * unchanged.
     */
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Reloads the same banner into the same layout as onCreate once the delayed ad load fires.
     */
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), com.mivezo.wallpapers.gtdev.ads.AdUnits.contentBanner);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Removes the captions and wallpaper items when their flags are off, then adds the share item
     * in code with the R.id.share id, which onOptionsItemSelected handles.
     */
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.canShare) {
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stores the caption flag so that a recreated activity, through onCreate or
     * onRestoreInstanceState, keeps the same caption visibility.
     */
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionState);
        }
    }

    /**
     * Restores the flag before calling super, defaulting to true when the key is missing.
     */
    protected void onRestoreInstanceState(final Bundle bundle) {
        if (bundle != null) {
            this.captionState = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each entry is told apart by its group id (1 for wallpaper, 3 for share) and all use item id
     * 0; onContextItemSelected switches on the group id.
     */
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(final MenuItem menuItem) {
        // With no current page (-1) the selection goes straight to super; group 2 is consumed
        // without any action.
        final int currentItem = this.photoPager.getCurrentItem();
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                default: {
                    return super.onContextItemSelected(menuItem);
                }
                case 1: {
                    if (this.canSetWallpaper) {
                        this.checkStoragePermission();
                        return true;
                    }
                    return true;
                }
                case 2: {
                    return true;
                }
                case 3: {
                    if (this.canShare) {
                        final Intent shareChooser = this.createShareChooser(currentItem);
                        if (shareChooser != null) {
                            this.startActivity(shareChooser);
                        }
                        return true;
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(menuItem);
    }

    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            // Flips the caption state, animates it on the visible page, and then updates every
            // other cached page without animation. Pages not created yet pick up the new state
            // from captionState in getItem.
            case R.id.captions: {
                this.captionState = !this.captionState;
                final int currentItem = this.photoPager.getCurrentItem();
                this.refreshFragment(currentItem, this.captionState, true);
                for (int i = 0; i < this.photoAdapter.getCount(); ++i) {
                    Fragment fragment = null;
                    // fragmentCache is keyed by position; an absent key or a cleared reference
                    // gives a null fragment, which is skipped.
                    final WeakReference<Fragment> weakReference = this.photoAdapter.fragmentCache.get(i);
                    if (weakReference != null) {
                        fragment = weakReference.get();
                    }
                    final PhotoViewerFragment photoChild = (PhotoViewerFragment)fragment;
                    if (i != currentItem && photoChild != null) {
                        photoChild.setCaptionVisible(this.captionState, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                this.checkStoragePermission();
                return true;
            }
            case R.id.share: {
                final Intent shareChooser = this.createShareChooser(this.photoPager.getCurrentItem());
                if (shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        // Updates the page and its right neighbour. Passing the next page after the last is harmless
        // because refreshFragment ignores out-of-range positions.
        this.refreshFragment(position, this.captionState, false);
        this.refreshFragment(position + 1, this.captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * Clears the pager's activeView and reapplies the caption state to the newly selected page
     * without animation.
     */
    @Override
    public void onPageSelected(final int position) {
        this.photoPager.activeView = null;
        this.refreshFragment(position, this.captionState, false);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Positions outside 0..count-1 are ignored. instantiateItem returns the adapter's fragment for
     * the position, creating it if needed, and also refreshes fragmentCache.
     */
    private void refreshFragment(final int position, final boolean captions, final boolean animate) {
        if (position >= 0 && position < this.photoAdapter.getCount()) {
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)this.photoAdapter.instantiateItem(this.photoPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(captions, animate);
            }
        }
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
            // Code 2 is the storage request made by checkStoragePermission. The wallpaper is set
            // for the page that is current when the result arrives.
            case 2: {
                // An empty result array (a cancelled request) or a denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.setWallpaperDirect(this.photoPager.getCurrentItem());
                }
            }
        }
    }

    private void checkStoragePermission() {
        this.storagePermissionCode = 2;
        // Storage permission is needed because copyAssetToPictures writes into the shared Pictures
        // folder. When it is already granted, the wallpaper is set at once.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // When the system asks for a rationale, only the dialog's OK button goes on to request
            // the permission; Cancel leaves the wallpaper unset.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1599476727_24e32963c4_Content.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Photogallery_1599476727_24e32963c4_Content.this.storagePermissionCode);
                        }
                    }
                });
            }
            else {
                ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            }
        }
        else {
            this.setWallpaperDirect(this.photoPager.getCurrentItem());
        }
    }

    /**
     * The same listener handles both buttons, so the caller tells them apart by the which
     * argument.
     */
    private void showPermissionRationale(final String message, final DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    private Uri copyAssetToPictures(final int position, final boolean forWallpaper) {
        Uri uri = null;
        final String photoAssetPath = this.getPhotoAssetPath(position);
        if (photoAssetPath != "") {
            Uri assetUri;
            if ((assetUri = Uri.parse(photoAssetPath)) != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                String extension;
                // For a wallpaper, the base name becomes "wallpaper" and only the asset's extension
                // is kept. For example, "gallery_3/p12.png" gives "wallpaper.png".
                if (forWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        // The extension keeps its dot, so "p12.png" gives ".png".
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                    else {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                    extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                }
                else {
                    // When the asset path has no last segment, the name is image.jpg
                    // (wallpaper.jpg for a wallpaper).
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File folder;
                // From API 8 the standard public Pictures directory is used; older versions build
                // the same path from the external storage root. mkdirs creates any missing parent
                // folders.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mivezo Wallpaper 2020");
                }
                else {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mivezo Wallpaper 2020");
                }
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String fileUrl;
                if ((fileUrl = folder.getAbsolutePath()) != null) {
                    fileUrl = uniqueFileUrl(fileUrl, lastPathSegment, extension);
                }
                if (fileUrl != null) {
                    uri = Uri.parse(fileUrl);
                }
                File file = null;
                if (uri != null) {
                    file = new File(uri.getPath());
                }
                if (file != null) {
                    try {
                        // Reads the asset through its file descriptor, so the asset must be stored
                        // uncompressed in the package for openFd to succeed.
                        copyStream(this.getResources().getAssets().openFd(photoAssetPath), file);
                        // let the media scanner pick up the new picture
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                        return uri;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Returns a file URL in the folder whose name does not exist yet, numbering the name if needed.
    private static String uniqueFileUrl(final String directory, final String baseName, final String extension) {
        String fileName = baseName + extension;
        int number = 0;
        File file = new File(directory, fileName);
        while (file.exists()) {
            // Numbering starts at 1 and goes before the extension: "wallpaper.png", then
            // "wallpaper1.png", "wallpaper2.png" and so on until a free name is found.
            ++number;
            file = new File(directory, fileName = baseName + number + extension);
        }
        return "file://" + directory + File.separator + fileName;
    }

    // Looks the file up in the media store, inserting it when it is not there yet.
    private static Uri findMediaStoreUri(final Context context, final File file) {
        final String absolutePath = file.getAbsolutePath();
        final String[] columns = { "_id" };
        // Matches on the _data column, which holds the absolute path; the try-with-resources block
        // closes the cursor on every path.
        try (final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, "_data=? ", new String[] { absolutePath }, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Builds a content URI by appending the found row id to the images collection URI.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            }
        }
        // Only a file that exists is inserted, with its path as the only column; otherwise the
        // result is null.
        if (file.exists()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }

    /**
     * Copies the asset into the file in 8 KB chunks. Read errors are logged and rethrown so the
     * caller can delete the partial file. Closing the buffered output stream in finally writes out
     * the last buffered bytes.
     */
    private static void copyStream(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            final byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = bufferedInputStream.read(buffer)) != -1) {
                bufferedOutputStream.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    /**
     * Maps a pager position to the asset path inside the gallery folder, for example an entry
     * "a.jpg" gives ".../gallery_3/a.jpg". Positions outside the array, or empty entries, give an
     * empty string, and callers check for it before using the path.
     */
    private String getPhotoAssetPath(final int position) {
        final String[] photoFiles = this.getResources().getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            return "Photogallery_1599476727_24e32963c4/gallery_3/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Copies the photo into Pictures, looks up its media-store URI and offers an ATTACH_DATA
     * chooser with read and write grants in a new task. If no app can handle it, the
     * WallpaperCompat fallback is used when available; otherwise the asset is streamed straight
     * into WallpaperManager.
     */
    private void launchSetAsIntent(final int position) {
        if (this.canSetWallpaper) {
            final String photoAssetPath = this.getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                final File file = new File(this.copyAssetToPictures(position, this.canSetWallpaper).getPath());
                final Uri mediaStoreUri = findMediaStoreUri(this, file);
                if (mediaStoreUri != null) {
                    final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooser);
                        return;
                    }
                    catch (ActivityNotFoundException ex) {
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.launchFallback(this);
                            return;
                        }
                        try {
                            if (photoAssetPath != "") {
                                try {
                                    // Marked pending before setStream so the WALLPAPER_CHANGED
                                    // broadcast that follows shows the success toast.
                                    this.wallpaperPending = true;
                                    final AssetManager assets = this.getResources().getAssets();
                                    final InputStream stream = assets.open(photoAssetPath);
                                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    // The try-with-resources block closes the asset stream whether
                                    // setStream succeeds or throws.
                                    try (stream) {
                                        wallpaperManager.setStream(stream);
                                    }
                                    this.getActivityTitleForAnalytics();
                                }
                                catch (IOException ex2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        catch (NullPointerException ex3) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Below API 9, when WallpaperCompat does not prefer the set-as intent, the asset is streamed
     * directly into WallpaperManager; in every other case the set-as chooser path is used.
     */
    private void setWallpaperDirect(final int position) {
        if (this.canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSetAsIntentPreferred()) {
                final String photoAssetPath = this.getPhotoAssetPath(position);
                if (photoAssetPath != "") {
                    try {
                        this.wallpaperPending = true;
                        final AssetManager assets = this.getResources().getAssets();
                        final InputStream stream = assets.open(photoAssetPath);
                        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try (stream) {
                            wallpaperManager.setStream(stream);
                        }
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException ex) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                this.launchSetAsIntent(position);
            }
        }
    }

    // Copies the photo into the app's files folder and builds a send intent for it.
    private Intent createShareIntent(final int position) {
        Intent intent = null;
        if (this.canShare) {
            final String photoAssetPath = this.getPhotoAssetPath(position);
            if (photoAssetPath != "") {
                // The extension, dot included, comes from the asset path. The file is named by the
                // current time in milliseconds plus that extension, so repeated shares write
                // separate files.
                final String extension = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
                final File file = new File(this.getFilesDir(), System.currentTimeMillis() + extension);
                try (final InputStream stream = this.getAssets().open(photoAssetPath);
                     final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    final byte[] buffer = new byte[1024];
                    int read;
                    // Copies in 1 KB chunks until read returns no more bytes; both streams are
                    // closed by the enclosing try-with-resources.
                    for (; (read = stream.read(buffer, 0, 1024)) > 0; fileOutputStream.write(buffer, 0, read)) {}
                    // Exposes the private file through the file provider registered under the
                    // package name plus ".provider"; the read grant flag lets the receiving app
                    // open it.
                    final Uri uriForFile = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", uriForFile);
                }
                catch (Exception ex) {
                    intent = null;
                }
            }
        }
        return intent;
    }

    /**
     * Wraps the send intent in a titled chooser; returns null when sharing is off or the intent
     * could not be built.
     */
    private Intent createShareChooser(final int position) {
        if (this.canShare) {
            final Intent shareIntent = this.createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * WALLPAPER_CHANGED arrives for any wallpaper change. The toast is shown only when this
     * activity marked a set as pending, and clearing the flag limits it to one toast per set.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        public final void onReceive(final Context context, final Intent intent) {
            if (Photogallery_1599476727_24e32963c4_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1599476727_24e32963c4_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one PhotoViewerFragment per photo and records the fragments it hands out so the
     * activity can reach them. The page count is read from the photo-files array on each call.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references let the fragment manager release destroyed pages; entries are cleared
         * but never removed, so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        public final int getCount() {
            return Photogallery_1599476727_24e32963c4_Content.this.getResources().getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_files).length;
        }

        /**
         * Titles and captions are read at the same position as the files, so the three arrays must
         * be at least equally long. Each new fragment gets the current captionState and the shared
         * image loader.
         */
        public final Fragment getItem(final int position) {
            Fragment fragment = null;
            final Resources resources = Photogallery_1599476727_24e32963c4_Content.this.getResources();
            if (resources != null) {
                final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_captions);
                if (photoFiles != null) {
                    if (photoTitles != null) {
                        if (photoCaptions != null) {
                            fragment = PhotoViewerFragment.newInstance("Photogallery_1599476727_24e32963c4/gallery_3/" + photoFiles[position], photoTitles[position], photoCaptions[position], Photogallery_1599476727_24e32963c4_Content.this.captionState, Photogallery_1599476727_24e32963c4_Content.this.imageLoader);
                        }
                    }
                }
            }
            return fragment;
        }

        /**
         * Replaces any earlier reference for the position with one to the fragment just returned,
         * clearing the old reference first.
         */
        public final Object instantiateItem(final ViewGroup container, final int position) {
            final Object item = super.instantiateItem(container, position);
            if (item != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentCache.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

        /**
         * Clears the cached reference but keeps the key, so later lookups for this position give
         * null until the page is created again.
         */
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }
}
