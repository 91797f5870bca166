/*
 * Displays a scrollable grid of photo thumbnails read from packaged assets and reacts to taps and
 * long presses on them. The nested adapter builds one square view holder per entry of a string
 * array of file names. A tap goes back through the ItemSelectListener to open a detail activity
 * with the position. A long press builds a context menu whose group id names the action and whose
 * item id carries the position. Choosing wallpaper checks the storage write permission, then
 * either streams the asset to WallpaperManager or copies it into Pictures, registers it with the
 * media store and offers it to other apps through a chooser; wallpaperSetPending links those
 * setters to a broadcast receiver, registered in onCreate and unregistered in onDestroy, that
 * confirms a change with a toast.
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
 * Acts as the selection listener for its own adapter, so grid taps come back to onItemSelected on
 * this activity.
 */
public class Photogallery_1599476729_a5b5021e90 extends AndromoActivity implements ItemSelectListener {

    /**
     * Static so the nested view holder can read these flags without an activity reference; the
     * wallpaper flag is computed once, when the class is initialised.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Set to true and not reassigned here, so every thumbnail registers for a context menu with at
     * least the share entry.
     */
    private static boolean shareEnabled = true;

    // index-specific
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Looked up in onCreate from the layout given by setContentView; when the view is absent, no
     * layout manager or adapter is created.
     */
    protected RecyclerView recyclerView;
    ThumbnailAdapter adapter;

    // Navigation checker
    private static AndromoActivity.NavigationChecker navigationChecker = new AndromoActivity.NavigationChecker();

    // Permission request type for storage
    int permissionRequestCode;

    /**
     * The value -1 marks an index not yet loaded; onCreate replaces it from ConfigLoader.loadIndex
     * only while it is still -1.
     */
    int savedIndex = -1;

    // Image last selected
    private int lastIndex;

    private int selectedIndex = -1;

    // Whether we're waiting for a wallpaper to be set
    private boolean wallpaperSetPending = false;

    // Broadcast receiver for the wallpaper-changed event
    private final BroadcastReceiver changeReceiver = new WallpaperChangeReceiver();

    // Size to be used for thumbnails
    private int thumbnailSize = 0;

    // Number of columns in grid
    private int columnCount = 0;

    // Layout mode to be used
    private int layoutMode = 1;

    @Override
    public void onItemSelected(int position) {
        try {
            // The detail activity is resolved by name at run time; if the class cannot be found,
            // the catch below turns the tap into a no-op.
            Class<?> detailActivityClass = Class.forName("com.mivezo.wallpapers.support.Photogallery_1599476729_a5b5021e90_Content");
            Intent intent = new Intent(this, detailActivityClass);
            // With CLEAR_TOP, an instance of the detail activity already in the task is brought
            // forward and the activities above it are finished, instead of another copy being
            // stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // No detail activity available; nothing to open
        }
    }

    /**
     * Adapter class to handle provisioning of thumbnails to the grid
     */
    public final static class ThumbnailAdapter extends RecyclerView.Adapter {

        /**
         * View holder for a thumbnail element
         */
        public final static class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            /**
             * Stays null when no listener is supplied, and clicks are then ignored.
             */
            private ItemSelectListener itemClickListener = null;
            ImageView thumbnail = null;

            /**
             * Sizes the thumbnail ImageView to a requestedSize by requestedSize square, so each
             * cell matches the width computed in onCreate. The context-menu listener is attached
             * only when wallpaper or share is enabled, so otherwise a long press opens no menu.
             */
            public ThumbnailViewHolder(View itemView, int requestedSize, ItemSelectListener listener) {
                super(itemView);
                itemClickListener = listener;
                itemView.setOnClickListener(this);
                if (Photogallery_1599476729_a5b5021e90.wallpaperEnabled || Photogallery_1599476729_a5b5021e90.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(requestedSize, requestedSize);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(final View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition gives the holder's current position in the adapter, which
                    // can differ from the position it was first bound at, and is -1 (NO_POSITION)
                    // while that is unknown.
                    final int position = getAdapterPosition();
                    itemClickListener.onItemSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo cmi) {
                // The position becomes the menu item id and the group id selects the action, 1 for
                // wallpaper and 3 for share, matching the cases in onContextItemSelected; an item
                // id of -1 is handed to the superclass there.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Photogallery_1599476729_a5b5021e90.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Photogallery_1599476729_a5b5021e90.shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        /**
         * One shared loader from ImageLoader.getInstance serves every thumbnail bind of this
         * adapter.
         */
        private ImageLoader imageLoader = null;
        private int thumbnailSize;
        private ItemSelectListener itemSelectListener;
        /**
         * Read once in the constructor; its length is the item count, and each entry is appended
         * to the gallery asset folder when binding.
         */
        String[] photoFiles;
        Resources resources;
        int filesArrayId = R.array.Photogallery_1599476729_a5b5021e90_photo_index_files;

        /**
         * size is the square edge in pixels passed to every view holder, and listener receives the
         * taps from all of them.
         */
        public ThumbnailAdapter(final Context context, int size, ItemSelectListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(filesArrayId);
            thumbnailSize = size;
            itemSelectListener = listener;
        }

        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Inflates with the parent's context, and every holder gets the same thumbnailSize and
         * listener.
         */
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailAdapter.ThumbnailViewHolder(view, thumbnailSize, itemSelectListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailViewHolder thumbnailHolder = (ThumbnailViewHolder)holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {
                    // For a file-name entry "a.jpg" the asset path is the gallery folder followed
                    // by "/a.jpg".
                    final String resourceName = "Photogallery_1599476729_a5b5021e90/gallery_0/" + photoFiles[position];
                    final ImageView thumbnail = thumbnailHolder.thumbnail;

                    ImageLoadCallback imageTarget = new ImageLoadCallback(thumbnail, resourceName);

                    // The tag records which resource this view is waiting for; it is set before
                    // loading so the request is recorded even if imageTarget receives the image
                    // later.
                    thumbnail.setTag(resourceName);
                    BitmapDrawable img = imageLoader.loadImage(resourceName, imageTarget);
                    // A non-null result means the drawable was available at once, so it is shown
                    // directly and the pending tag is cleared.
                    if (img != null) {
                        thumbnail.setImageDrawable(img);
                        thumbnail.setTag(null);
                    }
                }
            }
        }
    }

    /**
     * Copy an asset file into the Pictures folder
     *
     * @param index             Index to be saved
     * @param asWallpaper       Use "wallpaper" as the file name
     *
     * @return  Uri of the file created or null on error
     */
    private Uri copyAssetToPictures(final int index, boolean asWallpaper) {
        // An empty path means the table entry for index is blank; then nothing is written and null
        // is returned.
        String assetName = getPhotoAssetPath(index);
        Uri assetUri = null;
        if ((assetName != "")) {
            assetUri = Uri.parse(assetName);
            if (assetUri != null) {
                String name = assetUri.getLastPathSegment();
                // The extension keeps its dot, so a segment "sunset.jpg" gives ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                // In wallpaper mode the base name becomes "wallpaper" but the asset's own
                // extension is kept, so "sunset.png" is saved as wallpaper.png, or wallpaper1.png
                // and so on when taken; the ".jpg" defaults apply only when the last path segment
                // is empty.
                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        name = "wallpaper";
                        extension = assetUri.getLastPathSegment().substring(assetUri.getLastPathSegment().lastIndexOf("."));
                    } else {
                        name = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        extension = ".jpg";
                    }
                }
                File outputDir;
                // FROYO and later use the public Pictures directory API; older versions build the
                // same Pictures path under the external storage root, each with the same
                // subfolder.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mivezo Wallpaper 2020");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mivezo Wallpaper 2020");
                }
                // mkdirs also creates any missing parent folders of the output directory.
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                String fileName = outputDir.getAbsolutePath();
                if (fileName != null) {
                    fileName = uniqueFileUri(fileName, name, extension);
                }
                if (fileName != null) {
                    assetUri = Uri.parse(fileName);
                    File outFile = null;
                    if (assetUri != null) {
                        outFile = new File(assetUri.getPath());
                    }
                    if (outFile != null) {
                        AssetFileDescriptor assetFd;
                        try {
                            // openFd works only on assets stored uncompressed in the APK; for a
                            // compressed asset it throws, which ends in the catch below.
                            assetFd = getResources().getAssets().openFd(assetName);
                            copyAssetFile(assetFd, outFile);
                            // The scanner broadcast asks the media scanner to index the new file
                            // so gallery apps and media-store queries can find it.
                            final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetUri);
                            sendBroadcast(scanIntent);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // After a failed copy the partial output file is deleted and the user
                            // is told the wallpaper could not be set.
                            outFile.delete();
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    assetUri = null;
                }
            }
        }
        return assetUri;
    }

    /**
     * Retrieve an Uri to be used with a media-provider scanned file
     *
     * @param context       the app context to access the content resolver from
     * @param imageFile     image file present on disk
     *
     * @return  the Uri that references the entry in the media provider
     */

    private static Uri getMediaUriForFile(final Context context, final File imageFile) {
        Uri mediaFileUri = null;

        final String filePath = imageFile.getAbsolutePath();
        // try-with-resources closes the cursor afterwards, and a null cursor from query is allowed
        // and simply not closed.
        try (final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null)) {

            if (cursor != null && cursor.moveToFirst()) {
                final int mediaStoreId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                mediaFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaStoreId));
            }
            else {
                if (imageFile.exists()) {
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);

                    mediaFileUri = context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                }
            }
        }
        return mediaFileUri;
    }

    /**
     * Find a file name that is unique for a directory
     *
     * @param directory     path to the target directory
     * @param name          base name of the candidate
     * @param extension     file name extension
     *
     * @return  file:// URI string of a name not yet taken in the directory
     */
    private static String uniqueFileUri(final String directory, final String name, final String extension) {
        int counter = 0;

        String fileName = name + extension;
        File tryFile = new File(directory, fileName);
        while (tryFile.exists()) {
            counter++;
            fileName = name + String.valueOf(counter) + extension;
            tryFile = new File(directory, fileName);
        }

        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Copy an asset to a file
     *
     * @param assetFd       asset file descriptor
     * @param outPath       output file path
     */
    private static void copyAssetFile(final AssetFileDescriptor assetFd, final File outPath) throws IOException {
        // Copies in 8192-byte chunks until read returns -1; a read may fill only part of the
        // buffer, so only length bytes are written each time. The finally block closes input
        // first, then output, and closing the buffered output flushes its last bytes, so the file
        // is complete only after it runs. Any IOException from copying or closing is printed and
        // rethrown to the caller.
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outPath));

            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Retrieve the resource path for an image
     *
     * @param index     0-based index for the image
     *
     * @return  Asset base path name or empty path for errors
     */
    private String getPhotoAssetPath(int index) {
        // index must lie within the photo_files array; a blank entry yields the empty string,
        // which callers treat as no image.
        String path = "";
        String[] assetsImageTable = getResources().getStringArray(R.array.Photogallery_1599476729_a5b5021e90_photo_files);
        if (!"".equals(assetsImageTable[index])) {
            path = "Photogallery_1599476729_a5b5021e90/gallery_0/" + assetsImageTable[index];
        }
        return path;
    }

    /**
     * Set wallpaper from an asset. Uses a Stream on targets before Gingerbread
     * unless the Intent route is preferred. Use Intent otherwise.
     *
     * @param index     0-based index of the photo
     */
    private void setWallpaperFromAsset(int index) {
        // Does nothing while wallpaper is disabled. Only below GINGERBREAD, and only when
        // WallpaperCompat does not prefer the Intent route, is the asset streamed straight into
        // WallpaperManager; every other case goes through setWallpaperViaIntent.
        if (wallpaperEnabled) {
            if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD) && !WallpaperCompat.isSetAsIntentPreferred()) {
                String assetName = getPhotoAssetPath(index);
                if ((assetName != "")) {
                    try (InputStream inputStream = getResources().getAssets().open(assetName)) {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // after a successful set leads to the success toast; on failure it is
                        // lowered so a later change shows no toast.
                        wallpaperSetPending = true;
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setWallpaperViaIntent(index);
            }
        }
    }

    /**
     * Set wallpaper from a file by invoking an Intent to an external application.
     *
     * @param index     0-based index of the photo
     */
    private void setWallpaperViaIntent(int index) {
        if (wallpaperEnabled) {
            String assetName = getPhotoAssetPath(index);
            if ((assetName != "")) {
                // wallpaperEnabled is true inside this guard, so the copy is always saved under
                // the "wallpaper" base name with the asset's extension.
                Uri assetUri = copyAssetToPictures(index, wallpaperEnabled);
                File wallpaperPhoto;
                final Uri photoUri;
                String type = "image/*";
                // The path of the copied file is mapped to a media-store content URI, and that
                // URI, not the file path, is what the receiving app gets.
                wallpaperPhoto = new File(assetUri.getPath());
                photoUri = getMediaUriForFile(this, wallpaperPhoto);

                if (photoUri != null) {
                    // ACTION_ATTACH_DATA with an image type lets other apps offer to use the
                    // photo, for example as wallpaper; the chooser runs in a new task and the
                    // content URI carries read and write grants.
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(photoUri, type);
                    wallpaperIntent.putExtra("mimeType", type);
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent intent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // Since no viable setter Activity was found, fall back to our own implementation
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.launchFallback(this);
                        } else {
                            // With no fallback, the asset is streamed into WallpaperManager with
                            // the same pending-flag handling as setWallpaperFromAsset.
                            try {
                                if (assetName != "") {
                                    try (InputStream inputStream = getResources().getAssets().open(assetName)) {
                                        wallpaperSetPending = true;
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperSetPending = false;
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

    /**
     * The item id carries the adapter position and the group id the action, as set in
     * onCreateContextMenu. An id of -1 and unknown groups go to the superclass, group 2 is
     * accepted and does nothing, and groups 1 to 3 return true whether or not an action ran.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean result = true;
        int index = menuItem.getItemId();
        if (index != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // lastIndex keeps the position across the asynchronous permission request,
                        // so onRequestPermissionsResult can resume with it; code 2 matches the
                        // case handled there.
                        permissionRequestCode = 2;
                        lastIndex = index;
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale check is true when the user has declined before
                            // without choosing not to be asked again; a dialog then explains the
                            // need before asking.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                final String dialogText = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialogInterface, final int buttonId) {
                                        // Both dialog buttons share this listener; only the
                                        // positive button goes on to request the permission.
                                        if (buttonId == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1599476729_a5b5021e90.this,
                                                  new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                  permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(Photogallery_1599476729_a5b5021e90.this)
                                        .setMessage(dialogText)
                                        .setPositiveButton(android.R.string.ok, buttonListener)
                                        .setNegativeButton(android.R.string.cancel, buttonListener)
                                        .create()
                                        .show();
                            } else {
                                // Asks directly with request code 2; the answer arrives in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(Photogallery_1599476729_a5b5021e90.this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2
                                );
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set at once.
                            setWallpaperFromAsset(lastIndex);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        final Intent shareIntent;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetName = getPhotoAssetPath(index);
                            if ((assetName != "")) {
                                // The attached stream is a content URI made by appending the asset
                                // path to a provider authority; unlike the wallpaper action,
                                // sharing copies nothing to storage and requests no permission.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivezo.wallpapers.gtdev.provider.FileAssetProvider/" + assetName));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(menuItem);
                    break;
            }
        } else {
            result = super.onContextItemSelected(menuItem);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter changeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before anything else in onCreate and paired with the unregister in onDestroy.
        registerReceiver(changeReceiver, changeFilter);

        if (savedIndex == -1) {
            savedIndex = ConfigLoader.loadIndex(this);
        }

        setToolbarTitle(R.string.Photogallery_1599476729_a5b5021e90_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            // Starts from a third of the shorter display side, rounds the column count up so no
            // cell exceeds that size, then widens the cells to fill the width. For 1000x2000:
            // min(333, 666) is 333, 1000/333 is 3 but 3 < 3.003, so 4 columns of 1000/4 = 250. For
            // 1080x1920 the division is exact: 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < display.getWidth() / (double)thumbnailSize) {
                columnCount += 1;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Marks the RecyclerView's own size as independent of adapter contents, so adapter
            // changes need not trigger a full relayout.
            recyclerView.setHasFixedSize(true);

            // layoutMode is 1 here, giving a grid of columnCount columns; 0 or any other value
            // gives a single vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new ThumbnailAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        // The banner container is looked up outside the recyclerView check, so the ad is loaded
        // even when the grid is absent.
        LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adView);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the banner again into the same container as onCreate does.
        LinearLayout adView = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; a receiver still registered when the
        // activity is destroyed is reported by Android as leaked.
        unregisterReceiver(changeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 2, the storage request from the wallpaper action, is handled here. A
        // grant resumes with the remembered lastIndex; a denial, or an empty result array from a
        // cancelled request, does nothing.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(lastIndex);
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

    @Override
    protected String getActivityTitleForAnalytics() {
        // Returns the same title string resource that onCreate shows in the toolbar.
        return getString(R.string.Photogallery_1599476729_a5b5021e90_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent class names come from the activity_000_classes string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability of the parent is decided by the shared static NavigationChecker with the
        // "material" key.
        return navigationChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void setContentView() {
        // Supplies the photo_index_main layout, in which onCreate then looks up the recycler and
        // contentAdLayout views.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperSetPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        private WallpaperChangeReceiver() {
            // Don't allow external construction
            super();
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The system sends this broadcast for any wallpaper change; the toast appears only
            // while this activity is waiting on its own set, and clearing the flag makes it show
            // once.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
