/*
 * Loads up to three of the newest MP4 videos from the external video table, sorted by date added
 * descending. The size, date and MIME columns are named through the image constants, which resolve
 * to the same shared media column names.
 */
package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.MediaStore;

public class LatestVideoLoader extends CursorLoader {
    private final String[] projection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE
    };

    public LatestVideoLoader(Context context) {
        super(context);
        setProjection(projection);
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", "3").build());
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        applySelection();
    }

    private void applySelection() {
        // Only "video/mp4" matches, so other video containers are left out.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=?";
        setSelection(selection);
        String[] selectionArgs = new String[]{
                "video/mp4"
        };
        setSelectionArgs(selectionArgs);
    }
}
