/*
 * Loads the newest images from the external images table, up to maxCount rows, keeping JPEG, PNG
 * and WebP files that are outside the screenshot buckets.
 */
package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.MediaStore;

public class RecentImageLoader extends CursorLoader {
    private final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE
    };

    public RecentImageLoader(Context context, int maxCount) {
        super(context);
        // A count of zero or less falls back to 10, so the limit parameter is always positive; for
        // example, maxCount 0 builds limit=10.
        if (maxCount <= 0) maxCount = 10;
        setProjection(projection);
        // The limit query parameter caps the rows at maxCount.
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendQueryParameter("limit", String.valueOf(maxCount)).build());
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        applySelection();
    }

    private void applySelection() {
        // The parentheses group the four MIME tests so that both bucket-name exclusions apply to
        // every one of them. The six placeholders match the six arguments in order, and the last
        // two are the bucket display names to skip.
        String selection = "("+ MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=?) and "+
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "!=? and " +
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "!=?";
        setSelection(selection);
        String[] selectionArgs = new String[]{
                "image/jpg", "image/jpeg", "image/png", "image/webp","屏幕截图","Screenshots"
        };
        setSelectionArgs(selectionArgs);
    }
}
