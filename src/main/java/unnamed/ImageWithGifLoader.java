/*
 * Loads images from the external images table, newest first, limited to JPEG, PNG and WebP MIME
 * types, plus GIF when the constructor flag asks for it. The flag is stored before applySelection
 * runs, because both the selection string and its argument array are built from it.
 */
package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.MediaStore;

public class ImageWithGifLoader extends CursorLoader {
    private final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT

    };
    private boolean includeGif = false;

    public ImageWithGifLoader(Context context, boolean includeGif) {
        super(context);
        this.includeGif = includeGif;
        setProjection(projection);
        setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Images.Media.DATE_ADDED + " DESC");
        applySelection();
    }

    private void applySelection() {
        // The placeholder count must match the argument array: four without GIF and five with it.
        // For example, includeGif true adds both "or mime_type=?" and "image/gif" together.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? " +
                (includeGif ? "or " + MediaStore.Images.Media.MIME_TYPE + "=?" : "");
        setSelection(selection);
        String[] selectionArgs = includeGif
                ? new String[]{"image/jpg", "image/jpeg", "image/png", "image/webp", "image/gif"}
                : new String[]{"image/jpg", "image/jpeg", "image/png", "image/webp"};
        setSelectionArgs(selectionArgs);
    }
}
