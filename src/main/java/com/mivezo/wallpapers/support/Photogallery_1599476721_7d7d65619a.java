/*
 * Shows bundled image assets as a grid of square thumbnails. A tap opens a detail screen, and a
 * long press offers to set the image as wallpaper or to share it. Setting wallpaper first checks
 * the external storage write permission, and pendingPosition carries the chosen index through the
 * permission request. The image is then either streamed straight into WallpaperManager or copied
 * into the public Pictures folder, mapped to a MediaStore URI and offered through an ATTACH_DATA
 * chooser. A receiver registered in onCreate shows a success toast only while wallpaperPending is
 * set.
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

public class Photogallery_1599476721_7d7d65619a extends AndromoActivity implements ItemSelectListener {
    /**
     * Computed once when the class loads and shared with the static view holder, which uses it to
     * decide which context menu entries exist.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    private static AndromoActivity.NavigationChecker navigationHelper = new AndromoActivity.NavigationChecker();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    PhotoGridAdapter adapter;
    /**
     * Set to 2 before a permission request. The rationale dialog reuses it, and
     * onRequestPermissionsResult handles only code 2.
     */
    int permissionRequestCode;
    /**
     * -1 means not loaded yet; onCreate fills it from ConfigLoader.loadIndex.
     */
    int themeId = -1;
    private int selectedPosition = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream call. It is cleared on failure, or
     * by the receiver once it has shown the success toast. Wallpaper changes that arrive while it
     * is false raise no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Edge length in pixels of each square cell, derived from the display in onCreate and handed
     * to the adapter.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 builds a grid with spacing; 0 or any other value builds a single-column list.
     */
    private int layoutMode = 1;
    /**
     * Adapter position of the image chosen for wallpaper, kept so it survives the asynchronous
     * permission request.
     */
    private int pendingPosition;

    /**
     * An inner (non-static) class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change started by this activity's direct setStream call raises the toast, and
            // it is shown once because the flag is cleared right after.
            if (Photogallery_1599476721_7d7d65619a.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1599476721_7d7d65619a.this.wallpaperPending = false;
            }
        }
    }

    // Copies the asset into the public Pictures folder and returns the file URI of the copy.
    private Uri copyAssetToGallery(int imageIndex, boolean isWallpaper) {
        // Empty when the photo_files entry at this index is empty, and then nothing is copied.
        String assetPath = getAssetPath(imageIndex);
        Uri wallpaperUri = null;
        if (assetPath == "") {
            return null;
        }
        Uri uri = Uri.parse(assetPath);
        if (uri == null) {
            return null;
        }
        // The suffix runs from the last dot, so "sunset.png" gives ".png".
        String baseName = uri.getLastPathSegment();
        String suffix = baseName.substring(baseName.lastIndexOf("."));
        // A wallpaper copy keeps only the extension: "sunset.png" becomes "wallpaper" plus ".png",
        // which uniqueFilePath may turn into "wallpaper1.png".
        if (isWallpaper) {
            if (baseName == null || "".equals(baseName)) {
                baseName = "wallpaper";
                suffix = ".jpg";
            } else {
                suffix = baseName.substring(baseName.lastIndexOf("."));
                baseName = "wallpaper";
            }
        } else if (baseName == null || "".equals(baseName)) {
            baseName = "image";
            suffix = ".jpg";
        }
        File destDir;
        // Older platforms get the same Pictures subfolder by building the path by hand from the
        // storage root.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mivezo Wallpaper 2020");
        } else {
            destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mivezo Wallpaper 2020");
        }
        // Creates the folder and any missing parents before a unique name is chosen inside it.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        String destFilePath = destDir.getAbsolutePath();
        if (destFilePath != null) {
            destFilePath = uniqueFilePath(destFilePath, baseName, suffix);
        }
        File destFile = null;
        if (destFilePath != null) {
            wallpaperUri = Uri.parse(destFilePath);
            if (wallpaperUri != null) {
                // getPath strips the file scheme, leaving the absolute filesystem path to write
                // to.
                destFile = new File(wallpaperUri.getPath());
            }
        }
        if (destFile != null) {
            try {
                copyAssetFile(getResources().getAssets().openFd(assetPath), destFile);
                // Asks the media scanner to index the new file so it appears in gallery apps and
                // MediaStore.
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", wallpaperUri));
            } catch (IOException e) {
                e.printStackTrace();
                destFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
        // The URI is returned even when the copy threw; the failed copy is deleted, so
        // findOrInsertMediaUri then finds no file.
        return wallpaperUri;
    }

    /**
     * Looks up an images MediaStore row whose _data column equals the file's absolute path. If one
     * is found, it returns the content URI with that row's _id appended; for example, id 42 gives
     * the images URI plus "/42". If no row is found and the file exists, it inserts a row holding
     * only _data and returns the new URI. It returns null when the file is missing. The cursor is
     * closed by try-with-resources.
     */
    private static Uri findOrInsertMediaUri(Context context, File sourceFile) {
        String absolutePath = sourceFile.getAbsolutePath();
        try (Cursor mediaCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null)) {
            if (mediaCursor != null && mediaCursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaCursor.getInt(mediaCursor.getColumnIndex("_id"))));
            }
        }
        if (sourceFile.exists()) {
            ContentValues imageDetails = new ContentValues();
            imageDetails.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageDetails);
        }
        return null;
    }

    // Appends a counter to the base name until no file of that name exists.
    private static String uniqueFilePath(String directory, String baseName, String extension) {
        // Example: if the folder already holds "wallpaper.jpg" and "wallpaper1.jpg", the loop
        // stops at "wallpaper2.jpg".
        String filename = baseName + extension;
        File file = new File(directory, filename);
        int dupeCount = 0;
        while (file.exists()) {
            dupeCount++;
            filename = baseName + dupeCount + extension;
            file = new File(directory, filename);
        }
        // Returned as a file URI string; copyAssetToGallery parses it back.
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1. Read and write errors are
     * printed and rethrown, so the caller can delete the partial file. Both streams are closed in
     * finally.
     */
    private static void copyAssetFile(AssetFileDescriptor source, File destination) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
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
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    private String getAssetPath(int selectedPosition) {
        // Names come from the photo_files array, while the adapter lists photo_index_files; the
        // actions therefore act on whatever photo_files holds at the tapped position.
        String[] fileNames = getResources().getStringArray(R.array.Photogallery_1599476721_7d7d65619a_photo_files);
        if ("".equals(fileNames[selectedPosition])) {
            return "";
        }
        // The same folder prefix the adapter uses when loading thumbnails.
        return "Photogallery_1599476721_7d7d65619a/gallery_1/" + fileNames[selectedPosition];
    }

    /**
     * Streams the asset directly into WallpaperManager only on platforms older than Gingerbread,
     * and only when WallpaperCompat does not prefer the intent route. Every other case goes
     * through launchSetWallpaper.
     */
    private void setAsWallpaper(int selectedPosition) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSetAsIntentPreferred()) {
                String assetPath = getAssetPath(selectedPosition);
                if (assetPath != "") {
                    try {
                        // Raised before setStream, so the WALLPAPER_CHANGED broadcast finds it set
                        // and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        // Try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (inputStream) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                            getActivityTitleForAnalytics();
                        } catch (IOException e) {
                            // Clearing the flag keeps a later, unrelated wallpaper change from
                            // showing a success toast.
                            this.wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e2) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetWallpaper(selectedPosition);
            }
        }
    }

    /**
     * Copies the asset to a wallpaper-named file in Pictures, turns it into a MediaStore content
     * URI and offers it to "set as" handlers. If no handler exists, it tries the WallpaperCompat
     * fallback, then a direct setStream.
     */
    private void launchSetWallpaper(int selectedPosition) {
        if (wallpaperEnabled) {
            Uri wallpaperUri;
            String assetPath = getAssetPath(selectedPosition);
            if (assetPath != "") {
                // wallpaperEnabled is true here because of the guard above, so the copy is named
                // "wallpaper" plus a counter and the original extension.
                wallpaperUri = copyAssetToGallery(selectedPosition, wallpaperEnabled);
                // Replaces the file URI with a MediaStore content URI, which receiving apps can
                // open with the granted permissions.
                wallpaperUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));
                if (wallpaperUri != null) {
                    // ATTACH_DATA is the platform's "use as" action; the MIME type is set both on
                    // the data and as an extra.
                    Intent wallpaperIntent = new Intent("android.intent.action.ATTACH_DATA");
                    wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    // The flags grant the receiving app read and write access to the URI. The
                    // chooser below is started as a new task.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String chooserTitle = getString(R.string.set_as_chooser_title);
                    Intent wallpaperIntentChooser = Intent.createChooser(wallpaperIntent, chooserTitle);
                    wallpaperIntentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(wallpaperIntentChooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app can take the chooser intent, a WallpaperCompat fallback wins
                        // if one exists. Otherwise the asset is streamed straight into
                        // WallpaperManager, as on older platforms.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.launchFallback(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                    // Raised inside the try so the receiver can report success
                                    // once setStream finishes.
                                    this.wallpaperPending = true;
                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e4) {
                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1599476721_7d7d65619a_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label reported to analytics for this screen.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared NavigationChecker with the "material" key to decide whether the
        // parent screen can be reached.
        return navigationHelper.isReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item id is the adapter position given to menu.add in onCreateContextMenu. -1 is
        // RecyclerView's NO_POSITION for an unbound holder, so such items go to the superclass.
        int imageIndex = item.getItemId();
        if (imageIndex == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those added by the view holder: 1 is wallpaper, 3 is share, and 2 is
        // accepted but does nothing.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Both values are stored before any permission request, so
                    // onRequestPermissionsResult can resume the same image later.
                    this.permissionRequestCode = 2;
                    this.pendingPosition = imageIndex;
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // True when the user has declined before, so an explanation dialog comes
                        // first.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String explanation = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Photogallery_1599476721_7d7d65619a.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Photogallery_1599476721_7d7d65619a.this.permissionRequestCode);
                                            return;
                                        default:
                                            return;
                                    }
                                }
                            };
                            // The rationale dialog requests the permission only when the positive
                            // button is pressed. Cancel does nothing.
                            new AlertDialog.Builder(this).setMessage(explanation).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            break;
                        }
                        // Uses the same literal code 2 that onRequestPermissionsResult matches.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        break;
                    }
                    // The permission is already granted, so the wallpaper is set at once.
                    setAsWallpaper(this.pendingPosition);
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                // Shares the asset through a SEND chooser typed image/jpeg. The stream extra is a
                // content URI formed from the asset provider's authority plus the asset path, so
                // no file copy is needed.
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(imageIndex);
                        if (assetPath != "") {
                            shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivezo.wallpapers.gtdev.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Groups 1 to 3 report the item as handled even when nothing was launched.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built, so a WALLPAPER_CHANGED broadcast during this
        // activity's lifetime reaches the receiver.
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.themeId == -1) {
            this.themeId = ConfigLoader.loadIndex(this);
        }
        setToolbarTitle(R.string.Photogallery_1599476721_7d7d65619a_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: on a 1080x1000 display, min(360, 333) = 333, 1080 / 333 = 3 columns.
            // Because 3 < 3.24 the count rounds up to 4, and the cell becomes 1080 / 4 = 270. A
            // cell therefore never exceeds a third of either side.
            this.thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / this.thumbSize;
            if (((double) this.columnCount) < ((double) display.getWidth()) / ((double) this.thumbSize)) {
                this.columnCount++;
            }
            this.thumbSize = display.getWidth() / this.columnCount;
            // Item size is fixed by thumbSize, so adapter changes need not trigger a full layout
            // pass.
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.adapter = new PhotoGridAdapter(this, this.thumbSize, this);
            // Spacing is added only in grid mode.
            if (this.layoutMode == 1) {
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads the banner into the content ad container; onDelayedAdLoad repeats the same call.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; skipping it would leak the receiver.
        unregisterReceiver(this.wallpaperReceiver);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only a grant resumes the pending action. Any other answer drops it without a
                // message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the position stored in onContextItemSelected before the request was
                    // made.
                    setAsWallpaper(this.pendingPosition);
                    return;
                }
                return;
            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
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
     * Opens the detail activity, loaded by class name, with the tapped position in the
     * "index_position" extra. CLEAR_TOP reuses an existing instance in the task. If the class
     * cannot be loaded, the tap does nothing.
     */
    @Override
    public final void onItemSelected(int index) {
        try {
            Class intentClass = Class.forName("com.mivezo.wallpapers.support.Photogallery_1599476721_7d7d65619a_Content");
            Intent intent = new Intent(this, intentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Binds the photo_index_files names to square thumbnails loaded through ImageLoader. Taps are
     * forwarded to the listener, and long-press menus are built per item.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        String[] fileNames;
        Resources resources;
        /**
         * The names it lists drive getItemCount and the thumbnail paths.
         */
        int arrayResId = R.array.Photogallery_1599476721_7d7d65619a_photo_index_files;
        private ItemSelectListener clickListener;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbSize;

        /**
         * Holds one cell's thumbnail and turns taps and long presses into positions, using
         * getAdapterPosition at the moment of the event.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemSelectListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int itemSize, ItemSelectListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // A long press builds a menu only when at least one of the two actions is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a square of itemSize pixels, so every cell matches
                    // the computed column width.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    this.clickListener.onItemSelected(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and the group ids 1 and 3 select the
                // branch in onContextItemSelected.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoGridAdapter(Context context, int thumbSize, ItemSelectListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = this.resources.getStringArray(this.arrayResId);
            this.thumbSize = thumbSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Same folder prefix as getAssetPath, but built from the index array's name at
                // this position.
                String assetPath = "Photogallery_1599476721_7d7d65619a/gallery_1/" + this.fileNames[position];
                ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, assetPath);
                // The tag marks the view as waiting for this path; it is cleared when loadImage
                // returns a drawable at once.
                photoHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = this.imageLoader.loadImage(assetPath, callback);
                // A non-null result is shown immediately; otherwise the view is left to the
                // callback created above.
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching to the parent, as RecyclerView adds the view itself.
            return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.thumbSize, this.clickListener);
        }
    }
}
