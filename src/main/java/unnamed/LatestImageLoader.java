/*
 * Loads at most the three newest images from the external images table whose MIME type is JPEG,
 * PNG or WebP. It returns only id, path, size, date added and MIME type.
 */
package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.MediaStore;

public class LatestImageLoader extends CursorLoader {
    private final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE
    };

    public LatestImageLoader(Context context) {
        super(context);
        setProjection(projection);
        // The limit query parameter returns at most the three newest rows.
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", "3").build());
        // Sorting by date descending is what makes the three-row limit keep the newest images
        // rather than arbitrary ones.
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        applySelection();
    }

    private void applySelection() {
        // The four placeholders pair one-to-one, in order, with the four MIME strings in
        // selectionArgs.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? ";
        setSelection(selection);
        String[] selectionArgs = new String[]{
                "image/jpg", "image/jpeg", "image/png", "image/webp"
        };
        setSelectionArgs(selectionArgs);
    }
}
