/*
 * Shows the photos bundled in the app's assets as a grid and lets the user open one, set it as
 * wallpaper, or share it. onCreate sizes square grid cells from the display and attaches a
 * PhotoAdapter; each view holder sends taps to onItemSelected and builds a long-press menu whose
 * item id is the photo position and whose group id picks the action. The wallpaper action saves
 * the position, may wait for the storage-write permission through a rationale dialog or the system
 * prompt, and resumes in onRequestPermissionsResult. setWallpaper either streams the asset to
 * WallpaperManager or copies it to public Pictures storage and offers a "set as" chooser. The
 * wallpaperPending flag and a receiver registered in onCreate and unregistered in onDestroy turn
 * the system wallpaper-changed broadcast into a success toast.
 */
package com.mivezo.wallpapers.support;

import android.Manifest;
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
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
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
 * Photo gallery index screen.
 */
public class Photogallery_1599476724_985d2bdc75 extends AndromoActivity implements ItemSelectListener {
    /**
     * Read once when the class loads and kept static so the static nested PhotoViewHolder can
     * check it; it gates the context-menu listener, the wallpaper menu entry and every wallpaper
     * path below.
     */
    private static boolean wallpaperEnabled = ! FeatureFlags.isWallpaperDisabled();
    /**
     * Always true in this class; it gates the share menu entry and getShareDialog.
     */
    private static boolean shareEnabled = true;
    
    /** Helper used to check whether the parent activity is reachable. */
    private static NavigationChecker navigationHelper = new NavigationChecker();
    
    /** RecyclerView holding photos in list or grid form. */
    protected RecyclerView recyclerView;
    /** LayoutManager for recyclerView. */
    protected RecyclerView.LayoutManager layoutManager;
    
    /** Adapter for loading photos into RecyclerView. */
    PhotoAdapter adapter;
    
    /** Index loaded from the configuration on creation. */
    int initialIndex = -1;
    
    /** User action that is waiting on the WRITE permission result. */
    int pendingAction;
    
    /** List or grid position of currently selected photo. */
    private int selectedPosition;
    
    private int lastPosition = -1;
    
    /** Wallpaper has been set and waiting in mid-process of being changed. The purpose of this flag
     * is to display a toast when the wallpaper is complete. */
    private boolean wallpaperPending = false;
    
    /** Broadcast receiver used to display completion of wallpaper setting process. */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

    /** Width of a single grid image column for the device screen size. */
    private int columnWidth = 0;
    
    /** Number of grid columns to be displayed in grid view. */
    private int spanCount = 0;
    
    /** Layout type for photo index. */
    private int layoutType = 1;
    
    /**
     * Supplies the layout in which onCreate looks up R.id.recycler and R.id.contentAdLayout.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same string resource is also used as the toolbar title in onCreate.
        return getString(R.string.Photogallery_1599476724_985d2bdc75_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported to analytics for this screen.
        return "Photo Index";
    }
    
    @Override
    protected boolean isDetailActivity() {
        // Tells the base activity this is an index screen rather than a detail screen.
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        // Leaves window color handling to the base activity.
        return false;
    }
    
    /** Adapter class to display photos in list or grid format. */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Shared loader obtained from ImageLoader.getInstance for this context; onBindViewHolder
         * asks it for each thumbnail.
         */
        private ImageLoader imageCache = null;
        private final LayoutInflater inflater;
        /**
         * Thumbnails come from the photo_index_files array, while getPhotoPath reads photo_files;
         * positions from this adapter are used to index both, so photo_files needs at least as
         * many entries as this array.
         */
        int filesArrayId = R.array.Photogallery_1599476724_985d2bdc75_photo_index_files;
        Resources resources;
        String[] photoFiles;
        /**
         * Side length in pixels of each square thumbnail; onCreate passes the computed column
         * width.
         */
        private int thumbnailSize;
        private ItemSelectListener itemClickListener;
        
        /**
         * The file list is read once here, so the item count stays fixed for the adapter's
         * lifetime.
         */
        public PhotoAdapter(Context context, int thumbnailSize, ItemSelectListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(filesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }
        
        @Override 
        public final int getItemCount() {
            // One item per entry of the index files array, including any empty entries.
            return photoFiles.length;
        }
        
        @Override 
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates PhotoViewHolder
            // instances.
            PhotoViewHolder imageHolder = (PhotoViewHolder) holder;
        
            if (imageHolder != null && imageHolder.thumbnail != null) {
                // Builds the asset-relative path under the same gallery folder that getPhotoPath
                // uses.
                String filePath = "Photogallery_1599476724_985d2bdc75/gallery_2/" + photoFiles[position];
                
                ImageLoadCallback callback = new ImageLoadCallback(imageHolder.thumbnail, filePath);
                // The view is tagged with the requested path before the load; a cached hit clears
                // the tag below, so the tag stays set only when the image was not returned at once
                // and the callback holds the view and path.
                imageHolder.thumbnail.setTag(filePath);
                
                // A non-null drawable is shown immediately; on null the view keeps whatever
                // drawable it already had at this point.
                BitmapDrawable image = imageCache.loadImage(filePath, callback);
                if (image != null) {
                    imageHolder.thumbnail.setImageDrawable(image);
                    imageHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates from the parent's context; the inflater field set in the constructor is not
            // used here.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            // Every holder is created with the same square size and the activity as its selection
            // listener.
            return new PhotoViewHolder(view, thumbnailSize, itemClickListener);
        }
        
        
        /**
         * Routes a tap to the listener's onItemSelected and builds the long-press menu for
         * wallpaper and share.
         */
        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemSelectListener clickListener;
            
            public PhotoViewHolder(View itemView, int thumbnailSize, ItemSelectListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                // With both features off no context-menu listener is set, so a long press shows no
                // menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces square thumbnails; for example a 360-pixel column gives a 360x360
                    // image view.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns -1 while the holder has no adapter position; that
                    // value is passed on as is.
                    final int position = getAdapterPosition();
                    clickListener.onItemSelected(position);
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id; onContextItemSelected reads it back as
                // the photo index and treats -1 as invalid.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 is the wallpaper action in onContextItemSelected.
                    menu.add(1, // group id
                             position,
                             0,
                             R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    // Group 3 is the share action in onContextItemSelected.
                    menu.add(3, // group id
                             position,
                             0,
                             R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by PhotoViewHolder.onCreateContextMenu.
        final int id = item.getItemId();
        // -1 is what getAdapterPosition reports when the holder had no position, so there is no
        // photo to act on.
        if (id == -1) {
            // Invalid context item selection. Propagate to super.
            return super.onContextItemSelected(item);
        }
    
        // The group id chooses the action: 1 for wallpaper, 3 for share, 2 consumed with no
        // action, and others passed to super.
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // 2 is both the pending action and the permission request code;
                    // PermissionRationaleListener sends it and onRequestPermissionsResult checks
                    // it. The position is saved because the permission answer arrives later in a
                    // separate callback.
                    pendingAction = 2;
                    selectedPosition = id;

                    // Check if we have write permission
                    int permission = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // Without the permission the wallpaper is not set here; the break ends the
                    // case, the method still returns true, and onRequestPermissionsResult finishes
                    // the job only if the permission is granted.
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String explanation = getString(R.string.file_save_permission_request);
                            // The OK button requests the permission with gallery.pendingAction as
                            // the request code; Cancel does nothing, so the wallpaper is never
                            // set.
                            DialogInterface.OnClickListener listener = new PermissionRationaleListener(this);
                            new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(explanation)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // Literal 2 matches the pendingAction value set above and the code
                            // checked in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }

                        break;
                    }

                    // The permission is already granted, so the wallpaper is set right away.
                    setWallpaper(selectedPosition);
                }

                break;
            }

            case 2: {
                break;
            }

            case 3: {
                if (shareEnabled) {
                    // getShareDialog returns null for an empty file entry, and then nothing is
                    // launched.
                    Intent chooser = getShareDialog(id);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            }

            default: {
                // Groups not created by this screen go to the base activity.
                return super.onContextItemSelected(item);
            }
        }
        // Every handled group reports the item as consumed, including a wallpaper request still
        // waiting on permission.
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Hands the base activity the class names listed in the activity_000_classes array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * {@link com.mivezo.wallpapers.support.ItemSelectListener#onItemSelected(int)} implementation.
     */
    @Override
    public final void onItemSelected(int position) {
        Class<?> cls = null;
        try {
            // Loads the detail activity by name; if the class cannot be found the catch below
            // ignores it and the tap does nothing.
            cls = Class.forName("com.mivezo.wallpapers.support.Photogallery_1599476724_985d2bdc75_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP reuses an existing detail activity in the task rather than stacking a new
            // one, and index_position tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
        
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /* Get share intent.
     * Share image at specified index.
     * 
     * @param position Index of image to share
     * @return Share chooser intent to be launched, or null
     */
    private Intent getShareDialog(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The MIME type is always image/jpeg, whatever the file's real extension.
            shareIntent.setType("image/jpeg");
            
            final String filePath = getPhotoPath(position);
            if (filePath != "") {
                // Shares the asset through a content provider URI built from the asset-relative
                // path, so sharing copies nothing to storage and needs no storage permission.
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                        "content://com.mivezo.wallpapers.gtdev.provider.FileAssetProvider/"
                        + filePath));
                // Wraps the send intent in a system chooser titled with share_using.
                return Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Set image at given index as wallpaper.
     * Gracefully handles when the image cannot be set as wallpaper.
     * @param position Index of image in list of images to set as wallpaper
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // Only below API 9 (GINGERBREAD), and only when WallpaperCompat does not prefer the
            // intent route, is the asset streamed straight to WallpaperManager; every other case
            // uses the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSetAsIntentPreferred()) {
                String filePath = getPhotoPath(position);
                if (filePath != "") {
    
                    // The flag is set before setStream so the ACTION_WALLPAPER_CHANGED broadcast
                    // this causes makes WallpaperSetReceiver show the success toast;
                    // try-with-resources closes the asset stream.
                    try (InputStream inputStream = getResources().getAssets().open(filePath)) {
                        wallpaperPending = true;   
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Report the failure to the user
                        wallpaperPending = false;
                        // The flag is cleared first, so a later wallpaper change from elsewhere
                        // does not raise a false success toast.
                        Toast toast = Toast.makeText(this, 
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                }
            } else {
                setWallpaperViaChooser(position);
            }
        }
    }
        
    /* Set image at given index to be wallpaper, using system chooser.
     * Gracefully handles when the image cannot be set as wallpaper.
     * 
     * @param position Index of image to set as wallpaper
     */
    private void setWallpaperViaChooser(int position) {
        if (wallpaperEnabled) {
            String filePath = getPhotoPath(position);
            if (filePath != "") {

                // Copies the asset to public Pictures storage, which needs the write permission
                // checked in onContextItemSelected.
                Uri imageUri = prepareImageUri(position, wallpaperEnabled);
                File tmpFile = new File(imageUri.getPath());
                // Finds or creates the MediaStore entry for the copy; a missing file gives null,
                // and then no chooser is shown.
                Uri contentUri = getOrInsertMediaUri(this, tmpFile);
                
                if (contentUri != null) {
                    // ACTION_ATTACH_DATA is the system "set as" intent; the URI grant flags let
                    // the chosen app read the MediaStore entry.
                    Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAs.setDataAndType(contentUri, "image/*");
                    setAs.putExtra("mimeType", "image/*");
                    setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as a separate task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // No activity can handle the chooser
                        
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.launchFallback(this);
                        } else {
                        
                            // Set the asset directly as wallpaper
                            try {
                                if (filePath != "") {
                                    try (InputStream inputStream = getResources().getAssets().open(filePath)) {
                                        wallpaperPending = true;   
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ie) {
                                        // Report the failure to the user
                                        wallpaperPending = false;
                                        Toast toast = Toast.makeText(this, 
                                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                        toast.show();
                                        return;
                                    }
                                }
                            } catch (NullPointerException ne) {
                                // A NullPointerException during the direct set ends the method
                                // without any message.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /* Copy the photo at the given index from the APK assets into the
     * Pictures folder on external storage and return its file URI.
     * 
     * @param position Index of image to copy
     * @param forWallpaper Whether the copy is named as a wallpaper file
     * @return File URI of the copy, or null
     */
    private Uri prepareImageUri(int position, boolean forWallpaper) {
        String filePath = getPhotoPath(position);
        if (filePath != "") {
            Uri fileUri = Uri.parse(filePath);
            if (fileUri != null) {
                // Copy file from assets to device SD card Pictures folder
                AssetFileDescriptor fd = null;
                String outputFilePath = null;
                Uri sharedUri = null;
                
                String lastSegment = fileUri.getLastPathSegment();
                String outputFileName = lastSegment;
                // Takes everything from the last dot on, e.g. "sunset.jpg" gives ".jpg"; for a
                // name with no dot lastIndexOf returns -1 and substring throws.
                String suffix = lastSegment.substring(lastSegment.lastIndexOf("."));

                if (forWallpaper) {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        suffix = lastSegment.substring(lastSegment.lastIndexOf("."));
                    } else {
                        suffix = ".jpg";
                    }
                    // Wallpaper copies are named "wallpaper" plus the original suffix, e.g.
                    // "wallpaper.jpg", with uniqueFileUri adding a number if that name is taken.
                    outputFileName = "wallpaper";
                } else if (lastSegment == null || "".equals(lastSegment)) {
                    outputFileName = "image";
                    suffix = ".jpg";
                }
                
                // Create directory to store the image
                File shareDir;
                // From API 8 (FROYO) the public Pictures directory is asked for directly; older
                // versions build the same path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // SD card media directory directly available in API8+
                    shareDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Mivezo Wallpaper 2020");
                } else {
                    shareDir = new File(Environment.getExternalStorageDirectory() + File.separator + 
                            Environment.DIRECTORY_PICTURES  + File.separator + 
                            "Mivezo Wallpaper 2020");
                }
                
                if (!shareDir.exists()) {
                    // Make the needed directories in the path
                    shareDir.mkdirs();
                }
                
                outputFilePath = shareDir.getAbsolutePath();
                if (outputFilePath != null) {
                    outputFilePath = uniqueFileUri(outputFilePath,
                            outputFileName, suffix);
                }
                
                File outputFile = null;
                
                if (outputFilePath != null) {
                    sharedUri = Uri.parse(outputFilePath);
                    if (sharedUri != null) {
                        outputFile = new File(sharedUri.getPath());
                    }
                }

                // Copy the asset to the output file
                if (outputFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK; for others
                        // it throws an IOException, handled below.
                        fd = getResources().getAssets().openFd(filePath);
                        copyAssetToFile(fd, outputFile);

                        // Ensure shared image is immediately accessible
                        Intent notifyMedia = new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sharedUri);
                        // Asks the media scanner to index the new file so gallery and wallpaper
                        // apps can see it.
                        this.sendBroadcast(notifyMedia);                
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partial copy so getOrInsertMediaUri later finds no file and
                        // returns null.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                
                // A failed copy is deleted and reported, and the URI is still returned.
                // getOrInsertMediaUri then returns null for the missing file, and no chooser is
                // shown.
                return sharedUri;
            }
        }
        
        return null;
    }
    
    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content URI, e.g. row id 42 gives EXTERNAL_CONTENT_URI/42. With no row it inserts one
     * for an existing file and returns the new URI, and returns null when the file does not exist.
     * try-with-resources closes the cursor and skips a null one.
     */
    private static Uri getOrInsertMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
         
        try (Cursor cursor = context.getContentResolver().query(
                Images.Media.EXTERNAL_CONTENT_URI, 
                new String[] { Images.Media._ID },
                Images.Media.DATA + "=? ",
                new String[] { filePath }, null)) {
                
            if (cursor != null && cursor.moveToFirst()) {
                int cursorIndex = cursor.getColumnIndex(Images.Media._ID);
                int cursorId = cursor.getInt(cursorIndex);
                Uri mediaUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, 
                        String.valueOf(cursorId));
            
                return mediaUri;
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }

    }
    
    private static String uniqueFileUri(String basePath, String baseFilename, String extension) {
        int count = 0;
        String filename = baseFilename + extension;
        File fileTest = new File(basePath, filename);
        
        while (fileTest.exists()) {
            count++;
            filename = baseFilename + count + extension;
            fileTest = new File(basePath, filename);
        }
        
        return ("file://" + basePath + File.separator + filename);
    }
    
    /**
     * Copy an asset file to a destination file.
     * @param source Source asset file
     * @param output Destination file to copy to
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File output) 
            throws IOException {
        
        InputStream in = null;
        OutputStream out = null;
        // Copies in 8 KB chunks through buffered streams until read returns -1.
        byte[] buffer = new byte[8192];
        
        try {
            int read = 0;
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));
        
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is printed and rethrown, so prepareImageUri sees the failure and
            // deletes the partial file.
            throw e;
        } finally {
            // Both streams are closed even after a failed copy; an error on close is also printed
            // and rethrown.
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
    
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        // Paths come from photo_files, not the photo_index_files array that the adapter shows; the
        // array is read again on each call.
        int filesArrayId = R.array.Photogallery_1599476724_985d2bdc75_photo_files;
        String[] photoFiles = resources.getStringArray(filesArrayId);
        
        String photoPath = "";
        // An empty entry yields "", which the callers take as no photo; a position outside the
        // array throws ArrayIndexOutOfBoundsException.
        if (!"".equals(photoFiles[position])) {
            photoPath = "Photogallery_1599476724_985d2bdc75/gallery_2/" + photoFiles[position];
        }
        
        return photoPath;
    }

    /**
     * Permission request result handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, 
                                           String[] permissions, 
                                           int[] grantResults) {
        // Code 2 is the wallpaper request; only the first result is checked because exactly one
        // permission is requested, and a denial leaves nothing done.
        if (requestCode == 2) {
            if (grantResults.length > 0 
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(selectedPosition);
            }
        } else {
            // Propagate rest to super
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    /**
     * BroadcastReceiver class to receive system wallpaper change event. 
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        /**
         * An inner class so it can read and clear the activity's wallpaperPending flag; clearing
         * it gives at most one toast per request.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast toast = Toast.makeText(context, 
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();

                wallpaperPending = false;
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(wallpaperChangedReceiver, filter);
        
        // -1 means not yet loaded, so the configured index is read only once per instance.
        if (initialIndex == -1) {
            initialIndex = ConfigLoader.loadIndex(this);
        }

        setToolbarTitle(R.string.Photogallery_1599476724_985d2bdc75_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display display = 
                    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Sizes columns to a third of the shorter screen side. For 1080x1920: min(360, 640) =
            // 360, 1080 / 360 = 3 columns with no remainder, width 360. For 1920x1080: min(640,
            // 360) = 360, 1920 / 360 = 5 with a remainder, so 6 columns.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / (double) columnWidth) {
                // Add a column when the screen width is not a whole multiple of the column width
                spanCount = spanCount + 1;
            }
            // Spreads the width evenly over the columns so they fill the screen, e.g. 1920 / 6 =
            // 320 pixels each.
            columnWidth = display.getWidth() / spanCount;
            
            // Item size never depends on content, since every cell is a square of columnWidth.
            recyclerView.setHasFixedSize(true);
            
            // layoutType is set to 1 in its declaration and never changed in this class, so the
            // grid manager is the one used.
            switch (layoutType) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            
            // The adapter gets columnWidth as its thumbnail size and this activity as its
            // selection listener.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing between grid cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        
        // Load ad for bottom of content
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Fills the bottom ad container; onDelayedAdLoad repeats this after the base activity's
        // delayed load.
        AdBanner.load(this, contentLayout);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {    
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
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
    protected boolean isParentReachable() {
        // Delegates to the shared static NavigationChecker with the fixed key "material".
        return navigationHelper.isReachable(this, "material");
    }
    
    @Override 
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reload the ad for bottom of content
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Reloads the banner into the same container used in onCreate.
        AdBanner.load(this, contentLayout);
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();    

        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }
}
