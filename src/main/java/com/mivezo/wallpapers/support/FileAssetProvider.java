/*
 * A read-only content provider that serves files from the app's assets folder, keyed by the URI
 * path, and reports every one of them as image/jpeg. The open methods hand back an asset file
 * descriptor. query builds a one-row cursor with the name, MIME type and, when it can be measured,
 * the size. Insert, update and delete change nothing.
 */
package com.mivezo.wallpapers.support;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Builds the same localized error text for each failed open, with the URI filled into the
     * string resource.
     */
    private static String buildOpenErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Set in onCreate and used by every open and query, so none of them may run before onCreate.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The path keeps its leading slash, so the first character is dropped to get an
        // asset-relative name, e.g. "/walls/a.jpg" becomes "walls/a.jpg".
        final String file = uri.getPath().substring(1);

        if (file == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            // openFd works only on assets stored uncompressed in the APK. Any IOException, such as
            // a missing or compressed asset, is turned into FileNotFoundException.
            return assets.openFd(file);
        } catch (IOException exception) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored. This resolves and opens the asset exactly as
        // openAssetFile does.
        final String file = uri.getPath().substring(1);

        if (file == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            return assets.openFd(file);
        } catch (IOException exception) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String file = uri.getPath().substring(1);
        // Stays 0 when the asset can't be opened or measured. Open and close errors are swallowed,
        // so query still returns a row.
        long fileSize = 0;

        if (file != null) {
            try {
                final AssetFileDescriptor fileDescriptor = assets.openFd(file);

                if (fileDescriptor != null) {
                    fileSize = fileDescriptor.getLength();

                    try {
                        // The descriptor is opened only to read its length and is closed right
                        // away.
                        fileDescriptor.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }

        MatrixCursor cursor = null;

        // The size column is only reported when the asset length is known
        if (fileSize == 0) {
            cursor = new MatrixCursor(new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            });
        } else {
            cursor = new MatrixCursor(new String[] {
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA
            });
        }

        // The row must match the column set chosen above. Known size gives 4 values, e.g.
        // ("a.jpg", 52340, "image/jpeg", "a.jpg"). Unknown size gives 3.
        if (fileSize == 0) {
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[]{
                    uri.getLastPathSegment(),
                    fileSize,
                    "image/jpeg",
                    uri.getLastPathSegment()
            });
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider is read-only: insert yields no URI, and update and delete report 0 rows
        // changed.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Returns null. File access goes through the overridden openAssetFile and
        // openTypedAssetFile, which don't call this.
        return null;
    }

}
