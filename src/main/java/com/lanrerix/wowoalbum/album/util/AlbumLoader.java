/*
 * Cursor loader over the MediaStore external files table that returns images, videos or both,
 * newest first, with the columns AlbumCollection reads.
 */
package com.lanrerix.wowoalbum.album.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

public class AlbumLoader extends CursorLoader {
    private static final Uri QUERY_URI;
    private static final String ORDER_BY = "date_added DESC";
    private static final String[] PROJECTION;

    public AlbumLoader(Context context, int type) {
        super(context);
        this.setUri(QUERY_URI);
        this.setProjection(PROJECTION);
        this.setSortOrder("date_added DESC");
        this.setSelectionAndArgs(type);
    }

    /**
     * Type 1 selects images, type 2 videos and any other value both, and every branch also
     * excludes rows whose _size is not positive. The media type values are passed as bound
     * arguments for the ? placeholders.
     */
    private void setSelectionAndArgs(int type) {
        String selection = "";
        String[] args = null;
        switch(type) {
            case 1:
                selection = "(media_type=?) AND " + "_size" + ">0";
                args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
                break;
            case 2:
                selection = "(media_type=?) AND " + "_size" + ">0";
                args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
                break;
            default:
                selection = "(media_type=? OR " + "media_type" + "=?) AND " + "_size" + ">0";
                args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        }

        this.setSelection(selection);
        this.setSelectionArgs(args);
    }

    static {
        // The projection lists every column the parsing code reads, including width, height and
        // duration.
        QUERY_URI = MediaStore.Files.getContentUri("external");
        PROJECTION = new String[]{"_id", "_size", "date_added", "_data", "mime_type", "bucket_id", "bucket_display_name", "duration", "width", "height"};
    }
}
