/*
 * Configures a CursorLoader over the external media-store files table, selecting the columns the
 * album parser reads, newest rows first, and only images, only videos or both, depending on the
 * type passed in.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Files.FileColumns;
import android.support.v4.content.CursorLoader;

public class PhotoCursorLoader extends CursorLoader {
    private static final Uri CONTENT_URI = Files.getContentUri("external");

    /**
     * Newest first, so the first row of each bucket is its most recent item.
     */
    private static final String SORT_ORDER = "date_added DESC";

    /**
     * Lists every column the album parser reads back by name.
     */
    private static final String[] PROJECTION = new String[] {
            FileColumns._ID,
            FileColumns.SIZE,
            FileColumns.DATE_ADDED,
            FileColumns.DATA,
            FileColumns.MIME_TYPE,
            "bucket_id",
            "bucket_display_name",
            "duration",
            FileColumns.WIDTH,
            FileColumns.HEIGHT
    };

    public PhotoCursorLoader(Context context, int type) {
        super(context);
        setUri(CONTENT_URI);
        setProjection(PROJECTION);
        setSortOrder(SORT_ORDER);
        applyMediaTypeFilter(type);
    }

    /**
     * Type 1 keeps images, type 2 videos and any other value both; each branch also requires SIZE
     * > 0, so rows with a zero recorded size never reach the cursor. Values are bound through ?
     * placeholders.
     */
    private void applyMediaTypeFilter(int type) {
        String selection;
        String[] selectionArgs;
        switch (type) {
            case 1: // images only
                selection = "(" + FileColumns.MEDIA_TYPE + "=?) AND " + FileColumns.SIZE + ">0";
                selectionArgs = new String[] {
                        String.valueOf(FileColumns.MEDIA_TYPE_IMAGE)
                };
                break;
            case 2: // videos only
                selection = "(" + FileColumns.MEDIA_TYPE + "=?) AND " + FileColumns.SIZE + ">0";
                selectionArgs = new String[] {
                        String.valueOf(FileColumns.MEDIA_TYPE_VIDEO)
                };
                break;
            default:
                selection = "(" + FileColumns.MEDIA_TYPE + "=? OR " + FileColumns.MEDIA_TYPE + "=?) AND " + FileColumns.SIZE + ">0";
                selectionArgs = new String[] {
                        String.valueOf(FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(FileColumns.MEDIA_TYPE_VIDEO)
                };
                break;
        }
        setSelection(selection);
        setSelectionArgs(selectionArgs);
    }
}
