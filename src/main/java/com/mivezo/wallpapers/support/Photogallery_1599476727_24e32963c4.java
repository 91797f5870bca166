/*
 * Shows the gallery's bundled photo assets as a grid of square thumbnails and opens the content
 * activity at the tapped position. A long press offers set-as-wallpaper and share through a
 * context menu; the menu item id carries the adapter position and the group id picks the action.
 * Setting a wallpaper first checks the storage write permission and keeps the position in
 * pendingPosition across the request round trip. It then either copies the asset into the public
 * Pictures folder and hands its media-store URI to a set-as chooser, or streams the asset straight
 * into WallpaperManager. wallpaperPending is raised before a direct set so the broadcast receiver
 * registered in onCreate can confirm the change; onDestroy unregisters that receiver.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo index for Photogallery_1599476727_24e32963c4. Display
 * thumbnails for each of the photos in the gallery and start the
 * content activity when one is clicked.
 */
public class Photogallery_1599476727_24e32963c4 extends AndromoActivity implements ItemSelectListener {
    
    /**
     * Binds each entry of a string-array resource to a grid cell, loading its thumbnail from the
     * gallery's asset folder through ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        
        /**
         * Obtained from ImageLoader.getInstance in the constructor, so every adapter built with a
         * given context goes through the same getInstance call.
         */
        private ImageLoader imageLoader = null;
        
        /**
         * Despite its name, this holds a string-array resource id: the list of thumbnail file
         * names read in the constructor, not a layout.
         */
        int layoutResId = R.array.Photogallery_1599476727_24e32963c4_photo_index_files;
        Resources resources;
        
        /**
         * Thumbnail file names; the array length is the item count, and the position indexes the
         * same entry in the full-size photo array used by getPhotoPath.
         */
        String[] photoFiles;
        
        /**
         * Edge length in pixels for each square thumbnail, computed by the activity from the
         * screen width.
         */
        private int thumbSize;
        private ItemSelectListener clickListener;

        /**
         * Holds one grid cell; it reads the outer class's static feature flags directly, which is
         * why those flags are static.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemSelectListener clickListener;

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbSize, ItemSelectListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // Without either feature the context menu would have no entries, so long press is
                // not wired at all in that case.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                // The cell layout may lack a view with this id; later code checks thumbnail for
                // null before using it.
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // getAdapterPosition returns the holder's current position in the adapter, which
                // can differ from the position it was first bound at if items moved.
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    clickListener.onItemSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                         ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, so onContextItemSelected gets back the
                // photo without extra state; group 1 means wallpaper, group 3 means share.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
        
        /**
         * Reads the thumbnail name array once here; getItemCount and onBindViewHolder rely on
         * photoFiles being set before the RecyclerView asks for items.
         */
        public PhotoAdapter(Context context, int thumbSize, ItemSelectListener listener) {
            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);
            
            resources = context.getResources();
            photoFiles = resources.getStringArray(layoutResId);
            
            this.thumbSize = thumbSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder == null || photoViewHolder.thumbnail == null) {
                return;
            }
            
            // Example: an entry "sunset.jpg" gives the asset path
            // Photogallery_1599476727_24e32963c4/gallery_3/sunset.jpg.
            String path = "Photogallery_1599476727_24e32963c4/gallery_3/" + photoFiles[position];
            ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, path);
            // The tag records which path this recycled view is waiting for while the load may
            // still be in progress.
            photoViewHolder.thumbnail.setTag(path);

            // A non-null result is available now, so it is shown at once and the pending tag is
            // cleared; otherwise the callback receives the image later.
            BitmapDrawable thumbnailImage = imageLoader.loadImage(path, callback);
            if (thumbnailImage != null) {
                photoViewHolder.thumbnail.setImageDrawable(thumbnailImage);
                photoViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent, as RecyclerView adds the view itself.
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // create ViewHolder
            PhotoViewHolder viewHolder = new PhotoViewHolder(itemLayoutView, thumbSize, clickListener);
            return viewHolder;
        }
    }

    /**
     * Listens for the system wallpaper-changed broadcast and only reacts when this activity set
     * the wallpaper directly.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag stops later wallpaper changes made elsewhere from showing the
            // success message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    /**
     * Static so the nested view holder can read it; it decides both whether the wallpaper menu
     * entry appears and whether any wallpaper action runs.
     */
    private static boolean wallpaperEnabled = (!FeatureFlags.isWallpaperDisabled());
    private static boolean shareEnabled = true;
    
    /**
     * Shared by all instances; isParentReachable delegates to it.
     */
    private static AndromoActivity.NavigationChecker reachabilityChecker = 
            new AndromoActivity.NavigationChecker();

    PhotoAdapter adapter;

    protected RecyclerView recyclerView;

    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Read inside the rationale dialog's listener when it finally requests the permission, so it
     * must be set before the dialog is shown.
     */
    int permissionRequestCode;
   
    /**
     * Photo chosen from the context menu, kept until the permission result arrives and then passed
     * to setAsWallpaper.
     */
    private int pendingPosition;
    
    int sourceId = -1;
    
    private int lastIndex = -1;
    
    /**
     * Raised just before a direct WallpaperManager set and lowered on failure; the receiver lowers
     * it after showing the success message.
     */
    private boolean wallpaperPending = false;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; the pairing must be kept or the
     * receiver leaks or unregistering throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    
    /**
     * Cell size and column count are derived in onCreate from the display; both are zero until
     * then.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Selects the layout manager in onCreate: 1 is a grid with spacing, 0 or any other value is a
     * single column list.
     */
    private int layoutMode = 1;

    // Copies the photo asset to a uniquely named file in the public pictures folder and
    // asks the media scanner to pick it up.
    private Uri copyAssetToPictures(int pos, boolean for_wallpaper) {
        File file = null;
        String asset_path = getPhotoPath(pos);
        if (asset_path != "") {
            Uri uri = Uri.parse(asset_path);
            if (uri != null) {
                String name = uri.getLastPathSegment();
                // The extension keeps its dot, taken from the last dot in the last path segment;
                // for example "sunset.png" gives ".png".
                String extension = name.substring(name.lastIndexOf("."));
                // For a wallpaper the base name is replaced with "wallpaper" while the original
                // extension is kept, so "sunset.png" is saved as wallpaper.png.
                if (for_wallpaper) {
                    if (name == null || "".equals(name)) {
                        extension = ".jpg";
                        name = "wallpaper";
                    } else {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        extension = ".jpg";
                        name = "image";
                    }
                }
                File saveDir;
                // API 8 and later ask Environment for the public Pictures directory; older builds
                // assemble the same path under external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Mivezo Wallpaper 2020");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + Environment.DIRECTORY_PICTURES + File.separator +
                            "Mivezo Wallpaper 2020");
                }
                // mkdirs creates any missing parent folders; its result is not checked, so a
                // failure surfaces later as an IOException during the copy.
                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                String res = saveDir.getAbsolutePath();
                if (res != null) {
                    res = makeUniqueFileUri(res, name, extension);
                }
                if (res != null) {
                    uri = Uri.parse(res);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(asset_path);
                        copyAsset(afd, file);
                        // Asks the media scanner to index the new file so it can appear in the
                        // gallery and the media store.
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The partly written file is removed when the copy fails, then the user is
                        // told the wallpaper could not be set.
                        file.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return uri;
            }
        }
        return null;
    }


    /**
     * Resolves a file on disk to its media-store content URI, inserting a new images row when none
     * exists yet; returns null if no row is found and the file is missing.
     */
    private static Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Looks up the row whose _data column equals the absolute path; try-with-resources closes
        // the cursor on every exit.
        try (Cursor cursor = context.getContentResolver().query(externalContentUri, new String[] {"_id"},
                "_data=? ", new String[] {filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                // The content URI is the images collection URI with the row id appended, for
                // example …/images/media/42 for id 42.
                return Uri.withAppendedPath(externalContentUri, String.valueOf(id));
            } else {
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put("_data", filePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        }
        return null;
    }

    /**
     * Appends a rising counter until no file has the name: with wallpaper.jpg and wallpaper1.jpg
     * present, the result names wallpaper2.jpg.
     */
    private static String makeUniqueFileUri(String dir, String name, String extension) {
        String candidate = name + extension;
        File file = new File(dir, candidate);
        int counter = 0;
        while (file.exists()) {
            ++counter;
            candidate = name + counter + extension;
            file = new File(dir, candidate);
        }
        return "file://" + dir + File.separator + candidate;
    }

    /**
     * Streams the asset into the file through an 8 KB buffer; any IOException is printed and
     * rethrown so copyAssetToPictures can delete the file and report the failure.
     */
    private static void copyAsset(AssetFileDescriptor afd, File file) throws IOException {
        byte[] buf = new byte[8192];
        int nread;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            // read returns -1 at end of stream; only the nread bytes filled by each read are
            // written.
            while ((nread = in.read(buf)) != -1) {
                out.write(buf, 0, nread);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, so they are closed whether the copy completed or
            // threw.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to the full-size asset path using a second string array parallel to the
     * thumbnail list; an empty entry yields "" which callers treat as no photo.
     */
    private String getPhotoPath(int pos) {
        String[] files = this.getResources().getStringArray(R.array.Photogallery_1599476727_24e32963c4_photo_files);
        if (!"".equals(files[pos])) {
            return "Photogallery_1599476727_24e32963c4/gallery_3/" + files[pos];
        }
        return "";
    }
    
    /**
     * Chooses how to apply the photo: on Gingerbread or later, or when WallpaperCompat prefers it,
     * a set-as chooser is used; otherwise the asset is streamed into WallpaperManager here.
     */
    private void setAsWallpaper(int pos) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isSetAsIntentPreferred()) {
                launchSetAsIntent(pos);
            } else {
                String asset_path = getPhotoPath(pos);
                if (asset_path != "") {
                    try (InputStream in = this.getResources().getAssets().open(asset_path)) {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // triggered by this call finds it set.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(in);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, 
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    
    /**
     * Copies the asset to Pictures, resolves it to a media-store URI and offers it to apps that
     * accept ACTION_ATTACH_DATA; a null media URI means nothing is launched.
     */
    private void launchSetAsIntent(int pos) {
        if (wallpaperEnabled) {
            String asset_path = getPhotoPath(pos);
            if (asset_path != "") {
                // wallpaperEnabled is true inside this branch, so the copy is always saved under
                // the base name "wallpaper".
                final Uri wallpaperUri = copyAssetToPictures(pos, wallpaperEnabled);
    
                Uri data = getMediaUri(Photogallery_1599476727_24e32963c4.this, new File(wallpaperUri.getPath()));
                if (data != null) {
                    // ACTION_ATTACH_DATA with an image type is the set-as request that wallpaper
                    // and contact apps handle.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(data,
                            "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The chosen app may read and write the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser's target start in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e1) {
                        // With no app able to handle the request, WallpaperCompat's fallback is
                        // used when present, otherwise the wallpaper is set directly as in
                        // setAsWallpaper.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.launchFallback(this);
                        } else {
                            try {
                                if (asset_path != "") {
                                    try (InputStream in = this.getResources().getAssets().open(asset_path)) {
                                        wallpaperPending = true;
                                        WallpaperManager.getInstance(this).setStream(in);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, 
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Opens the content activity at the tapped position; the class is loaded by name, and if it
     * cannot be found the tap does nothing.
     */
    @Override
    public final void onItemSelected(int position) {
        try {
            Class contentClass = Class.forName(
                    "com.mivezo.wallpapers.support.Photogallery_1599476727_24e32963c4_Content");
            Intent intent = new Intent(Photogallery_1599476727_24e32963c4.this, contentClass);
            // CLEAR_TOP reuses an existing content activity in the back stack instead of stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(Photogallery_1599476727_24e32963c4.this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1599476727_24e32963c4_activity_title);
    }

    /**
     * Label reported to analytics for this screen type.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
    
    /**
     * Names of activities treated as this screen's parents, read from a string-array resource.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    
    /**
     * The parent is reachable when the shared checker accepts this activity with the "material"
     * key.
     */
    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the thumbnail context menu; the item id is the photo position set in
     * onCreateContextMenu and -1 is passed on to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int pos = item.getItemId();
        if (pos == -1) {
            return super.onContextItemSelected(item);
        }
        
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Code 2 must match the case handled in onRequestPermissionsResult; the
                    // position is stored first because that callback arrives later without it.
                    permissionRequestCode = 2;
                    pendingPosition = pos;
                    // Writing to the public Pictures folder needs this permission; when it is
                    // already granted the wallpaper is set straight away.
                    if (ContextCompat.checkSelfPermission(this, 
                            "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1599476727_24e32963c4.this,
                                "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // When a rationale is due, the request is only made after the user
                            // presses OK; Cancel leaves the wallpaper unchanged.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = 
                                    new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1599476727_24e32963c4.this, 
                                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                    }
                                }
                            };
                            AlertDialog.Builder builder = 
                                    new AlertDialog.Builder(Photogallery_1599476727_24e32963c4.this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(Photogallery_1599476727_24e32963c4.this,
                                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                }
                return true;
                
            // Group 2 has no entry in the menu built by the view holder; it is consumed with no
            // action.
            case 2:
                return true;
                
            case 3:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        // Shares the photo as a stream served by a content provider, addressed by
                        // appending the asset path to the provider's URI; an empty asset path
                        // means no chooser is shown.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String asset_path = getPhotoPath(pos);
                        if (asset_path != "") {
                            intent.putExtra(Intent.EXTRA_STREAM, 
                                Uri.parse("content://com.mivezo.wallpapers.gtdev.provider.FileAssetProvider/" + asset_path));
                            shareIntent = Intent.createChooser(intent,
                                    getString(R.string.share_using));
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Registers the wallpaper receiver, loads the index once, and builds the grid sized to the
     * display before attaching the adapter.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        
        // -1 marks the index as not loaded yet, so ConfigLoader is consulted only once per
        // instance.
        if (sourceId == -1) {
            sourceId =  ConfigLoader.loadIndex(this);
        }
        setToolbarTitle(R.string.Photogallery_1599476727_24e32963c4_activity_title);
        
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            // Start from a third of the smaller screen side, then stretch the cells to fill the width.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Rounding the column count up shrinks cells to fill the width: a 1000×1800 display
            // gives 333, then 3 columns, 3 < 3.003 so 4, and a 250-pixel cell.
            spanCount = display.getWidth() / itemSize;
            if (spanCount < (double) display.getWidth() / (double) itemSize) {
                spanCount++;    
            }
            itemSize = display.getWidth() / spanCount;
            
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            
            adapter = new PhotoAdapter(this, itemSize, this);
            // Spacing is added only for the grid; the list layout gets no decoration.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(
                        new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // The banner is placed in the contentAdLayout container of the index layout.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));   
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the banner again when the base class signals a delayed ad load.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }
    
    /**
     * Unregisters the receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 resumes the wallpaper request for pendingPosition; any other code goes to the base
     * class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty result array or a denial leaves the wallpaper unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
                
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Supplies photo_index_main, whose recycler and contentAdLayout views onCreate looks up by id.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }
}
