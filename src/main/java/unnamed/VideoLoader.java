/*
 * Loads every MP4 video from the external video table, newest first by date added, returning path,
 * dimensions, duration and bucket columns for each row.
 */
package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.MediaStore;

public class VideoLoader extends CursorLoader {
    private final String[] projection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED
    };

    public VideoLoader(Context context) {
        super(context);
        setProjection(projection);
        // The plain content URI carries no limit parameter, so every matching row is returned.
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Video.Media.DATE_ADDED + " DESC");
        applySelection();
    }

    private void applySelection() {
        // Matching only "video/mp4" leaves out videos in any other container format.
        String selection = MediaStore.Video.Media.MIME_TYPE + "=?";
        setSelection(selection);
        String[] selectionArgs = new String[]{
                "video/mp4"
        };
        setSelectionArgs(selectionArgs);
    }
}
