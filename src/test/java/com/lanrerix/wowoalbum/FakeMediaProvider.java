package com.lanrerix.wowoalbum;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store for tests: the image files a test adds are the rows of the external
 * "file" table (bucket = the file's folder); thumbnail tables are empty.
 */
public class FakeMediaProvider extends ContentProvider {

    public static final List<File> IMAGES = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (!uri.getPath().endsWith("/file")) {
            return cursor;
        }
        // newest first, as the DATE_ADDED DESC sort order asks
        for (int i = IMAGES.size() - 1; i >= 0; i--) {
            File f = IMAGES.get(i);
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String col = projection[c];
                if (col.equals(MediaStore.MediaColumns._ID)) row[c] = i + 1;
                else if (col.equals(MediaStore.MediaColumns.SIZE)) row[c] = f.exists() ? f.length() : 1000;
                else if (col.equals(MediaStore.MediaColumns.DATE_ADDED)) row[c] = 1000 + i;
                else if (col.equals(MediaStore.MediaColumns.DATA)) row[c] = f.getAbsolutePath();
                else if (col.equals(MediaStore.MediaColumns.MIME_TYPE)) row[c] = f.getName().endsWith(".gif") ? "image/gif" : "image/jpeg";
                else if (col.equals(MediaStore.Images.Media.BUCKET_ID)) row[c] = String.valueOf(f.getParentFile().getName().hashCode());
                else if (col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) row[c] = f.getParentFile().getName();
                else if (col.equals(MediaStore.Images.Media.WIDTH)) row[c] = 40;
                else if (col.equals(MediaStore.Images.Media.HEIGHT)) row[c] = 30;
                else row[c] = null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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
