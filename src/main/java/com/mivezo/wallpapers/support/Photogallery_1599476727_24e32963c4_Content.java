package com.mivezo.wallpapers.support;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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

public class Photogallery_1599476727_24e32963c4_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    private static NavigationChecker navigationChecker = new NavigationChecker();
    int selectedPosition;
    private boolean useIntentPosition;
    private boolean canSetWallpaper;
    private boolean canShare;
    private boolean captionsAllowed;
    PhotoPagerAdapter photoAdapter;
    private final BroadcastReceiver wallpaperReceiver;
    private boolean wallpaperPending;
    private boolean captionState;
    PhotoViewPager photoPager;
    private ImageLoader captionHelper;
    private int storagePermissionCode;

    public Photogallery_1599476727_24e32963c4_Content() {
        this.selectedPosition = -1;
        this.useIntentPosition = true;
        // When wallpaper setting is blocked, the menu item and the context entry are hidden, and
        // every set-wallpaper method returns without acting.
        this.canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
        this.canShare = true;
        this.captionsAllowed = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        // This is only a starting value; onCreate overwrites it from the saved state or from
        // captionsAllowed.
        this.captionState = this.captionsAllowed;
        this.captionHelper = null;
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Photogallery_1599476727_24e32963c4_activity_title);
        // Without saved state, captions start as captionsAllowed. With saved state, a missing key
        // falls back to true, the same default used in onRestoreInstanceState.
        this.captionState = ((savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsAllowed);
        this.captionHelper = ImageLoader.getInstance(this);
        final IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered only in onDestroy. Keep the two calls paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        this.photoAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        (this.photoPager = (PhotoViewPager)this.findViewById(R.id.pager)).setPageMargin((int)TypedValue.applyDimension(1, 16.0f, this.getResources().getDisplayMetrics()));
        this.photoPager.setAdapter(this.photoAdapter);
        this.photoPager.setOnPageChangeListener(this);
        if (this.useIntentPosition) {
            final Bundle extras = this.getIntent().getExtras();
            int int1;
            if (extras != null) {
                // -1 means the intent named no page, so the pager keeps its initial position.
                int1 = extras.getInt("index_position", -1);
            }
            else {
                int1 = -1;
            }
            final int n = int1;
            if (n != -1) {
                this.photoPager.setCurrentItem(n, false);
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

    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        // Unpinned detail styles are swapped for their pinned counterparts; any other style passes
        // through unchanged.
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

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // The banner is loaded again here as well as in onCreate.
        AdBanner.load(this, (LinearLayout)this.findViewById(R.id.contentAdLayout), com.mivezo.wallpapers.gtdev.ads.AdUnits.contentBanner);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Items the screen does not allow are removed from the inflated menu. Share is added
            // in code instead, gated by canShare.
            if (!this.captionsAllowed) {
                menu.removeItem(R.id.captions);
            }
            if (!this.canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.canShare) {
            final MenuItem add = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (add != null) {
                // 2 is SHOW_AS_ACTION_ALWAYS, so share stays in the toolbar.
                add.setShowAsAction(2);
                if (add != null) {
                    add.setShowAsAction(2);
                    add.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionState);
        }
    }

    protected void onRestoreInstanceState(final Bundle bundle) {
        if (bundle != null) {
            // Uses the same default as onCreate, so a missing key restores captions as shown.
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

    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.canSetWallpaper) {
            // Both entries use item id 0, so onContextItemSelected tells them apart by group id: 1
            // for wallpaper, 3 for share. Group 2 is consumed without an action.
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.canShare) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int currentItem = this.photoPager.getCurrentItem();
        // Context actions only run when the pager reports a current page.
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
            case R.id.captions: {
                final Photogallery_1599476727_24e32963c4_Content activity = this;
                activity.captionState = !activity.captionState;
                final int currentItem = this.photoPager.getCurrentItem();
                // Only the visible page animates the caption change. The loop below skips it and
                // updates the other cached pages without animation.
                this.refreshFragment(currentItem, this.captionState, true);
                for (int i = 0; i < this.photoAdapter.getCount(); ++i) {
                    final PhotoPagerAdapter adapter = this.photoAdapter;
                    Fragment fragment = null;
                    // A missing entry or a collected fragment leaves the value null, and that page
                    // is skipped. It picks up captionState from getItem when it is built again.
                    final WeakReference<Fragment> weakReference = adapter.fragmentCache.get(i);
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
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onPageScrolled(final int n, final float n2, int positionOffsetPixels) {
        // Updates page n and its right neighbour. Passing n + 1 on the last page is harmless
        // because refreshFragment ignores out-of-range positions.
        this.refreshFragment(n, this.captionState, false);
        this.refreshFragment(n + 1, this.captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(final int n) {
    }

    @Override
    public void onPageSelected(final int i) {
        this.photoPager.activeView = null;
        this.refreshFragment(i, this.captionState, false);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    private void refreshFragment(final int i, final boolean captions, final boolean animate) {
        if (i >= 0 && i < this.photoAdapter.getCount()) {
            // This goes through the adapter, so an existing fragment for the position is reused
            // when there is one. Out-of-range positions are ignored.
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)this.photoAdapter.instantiateItem(this.photoPager, i);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(captions, animate);
            }
        }
    }

    public void onRequestPermissionsResult(final int n, final String[] array, final int[] array2) {
        switch (n) {
            default: {
                super.onRequestPermissionsResult(n, array, array2);
                return;
            }
            case 2: {
                // 0 is PERMISSION_GRANTED. An empty result array (a cancelled request) or a denial
                // does nothing.
                if (array2.length > 0 && array2[0] == 0) {
                    this.setWallpaperDirect(this.photoPager.getCurrentItem());
                }
            }
        }
    }

    private void checkStoragePermission() {
        // Request code 2 must match the case in onRequestPermissionsResult; that case is the only
        // path that continues to setWallpaperDirect after a grant.
        this.storagePermissionCode = 2;
        // Storage permission is needed because copyAssetToPictures writes into the shared Pictures
        // folder. When it is already granted (0), the wallpaper is set at once.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // The listener only requests the permission for the positive button; any other
                // button value just closes the dialog.
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialogInterface, final int n) {
                        // -1 is the positive button
                        if (n == -1) {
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

    private void showPermissionRationale(final String s, final DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(s).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    private Uri copyAssetToPictures(final int n, final boolean b) {
        Uri uri = null;
        final String photoAssetPath = this.getPhotoAssetPath(n);
        if (photoAssetPath != "") {
            Uri parse;
            if ((parse = Uri.parse(photoAssetPath)) != null) {
                String lastPathSegment = parse.getLastPathSegment();
                String s;
                // With b set, the base name becomes "wallpaper" and only the asset's extension is
                // kept. For example, "gallery_3/p12.png" gives "wallpaper.png".
                if (b) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        s = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                    else {
                        lastPathSegment = "wallpaper";
                        s = ".jpg";
                    }
                }
                else if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                    s = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                }
                else {
                    // When the asset path has no last segment, the name is image.jpg
                    // (wallpaper.jpg when b is set).
                    lastPathSegment = "image";
                    s = ".jpg";
                }
                File file;
                // getExternalStoragePublicDirectory exists from SDK 8. Older releases build the
                // same Pictures subfolder path by hand.
                if (Build.VERSION.SDK_INT >= 8) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mivezo Wallpaper 2020");
                }
                else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mivezo Wallpaper 2020");
                }
                if (!file.exists()) {
                    file.mkdirs();
                }
                String s2;
                if ((s2 = file.getAbsolutePath()) != null) {
                    s2 = uniqueFileUrl(s2, lastPathSegment, s);
                }
                if (s2 != null) {
                    uri = Uri.parse(s2);
                }
                File file2 = null;
                if (uri != null) {
                    file2 = new File(uri.getPath());
                }
                if (file2 != null) {
                    try {
                        copyStream(this.getResources().getAssets().openFd(photoAssetPath), file2);
                        // let the media scanner pick up the new picture
                        this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                        return uri;
                    }
                    catch (IOException ex) {
                        ex.printStackTrace();
                        file2.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Returns a file URL in the folder whose name does not exist yet, numbering the name if needed.
    private static String uniqueFileUrl(final String s, final String s2, final String s3) {
        String string = s2 + s3;
        // Numbering starts at 1 and goes between the base name and the extension. If wallpaper.jpg
        // and wallpaper1.jpg exist, the result ends in wallpaper2.jpg.
        int n = 0;
        File file = new File(s, string);
        while (file.exists()) {
            ++n;
            file = new File(s, string = s2 + n + s3);
        }
        return "file://" + s + File.separator + string;
    }

    // Looks the file up in the media store, inserting it when it is not there yet.
    private static Uri findMediaStoreUri(final Context context, final File file) {
        final String absolutePath = file.getAbsolutePath();
        final String[] array = { "_id" };
        final StringBuilder sb = new StringBuilder();
        sb.append("_data=? ");
        // Matches on the _data column, which holds the absolute file path. A hit returns
        // EXTERNAL_CONTENT_URI with the row id appended.
        try (final Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, array, sb.toString(), new String[] { absolutePath }, (String)null)) {
            if (query != null && query.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(query.getInt(query.getColumnIndex("_id"))));
            }
        }
        // A row is inserted only for a file that exists on disk; otherwise null is returned, and
        // launchSetAsIntent then does nothing.
        if (file.exists()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }

    private static void copyStream(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Copies in 8 KB chunks. The input is closed before the output, and an IOException
            // thrown while closing replaces any earlier one.
            final byte[] array = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = null;
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = bufferedInputStream.read(array)) != -1) {
                bufferedOutputStream.write(array, 0, read);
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

    private String getPhotoAssetPath(final int n) {
        final String[] stringArray = this.getResources().getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_files);
        // Out-of-range indexes and blank entries give "". The folder prefix must stay the same as
        // the one getItem uses to build fragment paths.
        if (n >= 0 && n < stringArray.length && !"".equals(stringArray[n])) {
            return "Photogallery_1599476727_24e32963c4/gallery_3/" + stringArray[n];
        }
        return "";
    }

    private void launchSetAsIntent(final int n) {
        if (this.canSetWallpaper) {
            final String photoAssetPath = this.getPhotoAssetPath(n);
            if (photoAssetPath != "") {
                // Inside the canSetWallpaper check the flag is always true here, so the copy is
                // named wallpaper.ext, or numbered if that name is taken.
                final File file = new File(this.copyAssetToPictures(n, this.canSetWallpaper).getPath());
                final Uri mediaStoreUri = findMediaStoreUri(this, file);
                if (mediaStoreUri != null) {
                    final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // grant read and write URI permission
                    intent.addFlags(3);
                    final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
                    // FLAG_ACTIVITY_NEW_TASK
                    chooser.addFlags(268435456);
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
                                    // The flag is raised before setStream so the WALLPAPER_CHANGED
                                    // broadcast it triggers produces the success toast. The catch
                                    // lowers it again so a failed attempt shows no success later.
                                    this.wallpaperPending = true;
                                    final AssetManager assets = this.getResources().getAssets();
                                    final InputStream open = assets.open(photoAssetPath);
                                    final WallpaperManager instance = WallpaperManager.getInstance(this);
                                    try (open) {
                                        instance.setStream(open);
                                    }
                                    this.getActivityTitleForAnalytics();
                                }
                                catch (IOException ex2) {
                                    this.wallpaperPending = false;
                                    // Toast duration 1 is LENGTH_LONG.
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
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

    private void setWallpaperDirect(final int n) {
        if (this.canSetWallpaper) {
            // The direct stream path is taken only below SDK 9 when WallpaperCompat reports no
            // stream support. Every other device copies the file and offers the set-as chooser.
            if (Build.VERSION.SDK_INT < 9 && !WallpaperCompat.isSetAsIntentPreferred()) {
                final String photoAssetPath = this.getPhotoAssetPath(n);
                if (photoAssetPath != "") {
                    try {
                        this.wallpaperPending = true;
                        final AssetManager assets = this.getResources().getAssets();
                        final InputStream open = assets.open(photoAssetPath);
                        final WallpaperManager instance = WallpaperManager.getInstance(this);
                        try (open) {
                            instance.setStream(open);
                        }
                        this.getActivityTitleForAnalytics();
                    }
                    catch (IOException ex) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                    }
                }
            }
            else {
                this.launchSetAsIntent(n);
            }
        }
    }

    // Copies the photo into the app's files folder and builds a send intent for it.
    private Intent createShareIntent(final int n) {
        Intent intent = null;
        if (this.canShare) {
            final String photoAssetPath = this.getPhotoAssetPath(n);
            intent = null;
            if (photoAssetPath != "") {
                final String substring = photoAssetPath.substring(photoAssetPath.lastIndexOf("."));
                // The share copy goes to the app-private files folder, named by the current time
                // in milliseconds plus the asset's extension, so repeated shares do not collide.
                final File file = new File(this.getFilesDir(), System.currentTimeMillis() + substring);
                try (final InputStream open = this.getAssets().open(photoAssetPath);
                     final FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    final byte[] array = new byte[1024];
                    int read;
                    // Copies in 1 KB chunks and stops once read returns no bytes.
                    for (; (read = open.read(array, 0, 1024)) > 0; fileOutputStream.write(array, 0, read)) {}
                    // The file is handed out through a provider URI under the authority
                    // "<package>.provider" rather than as a file path; the read grant below lets
                    // the receiving app open it.
                    final Uri uriForFile = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    // FLAG_GRANT_READ_URI_PERMISSION
                    intent.addFlags(1);
                    intent.putExtra("android.intent.extra.STREAM", uriForFile);
                }
                catch (Exception ex) {
                    intent = null;
                }
            }
        }
        return intent;
    }

    private Intent createShareChooser(final int n) {
        if (this.canShare) {
            final Intent shareIntent = this.createShareIntent(n);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    final class WallpaperSetReceiver extends BroadcastReceiver {
        public final void onReceive(final Context context, final Intent intent) {
            // The toast only shows while a set started from this screen is pending, so wallpaper
            // changes made elsewhere stay silent. Clearing the flag keeps it to one toast per set.
            if (Photogallery_1599476727_24e32963c4_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, 1).show();
                Photogallery_1599476727_24e32963c4_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Keeps a weak reference to each instantiated page fragment by position so caption changes can
     * reach pages already built. Keys are never removed, so a lookup may return a cleared
     * reference.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentCache;

        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }

        /**
         * The count is re-read from the photo_files array on each call. The titles and captions
         * arrays are indexed in parallel, so they need at least as many entries.
         */
        public final int getCount() {
            return Photogallery_1599476727_24e32963c4_Content.this.getResources().getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_files).length;
        }

        public final Fragment getItem(final int n) {
            Fragment fragment = null;
            final Resources resources = Photogallery_1599476727_24e32963c4_Content.this.getResources();
            if (resources != null) {
                final String[] stringArray = resources.getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_files);
                final String[] stringArray2 = resources.getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_titles);
                final String[] stringArray3 = resources.getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_captions);
                fragment = null;
                if (stringArray != null) {
                    fragment = null;
                    if (stringArray2 != null) {
                        fragment = null;
                        if (stringArray3 != null) {
                            fragment = PhotoViewerFragment.newInstance("Photogallery_1599476727_24e32963c4/gallery_3/" + stringArray[n], stringArray2[n], stringArray3[n], Photogallery_1599476727_24e32963c4_Content.this.captionState, Photogallery_1599476727_24e32963c4_Content.this.captionHelper);
                        }
                    }
                }
            }
            return fragment;
        }

        public final Object instantiateItem(final ViewGroup viewGroup, final int n) {
            final Object instantiateItem = super.instantiateItem(viewGroup, n);
            if (instantiateItem != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)instantiateItem;
                final WeakReference<Fragment> weakReference = this.fragmentCache.get(n);
                if (weakReference != null) {
                    // Clear the reference to the old fragment before storing the new one, so the
                    // slot never keeps two references.
                    weakReference.clear();
                }
                this.fragmentCache.put(n, new WeakReference<Fragment>(photoViewerFragment));
            }
            return instantiateItem;
        }

        public final void destroyItem(final ViewGroup viewGroup, final int n, final Object o) {
            super.destroyItem(viewGroup, n, o);
            final WeakReference<Fragment> weakReference = this.fragmentCache.get(n);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }
}
