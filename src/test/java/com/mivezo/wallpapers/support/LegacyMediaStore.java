/*
 * Content provider standing in for the media store, recording inserted rows by their _data path in
 * a list. insert appends a path and returns an id equal to the new list size. query looks up the
 * first selection argument as a path and answers with a single _id column holding that path's
 * position plus one, so query and insert agree on ids. Delete and update change nothing and report
 * zero rows.
 */
package com.mivezo.wallpapers.support;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The media store as an app targeting SDK 28 sees it, where rows are found and inserted by their
 * _data path. Robolectric's own media provider follows scoped storage and refuses _data.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * List position plus one is the row id; duplicate paths are kept, and query reports the first.
     */
    final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the _id column is returned, whatever projection is asked for.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        // The selection text is ignored, and only the first argument is read as a path, so a query
        // without selection arguments throws.
        int id = paths.indexOf(selectionArgs[0]);
        if (id >= 0) {
            // Example: a path stored at index 0 answers with _id 1; an unknown path gives an empty
            // cursor.
            cursor.addRow(new Object[] {id + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString("_data"));
        // The first insert returns id 1 appended to the given URI, matching what query reports for
        // that path.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
