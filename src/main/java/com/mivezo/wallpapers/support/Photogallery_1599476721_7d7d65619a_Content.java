/*
 * Shows a swipeable gallery of photos bundled as assets, whose file names, titles and captions
 * come from three parallel string arrays. PhotoPagerAdapter builds one PhotoViewerFragment per
 * page and keeps weak references to live pages so the caption toggle can reach them. Setting a
 * wallpaper first checks storage permission, then either copies the asset into the public Pictures
 * folder and offers it through an ATTACH_DATA chooser, or streams it into WallpaperManager. A
 * WALLPAPER_CHANGED receiver shows a confirmation only while wallpaperPending is set, and sharing
 * copies the asset into internal storage and sends a FileProvider URI.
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1599476721_7d7d65619a_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Created in onCreate; every menu, page and caption method below assumes onCreate has already
     * run.
     */
    PhotoPagerAdapter pagerAdapter;
    /**
     * Set to 2 in ensureStoragePermission and read by the rationale dialog;
     * onRequestPermissionsResult matches the same value 2.
     */
    private int permissionRequestCode;
    PhotoViewPager viewPager;
    int defaultPosition = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean applyIntentIndex = true;
    /**
     * Fixed when the activity is constructed; gates the wallpaper menu entries as well as both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static AndromoActivity.NavigationChecker navigationChecker = new AndromoActivity.NavigationChecker();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only between a direct WallpaperManager.setStream call and the next WALLPAPER_CHANGED
     * broadcast, so wallpaper changes made elsewhere show no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Only a starting value; onCreate and onRestoreInstanceState overwrite it before any page is
     * built.
     */
    private boolean captionState = this.captionsEnabled;
    /**
     * Null until onCreate; passed into each fragment that getItem creates.
     */
    private ImageLoader imageLoader = null;

    /**
     * Builds pages from the photo arrays and records which fragment currently serves each
     * position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; weak references let destroyed fragments be collected while the
         * caption toggle can still reach pages that are alive.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(int position) {
            // All three arrays are read again on every call, so position must be valid in each of
            // them; titles and captions need at least as many entries as files, because getCount
            // counts files only.
            Resources resources = Photogallery_1599476721_7d7d65619a_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1599476721_7d7d65619a_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1599476721_7d7d65619a_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1599476721_7d7d65619a_photo_captions);
                if (!(photoFiles == null || photoTitles == null || photoCaptions == null)) {
                    // Uses the same asset prefix as getAssetPath, so for position 0 with file
                    // entry "a.jpg" both give
                    // "Photogallery_1599476721_7d7d65619a/gallery_1/a.jpg".
                    return PhotoViewerFragment.newInstance("Photogallery_1599476721_7d7d65619a/gallery_1/" + photoFiles[position], photoTitles[position], photoCaptions[position], Photogallery_1599476721_7d7d65619a_Content.this.captionState, Photogallery_1599476721_7d7d65619a_Content.this.imageLoader);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the reference but keeps the map entry; later lookups then get null from get()
            // and the caption loop skips that page.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragments.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for this position, or calls
            // getItem to build one; the cast below assumes every page is a PhotoViewerFragment.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> weakReference = this.fragments.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                // Overwrites any earlier entry, so the map always points at the newest fragment
                // for the position.
                this.fragments.put(position, new WeakReference<>(photoViewerFragment));
            }
            return item;
        }

        @Override
        public final int getCount() {
            // The page count is the number of file entries.
            return Photogallery_1599476721_7d7d65619a_Content.this.getResources().getStringArray(R.array.Photogallery_1599476721_7d7d65619a_photo_files).length;
        }
    }

    /** Shows a confirmation once the wallpaper this screen requested has been applied. */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while no wallpaper request is pending is ignored.
            if (Photogallery_1599476721_7d7d65619a_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1599476721_7d7d65619a_Content.this.wallpaperPending = false;
            }
        }
    }

    /** Copies the photo at the given position into the public pictures folder and returns its file URI. */
    private Uri copyAssetToGallery(int position, boolean forWallpaper) {
        // getAssetPath yields "" for a position outside the array or for a blank entry.
        String assetPath = getAssetPath(position);
        File file = null;
        if ("" != assetPath) {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension runs from the last dot, so a segment "photo.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                // A wallpaper copy keeps the extension but is renamed "wallpaper", so repeated
                // sets produce wallpaper.png, wallpaper1.png and so on through getUniqueFilePath.
                if (forWallpaper) {
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    } else {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File directory;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mivezo Wallpaper 2020");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mivezo Wallpaper 2020");
                }
                // Creates the folder tree the first time a photo is copied.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = getUniqueFilePath(absolutePath, lastPathSegment, extension);
                }
                Uri uri;
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        // The asset is opened as a file descriptor and copied byte for byte into
                        // the new file.
                        copyAssetFile(getResources().getAssets().openFd(assetPath), file);
                        // The media scanner broadcast asks the system gallery to index the new
                        // image.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /** Looks up the media store entry for the file, registering it if it is not known yet. */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri mediaUri;
        String absolutePath = file.getAbsolutePath();
        // Looks the image up by its _data column, which holds the absolute path; the cursor is
        // closed by try-with-resources.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // The row id is appended to the images URI, so id 42 gives EXTERNAL_CONTENT_URI
                // followed by "/42".
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                // Null when the file is neither in the media store nor on disk;
                // launchSetWallpaperIntent then shows no chooser.
                mediaUri = null;
            }
        }
        return mediaUri;
    }

    /**
     * The bounds check lets callers pass position + 1 or -1 without harm; instantiateItem returns
     * the page's existing fragment or builds one through getItem.
     */
    private void updateFragmentCaption(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /** Appends a counter to the file name until it does not clash with an existing file. */
    private static String getUniqueFilePath(String directory, String baseName, String extension) {
        // The first candidate carries no number; the counter is added only when that name exists.
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int number = 0;
        // With wallpaper.jpg and wallpaper1.jpg present, the loop stops at number 2 and returns
        // ".../wallpaper2.jpg".
        while (file.exists()) {
            number++;
            fileName = baseName + number + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    private static void copyAssetFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // Copies in 8 KB chunks until read reports end of stream with -1.
            byte[] buffer = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is printed and then rethrown, so copyAssetToGallery's handler deletes
            // the partial file and shows a failure toast.
            throw e;
        } finally {
            // Both streams are closed in the finally block; an IOException thrown while closing
            // replaces any exception that was already on its way out.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * If permission is already held, the current page is set right away; otherwise the request
     * result comes back to onRequestPermissionsResult, which calls setWallpaper.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                // A rationale dialog is shown first; only its positive button starts the request,
                // and cancel does nothing.
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1599476721_7d7d65619a_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Photogallery_1599476721_7d7d65619a_Content.this.permissionRequestCode);
                        }
                    }
                });
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                return;
            }
        }
        setWallpaper(this.viewPager.getCurrentItem());
    }

    /**
     * The same listener serves both buttons, which is why onClick checks which.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    private Intent createShareIntent(int position) {
        Intent intent = null;
        if (this.shareEnabled) {
            // Returns null when sharing is off, the position has no asset, or any step of the copy
            // fails.
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/*");
            String assetPath = getAssetPath(position);
            if ("" != assetPath) {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                // The copy is named with the current millisecond count plus the asset's extension,
                // so each share writes a new file in internal storage.
                String fileName = System.currentTimeMillis() + extension;
                File file = new File(getFilesDir(), fileName);
                try (InputStream stream = getAssets().open(assetPath);
                     FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = stream.read(buffer, 0, 1024);
                        // Stops on any read of zero or fewer bytes, not only on -1.
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    // The content URI comes from FileProviderWrapper, using the package name plus
                    // ".provider" as authority; the read grant lets the receiving app open it.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    intent = shareIntent;
                } catch (Exception e) {
                }
            }
        }
        return intent;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; callers treat null as "do
     * nothing".
     */
    private Intent createShareChooser(int position) {
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            return null;
        }
        return null;
    }

    /**
     * For example, position 2 with entry "c.jpg" gives
     * "Photogallery_1599476721_7d7d65619a/gallery_1/c.jpg", while -1, a position past the end or a
     * blank entry gives "".
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1599476721_7d7d65619a_photo_files);
        return (position < 0 || position >= photoFiles.length || "".equals(photoFiles[position])) ? "" : "Photogallery_1599476721_7d7d65619a/gallery_1/" + photoFiles[position];
    }

    /**
     * Reached from ensureStoragePermission or from a granted permission result, always for the
     * pager's current page.
     */
    private void setWallpaper(int position) {
        if (this.wallpaperEnabled) {
            // Chooses the set-as chooser path on API 9 and above, or when
            // WallpaperCompat.isSetAsIntentPreferred() is true. Otherwise the asset is streamed
            // straight into WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isSetAsIntentPreferred()) {
                launchSetWallpaperIntent(position);
            } else {
                String assetPath = getAssetPath(position);
                if ("" != assetPath) {
                    try (InputStream stream = getResources().getAssets().open(assetPath)) {
                        // The flag is set before setStream so the WALLPAPER_CHANGED broadcast
                        // caused by this call shows the toast.
                        this.wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(stream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Clearing the flag on failure keeps a later, unrelated wallpaper change
                        // from showing the success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * wallpaperEnabled is true inside this branch, so copyAssetToGallery always names the copy
     * "wallpaper<n>".
     */
    private void launchSetWallpaperIntent(int position) {
        if (this.wallpaperEnabled) {
            String assetPath = getAssetPath(position);
            if ("" != assetPath) {
                // The gallery copy is turned into a media store content URI, which is what other
                // apps receive in the ATTACH_DATA intent.
                Uri mediaUri = findOrInsertMediaUri(this, new File(copyAssetToGallery(position, this.wallpaperEnabled).getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the image through the content
                    // URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chosen app in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app takes the set-as intent, the WallpaperCompat fallback is
                        // tried before applying the wallpaper directly.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.launchFallback(this);
                        } else {
                            // No app handles the set-as intent: apply the wallpaper directly.
                            try {
                                if ("" != assetPath) {
                                    try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                        // Same pending-flag rule as in setWallpaper: set before
                                        // setStream, cleared if it fails.
                                        this.wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putBoolean("CaptionState", this.captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            // Restored before super so the value is already there when the base class restores
            // views; a missing key defaults to true.
            this.captionState = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setToolbarTitle(R.string.Photogallery_1599476721_7d7d65619a_activity_title);
        if (bundle != null) {
            this.captionState = bundle.getBoolean("CaptionState", true);
        } else {
            this.captionState = this.captionsEnabled;
        }
        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16 dp gap to pixels for the screen density; at density 2.0 that is 32 px.
        this.viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);
        if (this.applyIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int indexPosition = extras != null ? extras.getInt("index_position", -1) : -1;
            if (indexPosition != -1) {
                // Jumps without smooth scrolling; -1, the value when the extra is missing, leaves
                // the pager on its first page.
                this.viewPager.setCurrentItem(indexPosition, false);
            }
        }
        // The banner goes into the contentAdLayout container of the photo_main layout;
        // onDelayedAdLoad loads it again into the same container.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnits.contentBanner);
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
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int currentItem = this.viewPager.getCurrentItem();
        // Without a valid current page the base class handles the item.
        if (currentItem == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    ensureStoragePermission();
                }
                return true;
            // Group 2 is consumed without any action; no item in this activity is added to it.
            case 2:
                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent shareChooser = createShareChooser(currentItem);
                    if (shareChooser != null) {
                        startActivity(shareChooser);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(menuItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                this.captionState = !this.captionState;
                int currentItem = this.viewPager.getCurrentItem();
                // The current page goes through updateFragmentCaption, which builds its fragment
                // if needed; the loop then excludes it to avoid a second update.
                updateFragmentCaption(currentItem, this.captionState, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> weakReference = this.pagerAdapter.fragments.get(i);
                    if (weakReference != null) {
                        fragment = weakReference.get();
                    }
                    PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                    if (!(i == currentItem || photoViewerFragment == null)) {
                        photoViewerFragment.setCaptionVisible(this.captionState, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                // The toolbar item takes the same permission-checked path as the context menu.
                ensureStoragePermission();
                return true;
            case R.id.share:
                Intent shareChooser = createShareChooser(this.viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(this.viewPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : detailOverridesResId;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared navigation checker with the key "material".
        return navigationChecker.isReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates the captions of both the page and the next one. The bounds check in
        // updateFragmentCaption covers the last page.
        updateFragmentCaption(position, this.captionState, false);
        updateFragmentCaption(position + 1, this.captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.viewPager.activeView = null;
        updateFragmentCaption(position, this.captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdUnits.contentBanner);
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onCreate.
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1599476721_7d7d65619a_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
