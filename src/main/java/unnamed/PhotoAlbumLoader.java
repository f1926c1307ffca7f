/*
 * Turns the cursor from MediaFileLoader into album groups for an AlbumCallback. startLoading
 * registers this object with the activity's support LoaderManager, and onLoadFinished passes the
 * cursor to handleCursor. handleCursor parses it on a background executor and emits twice: first a
 * quick "ALL" group built without disk or thumbnail checks, then the full bucket list with
 * thumbnails and a video group. The loading and hasDelivered flags are shared between these steps
 * and the Rx observer.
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
import com.talvetra.framework.image.bean.PhotoGroup;
import com.talvetra.framework.image.bean.VideoInfoTransBean;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DigestUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载相册
 */
public class PhotoAlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {


    private static final int LOADER_ID = 0x02;
    private final VideoInfoTransBean transBean;
    private final WeakReference<Context> contextRef;
    private final LoaderManager loaderManager;
    private final WeakReference<AlbumCallback> callbackRef;
    /**
     * True while a parse is running; handleCursor ignores any cursor that arrives until onComplete
     * or onError clears it.
     */
    private boolean loading = false;
    /**
     * Becomes true after the first delivery reaches a live callback. It decides the needScan
     * argument and whether deliverAlbums destroys the loader.
     */
    private boolean hasDelivered = false;
    private final long startTime = System.currentTimeMillis();
    /**
     * Context and callback are held through weak references so this object does not keep the
     * activity or its listener alive. The LoaderManager is read once here from the activity.
     */
    public PhotoAlbumLoader(@NonNull VideoInfoTransBean bean, @NonNull FragmentActivity context, @NonNull AlbumCallback callback) {
        this.transBean = bean;
        contextRef = new WeakReference<>(context);
        callbackRef = new WeakReference<>(callback);
        loaderManager = context.getSupportLoaderManager();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = contextRef.get();
        // If the activity has been collected, no loader is created; the bean's flags choose
        // images, videos or both.
        if (context == null) return null;
        return new MediaFileLoader(context, transBean.flags);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        handleCursor(loader, data);
    }
    public void handleCursor(final Loader<Cursor> loader, final Cursor cursor) {
        final long currentTimeMillis = System.currentTimeMillis();
        MDLog.i("forTest","1 - load album use time:" + (currentTimeMillis - startTime));
        AlbumCallback callback = callbackRef.get();
        // A cursor arriving while another is still parsing is dropped, as is any cursor after the
        // callback has gone.
        if (loading || callback == null) return;
        loading = true;
        // A null cursor is reported at once as null groups with needScan false, and the guard is
        // released for the next load.
        if (cursor == null) {
            callback.onAlbumsLoaded(null, false);
            loading = false;
            return;
        }

        // Parsing runs on an I/O executor from SchedulerFactory, and each emission is handed to
        // the scheduler that same factory returns.
        Observable.create(new ObservableOnSubscribe<ArrayList<PhotoGroup>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<PhotoGroup>> emitter) {
                // The quick ALL list is emitted first and leaves the cursor at its end.
                // buildAlbums rewinds the cursor with moveToFirst, so this order is required.
                emitter.onNext(buildAllAlbum(cursor));
                // The thumbnail maps are read on the same background thread before the full pass,
                // so parseMedia can look up each row's thumbnail by id.
                LongSparseArray<String> videoThumbnails = queryVideoThumbnails();
                LongSparseArray<String> imageThumbnails = queryImageThumbnails();
                ArrayList<PhotoGroup> groups = buildAlbums(cursor, videoThumbnails, imageThumbnails);
                emitter.onNext(groups);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.from(SchedulerFactory.getInstance().createIoExecutor()))
        .observeOn(SchedulerFactory.getInstance().createScheduler().getScheduler())
        .subscribe(new Observer<ArrayList<PhotoGroup>>(){

            @Override
            public void onSubscribe(Disposable disposable2) {

            }

            @Override
            public void onNext(ArrayList<PhotoGroup> t) {
                deliverAlbums(t);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and reported to the callback as null groups.
                MDLog.i("forTest","onError:" + e.getMessage());
                // The guard is cleared so a later cursor can be parsed; needScan tells the
                // callback whether the quick list already went out.
                loading = false;
                AlbumCallback back = callbackRef.get();
                if (back != null) {
                    back.onAlbumsLoaded(null, hasDelivered);
                }
            }


            @Override
            public void onComplete() {
                loading = false;
            }

            // On the first call, the ALL list goes out with needScan false and hasDelivered is
            // set. On the second call, the loader is destroyed first and then the full albums go
            // out with needScan true. If the callback is gone, hasDelivered stays false.
            public void deliverAlbums(ArrayList<PhotoGroup> groups) {
                // 首次返回后，销毁loader
                if (hasDelivered) {
                    if(loaderManager != null){
                        loaderManager.destroyLoader(LOADER_ID);
                    }
                }
                long time = System.currentTimeMillis();
                MDLog.i("forTest","1 - parse album use time:" +(time -currentTimeMillis));

                AlbumCallback back = callbackRef.get();
                if (back != null) {
                    back.onAlbumsLoaded(groups, hasDelivered);
                    hasDelivered = true;
                }
            }
        });
    }

    /**
     * Reads from the cursor's current position to its end and keeps each row that parsePhoto
     * accepts. These Photo objects carry only id, path, MIME type and type, with no file check,
     * size, date or thumbnail.
     */
    private ArrayList<PhotoGroup> buildAllAlbum(Cursor cursor) {
        PhotoGroup allPhotos = new PhotoGroup();
        allPhotos.setName("ALL");
        allPhotos.setId("所有照片");
        while (cursor.moveToNext()) {
            Photo lc = parsePhoto(cursor);
            if(lc == null) continue;
            allPhotos.getPhotos().add(lc);
        }
        ArrayList<PhotoGroup> groups = new ArrayList<>();
        groups.add(allPhotos);
        return groups;
    }

    /**
     * 生成相册集
     */
    @NonNull
    private ArrayList<PhotoGroup> buildAlbums(Cursor cursor, LongSparseArray<String> videoThumbnails,LongSparseArray<String> imageThumbnails) {
        ArrayList<PhotoGroup> groups = new ArrayList<>();
        if (cursor.isClosed() || !cursor.moveToFirst()) return groups;

        PhotoGroup allPhotos = new PhotoGroup();
        allPhotos.setName("ALL");
        allPhotos.setId("所有照片");
        PhotoGroup videoAlbum = new PhotoGroup();
        videoAlbum.setName("视频");
        videoAlbum.setId("视频");
        groups.add(0, allPhotos);

        do {
            Photo lc = parseMedia(cursor,videoThumbnails,imageThumbnails);
            if (lc != null) {
                // Each accepted row builds a probe group from its bucket id and bucket name.
                // contains and indexOf rely on PhotoGroup equality to find an existing bucket.
                PhotoGroup group = new PhotoGroup();
                group.setName(lc.bucketId);
                group.setId(lc.bucketName);
                if (groups.contains(group)) {
                    groups.get(groups.indexOf(group)).getPhotos().add(lc);
                } else {
                    // Only the first row seen for a bucket sets its cover and timestamp. Because
                    // the cursor is sorted newest first, that row is the bucket's newest item; the
                    // cover uses its thumbnail when one exists and its file path otherwise.
                    group.setCover(TextUtils.isEmpty(lc.thumbPath) ? lc.path : lc.thumbPath);
                    group.getPhotos().add(lc);
                    group.setTimestamp(lc.dateAdded);
                    groups.add(group);
                }

                //视频
                if (lc.type == 2) {
                    videoAlbum.getPhotos().add(lc);
                }

                allPhotos.getPhotos().add(lc);
            }
        } while (cursor.moveToNext());
        cursor.close();

        // The video group is added only when it is non-empty, and it goes to index 1, right after
        // ALL and ahead of the bucket groups.
        if (!videoAlbum.getPhotos().isEmpty()) {
            videoAlbum.updateCover();
            groups.add(1, videoAlbum);
        }

        allPhotos.updateCover();

        return groups;
    }

    /**
     * Accepts video rows and image rows, except that a GIF is rejected unless transBean.autoSave
     * is set. For example, a row with MIME type image/gif and autoSave false returns null,
     * whatever isImage reports, unless isVideo is also true. Rows with an empty data path are
     * rejected as well.
     */
    private Photo parsePhoto(Cursor cursor){
        if(cursor == null) return null;
        String mimeType = BaseDao.getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
        boolean isImage = Photo.isImage(mimeType);
        boolean isVideo = Photo.isVideo(mimeType);
        boolean isGif = Photo.isGif(mimeType);
        if ((!isImage || (isGif && !transBean.autoSave)) && !isVideo) {// 非图片或视频
            return null;
        }
        String dataPath = BaseDao.getString(cursor, MediaStore.MediaColumns.DATA);
        if (DigestUtils.isEmpty(dataPath)) return null;

        Photo photo = new Photo();
        photo.id = BaseDao.getLong(cursor, MediaStore.MediaColumns._ID);
        photo.path = dataPath;
        photo.sourcePath = dataPath;
        photo.mimeType = mimeType;
        // 1: 图片, 2: 视频
        if(isImage) {
            photo.type = 1;
        }else {
            photo.type = 2;
        }
        return photo;
    }

    /**
     * Builds on parsePhoto with disk and metadata work. A row whose file is missing or zero-length
     * is dropped. Images get dimensions, the extreme-ratio flag and an image thumbnail, and videos
     * get duration and a video thumbnail. Both get size, date added and bucket fields.
     */
    private Photo parseMedia(Cursor cursor,LongSparseArray<String> videoThumbnails,LongSparseArray<String> imageThumbnails) {
        Photo photo = parsePhoto(cursor);
        if(photo == null) return null;

        File f = new File(photo.path);
        if (!f.exists() || f.length() <= 0) return null;
        if(photo.type == 1) {
            int width = BaseDao.getInt(cursor, MediaStore.Images.Media.WIDTH);
            int height = BaseDao.getInt(cursor, MediaStore.Images.Media.HEIGHT);
            // 部分图片没有关联图片的宽高信息，需要解析图片获取
            if (width <= 0 || height <= 0) {
                // inJustDecodeBounds reads only the image size from the file header, without
                // allocating pixels.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photo.path, options);
                width = options.outWidth;
                height = options.outHeight;
            }
            photo.width = width;
            photo.height = height;
            photo.extremeRatio = isExtremeRatio(width, height);

            //获取缩略图
            if (imageThumbnails != null) {
                photo.thumbPath = imageThumbnails.get((int) photo.id);
            }

        }else {
            photo.duration = BaseDao.getLong(cursor, MediaStore.Video.VideoColumns.DURATION);

            //获取视频缩略图
            if (videoThumbnails != null) {
                photo.thumbPath = videoThumbnails.get((int) photo.id);
            }
        }


        photo.size = BaseDao.getLong(cursor, MediaStore.MediaColumns.SIZE);
        photo.dateAdded = BaseDao.getLong(cursor, MediaStore.MediaColumns.DATE_ADDED);
        photo.bucketId = BaseDao.getString(cursor, MediaStore.Images.Media.BUCKET_ID);
        photo.bucketName = BaseDao.getString(cursor, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        return photo;
    }

    /**
     * Flags images whose long side is more than 3.1 and less than 60 times the short side, in
     * either orientation; a zero side returns false. For example, 1080x4000 gives 4000/1080 ≈ 3.7
     * and returns true. 100x7000 gives 70 one way and about 0.014 the other, so it returns false.
     */
    private static boolean isExtremeRatio(int width, int height) {
        if (height == 0 || width == 0) {
            return false;
        }

        float h = (float) height;
        float w = (float) width;
        float ratio = h / w;
        if (ratio > 3.1f && ratio < 60f) {
            return true;
        }
        ratio = w / h;
        return ratio > 3.1f && ratio < 60f;
    }

    /**
     * Builds a map from video id to thumbnail file path using the external video thumbnail table.
     * It skips empty paths and files that are missing or zero-length on disk, and a later row for
     * the same id replaces the earlier one. A collected context or a null query cursor yields an
     * empty map.
     */
    private LongSparseArray<String> queryVideoThumbnails() {
        LongSparseArray<String> thumbnails = new LongSparseArray<>();

        Context context = contextRef.get();
        if (context == null) {
            return thumbnails;
        }

        Uri videoThumbnailUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] thumbColumns = {
                MediaStore.Video.Thumbnails.VIDEO_ID,
                MediaStore.Video.Thumbnails.DATA
        };

        Cursor thumbCursor = context.getContentResolver().query(
                videoThumbnailUri, thumbColumns, null, null, null);

        if (thumbCursor == null) {
            return thumbnails;
        }

        while (thumbCursor.moveToNext()) {
            long id = BaseDao.getLong(thumbCursor, MediaStore.Video.Thumbnails.VIDEO_ID);
            String path = BaseDao.getString(thumbCursor, MediaStore.Video.Thumbnails.DATA);

            if (TextUtils.isEmpty(path)) {
                continue;
            }

            File tmpFile = new File(path);
            if (!tmpFile.exists() || tmpFile.length() <= 0) {
                continue;
            }

            thumbnails.put(id, path);
        }

        thumbCursor.close();

        return thumbnails;
    }

    private LongSparseArray<String> queryImageThumbnails() {
        LongSparseArray<String> thumbnails = new LongSparseArray<>();

        Context context = contextRef.get();
        if (context == null) {
            return thumbnails;
        }

        Uri videoThumbnailUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] thumbColumns = {
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA
        };
        Cursor thumbCursor = context.getContentResolver().query(
                videoThumbnailUri, thumbColumns, null, null, null);

        if (thumbCursor == null) {
            return thumbnails;
        }

        while (thumbCursor.moveToNext()) {
            long id = BaseDao.getLong(thumbCursor, MediaStore.Images.Thumbnails.IMAGE_ID);
            String path = BaseDao.getString(thumbCursor, MediaStore.Images.Thumbnails.DATA);

            if (TextUtils.isEmpty(path)) {
                continue;
            }

            File tmpFile = new File(path);
            if (!tmpFile.exists() || tmpFile.length() <= 0) {
                continue;
            }

            thumbnails.put(id, path);
        }

        thumbCursor.close();

        return thumbnails;
    }

    /**
     * Forwards the reset only while both the activity and the callback are still alive.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = contextRef.get();
        AlbumCallback callback = callbackRef.get();
        if (context == null || callback == null) return;
        callback.onReset();
    }

    /**
     * Destroys the loader and clears the callback reference, so a parse still running finds no
     * callback and delivers nothing.
     */
    public void release() {
        if(loaderManager != null) {
            loaderManager.destroyLoader(LOADER_ID);
        }
        callbackRef.clear();
    }

    /**
     * initLoader creates the MediaFileLoader through onCreateLoader on first use. On a later call
     * while that loader still exists, it reuses it and may deliver its current cursor to
     * onLoadFinished again.
     */
    public void startLoading(){
        if(loaderManager != null) {
            loaderManager.initLoader(LOADER_ID, null, this);
        }
    }

    public interface AlbumCallback {
        /**
         * groups is null when the cursor was null or parsing failed. needScan is false on the first
         * delivery and true on later ones.
         */
        void onAlbumsLoaded(List<PhotoGroup> groups, boolean needScan);

        void onReset();
    }
}
