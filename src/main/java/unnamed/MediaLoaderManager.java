/*
 * Starts and stops Android framework loaders that query the device's media store. The resulting
 * cursors become photo folders, video folders, flat media lists or a mixed list for a
 * caller-supplied listener. Each load method registers a callbacks object under a fixed loader id
 * on the activity's LoaderManager. The callbacks create the cursor loader in onCreateLoader, walk
 * the cursor in onLoadFinished and pass the built lists to one of the listener interfaces declared
 * at the end. Whether a load uses initLoader or restartLoader decides if a repeated call reuses
 * the earlier loader or queries afresh. Every destroy method swallows any exception.
 */
package unnamed;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvetra.framework.image.bean.MediaBean;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.framework.image.bean.PhotoFolder;
import com.talvetra.framework.image.bean.Video;
import com.talvetra.framework.image.bean.VideoFolder;
import com.talvetra.wwutil.DigestUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaLoaderManager {

    /**
     * Loader ids share one LoaderManager per activity, so each kind of load needs a distinct
     * value. loadVideoFolders and loadFilteredVideoFolders both use LOADER_VIDEO_LIST, so the
     * later call replaces the earlier one.
     */
    public static final int LOADER_NONE = 0;
    public static final int LOADER_PHOTO_FOLDERS = 110;
    public static final int LOADER_VIDEO_LIST = 111; // 显示所有视频
    public static final int LOADER_LIMITED_PHOTOS = 112; // 按数量限制加载图片
    public static final int LOADER_IMAGE_BUCKETS = 113;
    public static final int LOADER_VIDEO_BUCKETS = 114;
    public static final int LOADER_MIXED_MEDIA = 115; // 图片和视频的loader

    /**
     * Read with getInt by LimitedPhotoLoaderCallbacks, so a missing key yields a limit of 0.
     */
    public static final String KEY_LIMIT_NUMBER = "key_limit_number";
    /**
     * Defaults to false when the key is absent or the args bundle is null.
     */
    public static final String KEY_GIF_ENABLE = "key_gif_enable";

    public static void loadMixedMedia(@NonNull Activity context, Bundle args, MixedMediaListener listener) {
        // initLoader reuses an existing loader with this id, so the args of a repeated call do not
        // start a new query.
        context.getLoaderManager().initLoader(LOADER_MIXED_MEDIA, args, new MixedMediaLoaderCallbacks(context, listener));
    }

    /**
     * Any failure while destroying is ignored, so calling this when no such loader exists is
     * harmless.
     */
    public static void destroyMixedMedia(Activity context) {
        try {
            context.getLoaderManager().destroyLoader(LOADER_MIXED_MEDIA);
        } catch (Exception ex) {
            // ignored
        }
    }

    public static void loadPhotoFolders(Activity context, Bundle args, PhotoFolderListener listener) {
        // restartLoader discards any earlier loader with this id, so each call queries again with
        // its own args and listener.
        context.getLoaderManager().restartLoader(LOADER_PHOTO_FOLDERS, args, new PhotoFolderLoaderCallbacks(context, listener));
    }

    public static void loadLimitedPhotos(Activity context, Bundle args, PhotoFolderListener listener) {
        context.getLoaderManager().initLoader(LOADER_LIMITED_PHOTOS, args, new LimitedPhotoLoaderCallbacks(context, listener));
    }

    public static void loadImageBuckets(Activity context, Bundle args, BucketListener listener) {
        // Returns early when the loader exists. The first listener and args stay in effect, and a
        // later listener is never attached. Bucket type TYPE_IMAGE is passed here.
        Loader loader = context.getLoaderManager().getLoader(LOADER_IMAGE_BUCKETS);
        if (loader != null) {
            return;
        }
        context.getLoaderManager().initLoader(LOADER_IMAGE_BUCKETS, args, new BucketLoaderCallbacks(listener, new LatestImageLoader(context), BucketListener.TYPE_IMAGE));
    }

    public static void loadVideoBuckets(Activity context, Bundle args, BucketListener listener) {
        // Returns early when the loader exists, as with image buckets. Bucket type TYPE_VIDEO is
        // passed here.
        Loader loader = context.getLoaderManager().getLoader(LOADER_VIDEO_BUCKETS);
        if (loader != null) {
            return;
        }
        context.getLoaderManager().initLoader(LOADER_VIDEO_BUCKETS, args, new BucketLoaderCallbacks(listener, new LatestVideoLoader(context), BucketListener.TYPE_VIDEO));
    }

    public static void destroyImageBuckets(Activity context) {
        try {
            context.getLoaderManager().destroyLoader(LOADER_IMAGE_BUCKETS);
        } catch (Exception ex) {
            // ignored
        }
    }

    public static void destroyVideoBuckets(Activity context) {
        try {
            context.getLoaderManager().destroyLoader(LOADER_VIDEO_BUCKETS);
        } catch (Exception ex) {
            // ignored
        }
    }

    public static void destroyLimitedPhotos(Activity context) {
        try {
            context.getLoaderManager().destroyLoader(LOADER_LIMITED_PHOTOS);
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * Generic variant for any loader id, including ids not declared in this class.
     */
    public static void destroyLoader(Activity context, int loaderId) {
        try {
            context.getLoaderManager().destroyLoader(loaderId);
        } catch (Exception ex) {
            // ignored
        }
    }

    public static void loadVideoFolders(Activity context, Bundle args, VideoFolderListener listener) {
        context.getLoaderManager().restartLoader(LOADER_VIDEO_LIST, args, new VideoLoaderCallbacks(context, listener));
    }

    public static void loadFilteredVideoFolders(Activity context, Bundle args, VideoFolderListener listener, VideoFilter filter) {
        // The filter is checked once per cursor row inside buildVideoFolders; a null filter
        // behaves like loadVideoFolders.
        context.getLoaderManager().restartLoader(LOADER_VIDEO_LIST, args, new VideoLoaderCallbacks(context, listener, filter));
    }

    public static void destroyVideoFolders(Activity context) {
        try {
            context.getLoaderManager().destroyLoader(LOADER_VIDEO_LIST);
        } catch (Exception ex) {
            // ignored
        }
    }

    /**
     * 图片和视频的loader
     */
    static class MixedMediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private Context context;
        private MixedMediaListener listener;

        public MixedMediaLoaderCallbacks(Context context, MixedMediaListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The args bundle is not used; ImageVideoLoader decides the query on its own.
            return new ImageVideoLoader(context);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            this.buildMixedMedia(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Produces a single virtual "ALL" folder holding every row that survives, plus a flat
         * photoList. A row is skipped if its path is excluded, its MIME type is exactly
         * "image/gif", or its size is zero or less. Only photos for which Photo.isGifMimeType is
         * false go into photoList, and only those get a dimension probe. The folder list always
         * has exactly one entry, even when no row survives.
         */
        public void buildMixedMedia(final Loader<Cursor> loader, Cursor data) {
            if (data == null) {
                return;
            }

            List<PhotoFolder> folderList = new ArrayList<>();
            List<Photo> photoList = new ArrayList<>();

            PhotoFolder allFolder = new PhotoFolder(); // "所有图片和视频"虚拟目录
            allFolder.setName("所有图片和视频");
            allFolder.setId("ALL");

            while (data.moveToNext()) {
                int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (DigestUtils.isExcludedPath(path)) {
                    continue;
                }

                // These columns are looked up with getColumnIndex instead of
                // getColumnIndexOrThrow, so unlike _ID and DATA they do not raise an error here
                // when the column lookup fails.
                String mimeType = data.getString(data.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                if (TextUtils.equals(mimeType, "image/gif")) {
                    continue;
                }

                int size = data.getInt(data.getColumnIndex(MediaStore.Images.Media.SIZE));
                if (size <= 0) {
                    continue;
                }

                int width = data.getInt(data.getColumnIndex(MediaStore.Images.Media.WIDTH));
                int height = data.getInt(data.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                // Duration is read from the video column for every row and stored on the photo
                // even for still images.
                long duration = data.getLong(data.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

                Photo photo = new Photo(id, path);
                photo.mimeType = mimeType;
                photo.size = size;
                photo.duration = duration;

                if (!Photo.isGifMimeType(photo.mimeType)) {
                    if (width <= 0 || height <= 0) {
                        // When the store has no dimensions, only the file's bounds are decoded,
                        // without loading pixels. If decoding fails, BitmapFactory reports -1 for
                        // both values, which gives a ratio of 1 and no long-image flag.
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, opts);
                        width = opts.outWidth;
                        height = opts.outHeight;
                    }
                    photoList.add(photo);
                }

                try {
                    // A photo is long when either side is more than 3.1 and less than 60 times the
                    // other. Example: 1080x4000 gives 3.70 and is long, 1080x3240 gives 3.0 and is
                    // not, and 100x7000 gives 70 and is not. The zero check prevents division by
                    // zero, and the catch falls back to false.
                    if (height != 0 && width != 0) {
                        float ratio = ((float) height / width);
                        if (ratio > 3.1F && ratio < 60) {
                            photo.longImage = true;
                        } else {
                            ratio = ((float) width / height);
                            if (ratio > 3.1F && ratio < 60) {
                                photo.longImage = true;
                            }
                        }
                    } else {
                        photo.longImage = false;
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                    photo.longImage = false;
                }

                // add all contents
                allFolder.getPhotos().add(photo);
            }
            // Unlike the photo-folder builders, no cover is set on this "ALL" folder.
            folderList.add(0, allFolder);

            // With a null listener the built lists are simply dropped.
            if (listener != null) {
                listener.onMediaLoaded(folderList, photoList);
            }
        }
    }

    /**
     * 按相册加载图片
     */
    static class PhotoFolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private Context context;
        private PhotoFolderListener listener;

        public PhotoFolderLoaderCallbacks(Context context, PhotoFolderListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The GIF flag is passed to ImageWithGifLoader, which decides whether GIF rows appear
            // in the cursor at all.
            boolean gifEnabled = false;
            if (args != null) {
                gifEnabled = args.getBoolean(KEY_GIF_ENABLE, false);
            }
            return new ImageWithGifLoader(context, gifEnabled);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            this.buildPhotoFolders(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Groups rows by bucket into folders behind a leading "ALL" folder. A new PhotoFolder is
         * built for each row and used as the lookup key with contains and indexOf. How rows are
         * grouped therefore depends on PhotoFolder's equals. The first row seen for a bucket sets
         * that folder's cover path and timestamp.
         */
        public void buildPhotoFolders(Loader<Cursor> loader, Cursor data) {
            if (data == null) {
                return;
            }

            List<PhotoFolder> folderList = new ArrayList<>();

            PhotoFolder allFolder = new PhotoFolder(); // "所有图片"虚拟目录
            allFolder.setName("所有图片");
            allFolder.setId("ALL");

            while (data.moveToNext()) {

                int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                int width = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH));
                int height = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT));
                // The dimension probe runs before the exclusion check below, so excluded files are
                // still decoded for their bounds.
                if (width <= 0 || height <= 0) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    width = opts.outWidth;
                    height = opts.outHeight;
                }

                if (DigestUtils.isExcludedPath(path)) {
                    continue;
                }

                int size = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                // A missing or non-positive store size falls back to the file length on disk. A
                // file of length 0, which File.length also returns for a missing file, drops the
                // row. If reading the length throws, the error is logged and the row is kept with
                // its original size.
                if (size <= 0) {
                    try {
                        size = (int) new File(path).length();
                        if (size <= 0) {
                            continue;
                        }
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                }

                PhotoFolder f = new PhotoFolder();
                f.setId(bucketId);
                f.setName(name);

                Photo photo = new Photo(id, path);
                photo.mimeType = mimeType;
                photo.size = size;

                try {
                    if (height != 0 && width != 0) {
                        float ratio = ((float) height / width);
                        if (ratio > 3.1F && ratio < 60) {
                            photo.longImage = true;
                        } else {
                            ratio = ((float) width / height);
                            if (ratio > 3.1F && ratio < 60) {
                                photo.longImage = true;
                            }
                        }
                    } else {
                        photo.longImage = false;
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                    photo.longImage = false;
                }

                // folder contents
                if (!folderList.contains(f)) {
                    f.setCover(path);
                    f.getPhotos().add(photo);
                    f.setTimestamp(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                    folderList.add(f);
                } else {
                    folderList.get(folderList.indexOf(f)).getPhotos().add(photo);
                }

                // add all contents
                allFolder.getPhotos().add(photo);
            }
            // The "ALL" cover is the first path in cursor order, and it is left unset when no row
            // survived.
            if (allFolder.getPhotoPaths().size() > 0) {
                allFolder.setCover(allFolder.getPhotoPaths().get(0));
            }
            // "ALL" is inserted at index 0, ahead of the bucket folders, which stay in the order
            // their buckets were first seen.
            folderList.add(0, allFolder);

            if (listener != null) {
                listener.onPhotoFoldersLoaded(folderList);
            }
        }
    }

    /**
     * The caller builds the CursorLoader, and onCreateLoader hands it back regardless of id and
     * args. The stored type is echoed to the listener, so one BucketListener can tell image
     * results from video results.
     */
    static class BucketLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private BucketListener listener;
        private CursorLoader loader;
        private int type;

        public BucketLoaderCallbacks(BucketListener listener, CursorLoader loader, int type) {
            this.listener = listener;
            this.loader = loader;
            this.type = type;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            buildBuckets(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Builds a flat list with no grouping, dropping rows whose size is zero or less. The
         * Images.Media constants name the shared media columns, so the same code reads the rows of
         * LatestVideoLoader.
         */
        public void buildBuckets(Loader<Cursor> loader, Cursor cursor) {
            if (cursor == null) {
                return;
            }

            List<MediaBean> bucketList = new ArrayList<>();

            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                if (size <= 0) {
                    continue;
                }

                MediaBean bean = new MediaBean(id, path);
                bean.setMimeType(mimeType);
                bean.setSize(size);
                bean.setDateAdded(dateAdded);
                bucketList.add(bean);
            }

            if (listener != null) {
                listener.onBucketsLoaded(bucketList, type);
            }
        }
    }

    /**
     * 限制数量的照片
     */
    static class LimitedPhotoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private Context context;
        private PhotoFolderListener listener;

        public LimitedPhotoLoaderCallbacks(Context context, PhotoFolderListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // args must not be null here, because getInt is called on it directly; a missing key
            // gives a limit of 0.
            int limit = args.getInt(KEY_LIMIT_NUMBER);
            return new RecentImageLoader(context, limit);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            this.buildLimitedPhotoFolders(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Follows the same grouping as buildPhotoFolders, with the "ALL" folder first and the
         * first row of a bucket setting its cover. There is no path exclusion, dimension probe,
         * long-image check or file-size fallback. A row with size zero or less is simply skipped.
         * The date added is also recorded on each photo.
         */
        public void buildLimitedPhotoFolders(Loader<Cursor> loader, Cursor data) {
            if (data == null) {
                return;
            }

            List<PhotoFolder> folderList = new ArrayList<>();

            // "所有图片"虚拟目录
            PhotoFolder allFolder = new PhotoFolder();
            allFolder.setName("所有图片");
            allFolder.setId("ALL");

            while (data.moveToNext()) {
                int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE));
                long dateAdded = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                int size = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                if (size <= 0) {
                    continue;
                }

                PhotoFolder f = new PhotoFolder();
                f.setId(bucketId);
                f.setName(name);

                Photo photo = new Photo(id, path);
                photo.mimeType = mimeType;
                photo.size = size;
                photo.dateAdded = dateAdded;

                // folder contents
                if (!folderList.contains(f)) {
                    f.setCover(path);
                    f.getPhotos().add(photo);
                    f.setTimestamp(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                    folderList.add(f);
                } else {
                    folderList.get(folderList.indexOf(f)).getPhotos().add(photo);
                }

                // add all contents
                allFolder.getPhotos().add(photo);
            }
            if (allFolder.getPhotoPaths().size() > 0) {
                allFolder.setCover(allFolder.getPhotoPaths().get(0));
            }
            folderList.add(0, allFolder);

            if (listener != null) {
                listener.onPhotoFoldersLoaded(folderList);
            }
        }
    }

    /**
     * Video 列表
     */
    static class VideoLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private Context context;
        private VideoFolderListener listener;
        private VideoFilter filter;

        /**
         * A null filter keeps every video row.
         */
        public VideoLoaderCallbacks(Context context, VideoFolderListener listener) {
            this(context, listener, null);
        }

        public VideoLoaderCallbacks(Context context, VideoFolderListener listener, VideoFilter filter) {
            this.context = context;
            this.listener = listener;
            this.filter = filter;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new VideoLoader(context);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            buildVideoFolders(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Groups videos into folders with no "ALL" entry. Each candidate folder takes the video's
         * id as its id and the bucket id as its bucket, so grouping depends on VideoFolder's
         * equals. The first video seen for a folder sets its cover and date added. The
         * Images.Media.DATE_ADDED name is the shared media column, so it reads the video cursor
         * too.
         */
        public void buildVideoFolders(Loader<Cursor> loader, Cursor data) {
            if (data == null) {
                return;
            }

            List<VideoFolder> folderList = new ArrayList<>();

            while (data.moveToNext()) {

                int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                int duration = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                int width = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                int height = data.getInt(data.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                Video video = new Video(id, path);
                video.duration = duration;
                video.width = width;
                video.height = height;
                // Duration and size are set before filtering so the filter can judge them. A
                // rejected video creates no folder and never sets a cover.
                if (filter != null && !filter.accept(video)) {
                    continue;
                }

                VideoFolder f = new VideoFolder();
                f.setId(id);
                f.setBucket(bucketId);
                f.setName(name);

                // folder contents
                if (!folderList.contains(f)) {
                    f.setCover(path);
                    f.getVideos().add(video);
                    f.setDateAdded(data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)));
                    folderList.add(f);
                } else {
                    folderList.get(folderList.indexOf(f)).getVideos().add(video);
                }
            }

            if (listener != null) {
                listener.onVideoFoldersLoaded(folderList);
            }
        }
    }

    /**********************************     接口类     ******************************************/

    public interface MixedMediaListener {
        /**
         * For mixed loads, folderList holds only the "ALL" folder, and photoList holds the subset
         * for which Photo.isGifMimeType is false.
         */
        void onMediaLoaded(List<PhotoFolder> folderList, List<Photo> photoList);
    }

    public interface PhotoFolderListener {
        void onPhotoFoldersLoaded(List<PhotoFolder> folderList);
    }

    public interface VideoFolderListener {
        void onVideoFoldersLoaded(List<VideoFolder> folderList);
    }

    public interface BucketListener {

        /**
         * These values reach onBucketsLoaded as its type argument.
         */
        int TYPE_IMAGE = 1;
        int TYPE_VIDEO = 2;

        void onBucketsLoaded(List<MediaBean> buckets, int type);
    }
}
