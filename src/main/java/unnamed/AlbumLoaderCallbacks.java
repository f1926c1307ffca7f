/*
 * Turns a media-store cursor into album folders on an IO executor and hands them to a weakly held
 * callback in two steps. start() registers with the activity's LoaderManager, onCreateLoader
 * builds a PhotoCursorLoader, and onLoadFinished passes the cursor to onCursorLoaded. The
 * background task first emits a single ALL folder read without file checks. It then queries video
 * and image thumbnails and emits the full list: ALL, an optional video folder and one folder per
 * bucket. The loading flag drops cursors that arrive while a parse runs, and hasLoaded marks later
 * deliveries as reloads.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.talvetra.framework.base.BaseDao;
import com.talvetra.framework.image.bean.Photo;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.TextUtil;
import com.lanrerix.wowoalbum.album.VideoInfoTransBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlbumLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    /**
     * Single loader id used by start, reset and the reload path to create and destroy the same
     * loader.
     */
    private static final int LOADER_ID = 2;
    private final LoaderManager loaderManager;
    private final VideoInfoTransBean config;
    /**
     * The activity and callback are held weakly; each use fetches them and does nothing, or
     * returns null or empty results, once they are collected.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<AlbumLoadCallback> callbackRef;
    /**
     * loading is true while a cursor is being parsed; hasLoaded becomes true after the first list
     * reaches the callback and marks every later delivery as a reload.
     */
    private boolean loading = false;
    private boolean hasLoaded = false;
    /**
     * Set at construction and used only to log how long the first cursor took to arrive.
     */
    private final long startTime = System.currentTimeMillis();


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cursor arrives as Object because the class implements the raw LoaderCallbacks
        // interface.
        this.onCursorLoaded(loader, (Cursor) data);
    }

    /**
     * Only captures state; nothing is queried until start() registers the loader.
     */
    public AlbumLoaderCallbacks(@NonNull VideoInfoTransBean config, @NonNull FragmentActivity activity, @NonNull AlbumLoadCallback callback) {
        this.config = config;
        this.contextRef = new WeakReference(activity);
        this.callbackRef = new WeakReference(callback);
        this.loaderManager = activity.getSupportLoaderManager();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = this.contextRef.get();
        // Returns null once the activity is gone; otherwise the loader filters rows by
        // config.mediaType.
        return context == null ? null : new PhotoCursorLoader(context, this.config.mediaType);
    }

    /**
     * Parses one cursor on an IO executor and delivers results on the factory's scheduler; a
     * cursor arriving while loading is true, or after the callback is gone, is ignored.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {

        long currentTimeMillis = System.currentTimeMillis();
        MDLog.i("forTest", "1 - load album use time:" + (currentTimeMillis - this.startTime));

        AlbumLoadCallback callback;
        if (!this.loading && (callback = this.callbackRef.get()) != null) {

            // Set before the async work starts, so a second onLoadFinished during parsing is
            // dropped; onComplete or onError clears it.
            this.loading = true;
            if (cursor == null) {

                // A null cursor is reported at once as a null list with reloaded false, and
                // loading is cleared so a later cursor can still be parsed.
                callback.onAlbumsReady(null, false);
                this.loading = false;
            } else {


                // Emits twice from one task: a quick ALL-only list, then the full list built after
                // the thumbnail queries.
                ReactiveSource.create(new SourceOnSubscribe<ArrayList<AlbumFolder>>() {

                    @Override
                    public void subscribe(SourceEmitter<ArrayList<AlbumFolder>> emitter) throws Exception {
                        // create album 'ALL' firstly
                        emitter.onNext(AlbumLoaderCallbacks.this.buildAllAlbum(cursor));

                        // query thumbnail and create albums then
                        LongSparseArray<String> videoThumbnails =
                                AlbumLoaderCallbacks.this.queryVideoThumbnails();
                        LongSparseArray<String> imageThumbnails =
                                AlbumLoaderCallbacks.this.queryImageThumbnails();
                        // buildAllAlbum left the cursor past its last row, so buildAlbums rewinds
                        // with moveToFirst and closes the cursor when done.
                        ArrayList<AlbumFolder> folders =
                                AlbumLoaderCallbacks.this.buildAlbums(cursor, videoThumbnails,
                                        imageThumbnails);
                        emitter.onNext(folders);

                        emitter.onComplete();
                    }


                }).subscribeOn(ExecutorSchedulers.from(SchedulerFactory.getInstance().createIoExecutor()))
                        .observeOn(SchedulerFactory.getInstance().createScheduler().getScheduler())
                        .subscribe(new SourceObserver() {

                            @Override
                            public void onComplete() {
                                // Clears the guard only after both emissions were delivered.
                                AlbumLoaderCallbacks.this.loading = false;
                            }

                            @Override
                            public void onSubscribe(Disposable2 d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                final ArrayList<AlbumFolder> folders = (ArrayList<AlbumFolder>) o;
                                this.handleAlbums(folders);

                            }


                            // Trace on the first load: the ALL-only list arrives with hasLoaded
                            // false, so it is passed as reloaded false and hasLoaded becomes true;
                            // the full list then destroys the loader and is passed as reloaded
                            // true. If the callback is gone, hasLoaded stays unchanged.
                            public void handleAlbums(ArrayList<AlbumFolder> folders) {
                                // Once a list has been delivered, the loader for LOADER_ID is
                                // destroyed before the next list is handed over; another load
                                // needs start() again.
                                if (hasLoaded && AlbumLoaderCallbacks.this.loaderManager != null) {
                                    AlbumLoaderCallbacks.this.loaderManager.destroyLoader(LOADER_ID);
                                }

                                MDLog.i("forTest", "1 - parse album use " + "time:" + (System.currentTimeMillis() - currentTimeMillis));

                                AlbumLoadCallback loadCallback;
                                if ((loadCallback = (AlbumLoadCallback) AlbumLoaderCallbacks.this.callbackRef.get()) != null) {
                                    loadCallback.onAlbumsReady(folders, hasLoaded);
                                    AlbumLoaderCallbacks.this.hasLoaded = true;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are logged and reported to the callback as null albums.
                                MDLog.i("forTest", "onError:" + e.getMessage());
                                // Clearing loading lets the next cursor be parsed even though this
                                // one failed part way; hasLoaded tells the callback whether a list
                                // already reached it.
                                AlbumLoaderCallbacks.this.loading = false;
                                AlbumLoadCallback errorCallback = AlbumLoaderCallbacks.this.callbackRef.get();
                                if (errorCallback != null) {
                                    errorCallback.onAlbumsReady(null, hasLoaded);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Fast first pass: reads every remaining row with readPhoto only, without file checks,
     * dimensions or thumbnails, into one ALL folder, and returns a one-item list. Rejected rows
     * are skipped, and the cursor ends past its last row.
     */
    private ArrayList<AlbumFolder> buildAllAlbum(Cursor cursor) {
        AlbumFolder all = new AlbumFolder();
        all.setName("ALL");
        all.setPath("所有照片");
        ArrayList<AlbumFolder> albums = new ArrayList();

        while (cursor.moveToNext()) {

            Photo photo = this.readPhoto(cursor);
            if (photo == null) {
                continue;
            }
            all.getPhotos().add(photo);

        }
        albums.add(all);

        return albums;
    }

    /**
     * Groups readable photos into ALL at index 0, a video folder at index 1 when it has items,
     * then one folder per bucket in first-seen order. Example: rows A (bucket X, video), B (bucket
     * Y, image), C (bucket X, image) give ALL [A, B, C], video [A], X [A, C], Y [B].
     */
    @NonNull
    private ArrayList<AlbumFolder> buildAlbums(Cursor cursor, LongSparseArray<String> videoThumbnails, LongSparseArray<String> imageThumbnails) {
        ArrayList albums = new ArrayList();
        // A closed or empty cursor yields an empty list, which the callback then receives as the
        // full result.
        if (cursor.isClosed() || !cursor.moveToFirst()) {
            return albums;
        }

        AlbumFolder allFolder;
        (allFolder = new AlbumFolder()).setName("ALL");
        allFolder.setPath("所有照片");
        AlbumFolder videoFolder;
        (videoFolder = new AlbumFolder()).setName("视频");
        videoFolder.setPath("视频");
        albums.add(0, allFolder);
        do {
            Photo photo;
            if ((photo = this.readPhotoWithThumb(cursor, videoThumbnails, imageThumbnails)) != null) {
                AlbumFolder folder;
                (folder = new AlbumFolder()).setName(photo.bucketId);
                folder.setPath(photo.bucketName);
                // Matching relies on AlbumFolder's equality for the probe folder built from bucket
                // id and name; indexOf then finds the existing folder.
                if (albums.contains(folder)) {
                    ((AlbumFolder) albums.get(albums.indexOf(folder))).getPhotos().add(photo);
                } else {

                    // Only a bucket's first photo sets the cover, preferring its thumbnail over
                    // the file itself, and the folder date; with the cursor sorted newest first,
                    // that is the newest photo.
                    folder.setCoverPath(TextUtils.isEmpty(photo.thumbPath) ? photo.path : photo.thumbPath);
                    folder.getPhotos().add(photo);
                    folder.setDateModified(photo.dateAdded);
                    albums.add(folder);

                }

                // Type 2 marks a video; every readable photo also goes into ALL, so ALL holds all
                // rows while buckets split them.
                if (photo.type == 2) {
                    videoFolder.getPhotos().add(photo);
                }

                allFolder.getPhotos().add(photo);
            }
        } while (cursor.moveToNext());

        // The cursor is closed here and cannot be read again after this pass.
        cursor.close();
        if (!videoFolder.getPhotos().isEmpty()) {
            videoFolder.updateCoverPath();
            // Inserted after the loop, so it lands between ALL and the first bucket.
            albums.add(1, videoFolder);
        }

        allFolder.updateCoverPath();
        return albums;
    }

    /**
     * Accepts non-GIF images, GIFs only when config.isMute is set, and videos; any other mime type
     * or an empty DATA path gives null. Example: image/gif with isMute false returns null. type is
     * 1 for images and 2 for videos.
     */
    private Photo readPhoto(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String mimeType = BaseDao.getString(cursor, MediaStore.Files.FileColumns.MIME_TYPE);

        boolean isImage = Photo.isImage(mimeType);
        boolean isGif = Photo.isGif(mimeType);
        boolean isVideo = Photo.isVideo(mimeType);

        // && binds before ||, so videos pass regardless of isMute.
        if (isImage && (!isGif || this.config.isMute) || isVideo) {
            String path = BaseDao.getString(cursor, MediaStore.Files.FileColumns.DATA);

            if (TextUtil.isEmpty(path)) {
                return null;
            }

            Photo photo = new Photo();
            photo.id = BaseDao.getLong(cursor, MediaStore.Files.FileColumns._ID);
            photo.path = path;
            photo.sourcePath = path;
            photo.mimeType = mimeType;
            if (isImage) {
                photo.type = 1;
            } else {
                photo.type = 2;
            }

            return photo;
        } else {
            return null;
        }
    }

    /**
     * Adds what readPhoto skips: drops rows whose file is missing or empty, fills dimensions and
     * the long-image flag for images or the duration for videos, looks up the thumbnail by id, and
     * reads size, date and bucket columns.
     */
    private Photo readPhotoWithThumb(Cursor cursor, LongSparseArray<String> videos, LongSparseArray<String> images) {

        Photo photo = this.readPhoto(cursor);
        if (photo == null) {
            return null;
        }

        File file = new File(photo.path);
        if (!file.exists() || file.length() <= 0) {
            return null;
        }


        int width, height;
        if (photo.type == 1) {
            // If the stored width is not positive, or it is but the height is not, both sizes come
            // from decoding only the file's bounds, without loading pixels.
            if ((width = BaseDao.getInt(cursor, MediaStore.Files.FileColumns.WIDTH)) <= 0 || (height =
                    BaseDao.getInt(cursor, MediaStore.Files.FileColumns.HEIGHT)) <= 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photo.path, options);
                width = options.outWidth;
                height = options.outHeight;
            }

            photo.width = width;
            photo.height = height;
            //计算图片宽高是否是极端坐标比
            photo.longImage = isExtremeRatio(width, height);
            if (images != null) {
                // Thumbnail maps are keyed by media id; a missing entry leaves thumbPath null.
                photo.thumbPath = images.get((int) photo.id);
            }
        } else {
            photo.duration = BaseDao.getLong(cursor, "duration");
            if (videos != null) {
                photo.thumbPath = videos.get((int) photo.id);
            }
        }

        photo.size = BaseDao.getLong(cursor, MediaStore.Files.FileColumns.SIZE);
        photo.dateAdded = BaseDao.getLong(cursor, MediaStore.Files.FileColumns.DATE_ADDED);
        photo.bucketId = BaseDao.getString(cursor, "bucket_id");
        photo.bucketName = BaseDao.getString(cursor, "bucket_display_name");
        return photo;

    }

    /**
     * Builds a video-id-to-thumbnail-path map from the media store; returns an empty map when the
     * activity is gone or the query returns null.
     */
    private LongSparseArray<String> queryVideoThumbnails() {
        LongSparseArray<String> result = new LongSparseArray();
        Context context = this.contextRef.get();
        if (context == null) {
            return result;
        }

        Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] columns = new String[]{"video_id", MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor == null) {
            return result;
        }

        while (cursor.moveToNext()) {
            long videoId = BaseDao.getLong(cursor, MediaStore.Video.Thumbnails.VIDEO_ID);
            String thumbPath = BaseDao.getString(cursor, MediaStore.MediaColumns.DATA);
            // Rows with an empty path or a missing or zero-length file are skipped, so each mapped
            // path pointed to a non-empty file at query time.
            if (TextUtils.isEmpty(thumbPath)) {
                continue;
            }

            File thumb = new File(thumbPath);
            if (!thumb.exists() || thumb.length() <= 0L) {
                continue;
            }

            // A later row for the same id replaces the earlier path.
            result.put(videoId, thumbPath);
        }

        cursor.close();
        return result;

    }

    /**
     * Same as queryVideoThumbnails, keyed by image id from the image thumbnails table.
     */
    private LongSparseArray<String> queryImageThumbnails() {
        LongSparseArray<String> result = new LongSparseArray();
        Context context = this.contextRef.get();
        if (context == null) {
            return result;
        }

        Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] columns = new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor == null) {
            return result;
        }

        while (cursor.moveToNext()) {
            long imageId = BaseDao.getLong(cursor, MediaStore.Images.Thumbnails.IMAGE_ID);
            String thumbPath = BaseDao.getString(cursor, MediaStore.MediaColumns.DATA);
            if (TextUtils.isEmpty(thumbPath)) {
                continue;
            }

            File thumb = new File(thumbPath);
            if (!thumb.exists() || thumb.length() <= 0L) {
                continue;
            }

            result.put(imageId, thumbPath);
        }

        cursor.close();
        return result;
    }


    /**
     * Forwards the reset only when both the activity and the callback are still alive.
     */
    @Override
    public void onLoaderReset(Loader loader) {
        Context context = this.contextRef.get();
        AlbumLoadCallback callback = this.callbackRef.get();
        if (context != null && callback != null) {
            callback.onReset();
        }

    }

    /**
     * Destroys the loader and drops the callback; a parse still running then finds no callback and
     * delivers nothing.
     */
    public void reset() {
        if (this.loaderManager != null) {
            this.loaderManager.destroyLoader(LOADER_ID);
        }

        this.callbackRef.clear();
    }

    /**
     * initLoader reuses a live loader with LOADER_ID if one exists; otherwise onCreateLoader
     * builds a new one.
     */
    public void start() {
        if (this.loaderManager != null) {
            this.loaderManager.initLoader(LOADER_ID, null, this);
        }

    }

    /**
     * True when either side is more than 3.1 and less than 60 times the other; a zero side gives
     * false. Example: 1000x4000 gives 4.0, so true; 100x7000 gives 70, then 0.014, so false.
     */
    private static boolean isExtremeRatio(int width, int height) {
        if (height != 0 && width != 0) {
            float whScale;
            if ((whScale = (float) height / (float) width) > 3.1F && whScale < 60.0F) {
                return true;
            } else {
                float hwScale;
                return (hwScale = (float) width / (float) height) > 3.1F && hwScale < 60.0F;
            }
        } else {
            return false;
        }
    }

    /**
     * Receives up to two onAlbumsReady calls per parsed cursor, on the scheduler chosen in
     * onCursorLoaded.
     */
    public interface AlbumLoadCallback {

        void onReset();

        /**
         * folders is null when the cursor was null or parsing failed. reloaded is false for the
         * first delivery.
         */
        void onAlbumsReady(List<AlbumFolder> folders, boolean reloaded);
    }
}
