/*
 * Queries the external MediaStore files table for images, videos or both, newest first, keeping
 * only rows with a positive size. It extends the support-library CursorLoader, so PhotoAlbumLoader
 * can return it from its support LoaderManager callback. The flags value passed to the constructor
 * picks the media-type selection once. The projection holds bucket, duration and dimension
 * columns, so one cursor can feed both image and video parsing.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

/**
 * 加载图片和视频文件
 */
public class MediaFileLoader extends CursorLoader {
    private static final String SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";
    private static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");

    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
    };

    public MediaFileLoader(Context context, int flags) {
        super(context);
        setUri(CONTENT_URI);
        setProjection(PROJECTION);
        setSortOrder(SORT_ORDER);
        setMediaTypeSelection(flags);
    }

    // 1: 仅图片, 2: 仅视频, 其他: 图片和视频
    private void setMediaTypeSelection(int flags) {
        String selection;
        String[] selectionArgs = null;
        if (flags == 1) {
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
            selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        } else if (flags == 2) {
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
            selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        } else {
            selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) AND " + MediaStore.MediaColumns.SIZE + ">0";
            selectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        }

        setSelection(selection);
        setSelectionArgs(selectionArgs);
    }
}
