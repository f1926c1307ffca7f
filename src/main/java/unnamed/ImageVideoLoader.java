/*
 * Queries the external MediaStore files table for every image and video row with a positive size,
 * newest first by date added. The constructor configures the inherited CursorLoader in one pass
 * (projection, URI, sort order, selection), so each row of the loaded cursor carries id, path,
 * size, dimensions, date, MIME type and duration.
 */
package unnamed;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.MediaStore;

/*
加载图片和视频文件
 */
public class ImageVideoLoader extends CursorLoader {
    private final String[] projection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,//路径
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
    };

    /**
     * The two placeholders take the image and video media-type codes from SELECTION_ARGS in that
     * order, and the parentheses make the size test apply to both kinds.
     */
    private static final String SELECTION = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND "
            + MediaStore.MediaColumns.SIZE + ">0";

    private static final String[] SELECTION_ARGS = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO),
    };

    public ImageVideoLoader(Context context) {
        super(context);
        setProjection(projection);
        setUri(MediaStore.Files.getContentUri("external"));
        setSortOrder(MediaStore.Files.FileColumns.DATE_ADDED + " DESC ");
        applySelection();
    }

    private void applySelection() {
        setSelection(SELECTION);
        setSelectionArgs(SELECTION_ARGS);
    }
}
