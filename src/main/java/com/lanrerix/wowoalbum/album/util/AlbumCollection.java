/*
 * Loads the device's images and videos through a LoaderManager cursor and turns them into album
 * directories for a listener. load starts the loader, and its cursor arrives in onLoadFinished.
 * Parsing then runs on the user executor and emits twice: first a single flat "ALL" directory
 * built without file checks, then the full list grouped by bucket, with thumbnails and a video
 * directory. Both lists are delivered on the UI thread, with showImage false for the first
 * delivery and true after it. destroy drops the loader and the listener, after which no results
 * reach the listener.
 */
package com.lanrerix.wowoalbum.album.util;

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
import com.talvetra.framework.rxjava.executor.impl.ExecutorFactory;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.StringUtils;
import com.lanrerix.wowoalbum.album.VideoInfoTransBean;
import com.lanrerix.wowoalbum.album.model.AlbumDirectory;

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

public class AlbumCollection implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Construction time, used only as the start point for the load-time log in onLoadFinished.
     */
    private final long mStart;
    private boolean mIsParseCursor;
    /**
     * Starts false and becomes true after the first list reaches the listener; once it is true,
     * the next emission also destroys the loader.
     */
    private boolean mShowImage;
    private final VideoInfoTransBean mTransBean;
    /**
     * Context and listener are held weakly so this object does not keep them alive; every use
     * checks get() for null and skips the work when it is gone.
     */
    private final WeakReference<Context> mContext;
    private final WeakReference<MultiMediaListener> mListener;
    private final LoaderManager mLoaderManager;
    private static final int LOADER_ID = 2;

    /**
     * The loader manager is taken from the activity here, but no query starts until load is
     * called.
     */
    public AlbumCollection(@NonNull VideoInfoTransBean conditions, @NonNull FragmentActivity context, @NonNull MultiMediaListener listener) {
        this.mIsParseCursor = false;
        this.mShowImage = false;
        this.mStart = System.currentTimeMillis();
        this.mTransBean = conditions;
        this.mContext = new WeakReference(context);
        this.mListener = new WeakReference(listener);
        this.mLoaderManager = context.getSupportLoaderManager();
    }

    /**
     * Returns null when the context has already been collected; otherwise returns an AlbumLoader
     * filtered by the media type in the transfer bean.
     */
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = (Context)this.mContext.get();
        return (Loader)(context == null ? null : new AlbumLoader(context, this.mTransBean.mediaType));
    }

    public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
        // Kept so the parse-time log in onNext measures from cursor delivery rather than from
        // construction.
        final long loadedAt = System.currentTimeMillis();
        MDLog.i("forTest", "1 - load album use time:" + (loadedAt - this.mStart));
        MultiMediaListener listener = (MultiMediaListener)this.mListener.get();
        // The flag blocks a second parse while one is running. It is cleared when the parse
        // completes or fails.
        if (!this.mIsParseCursor && listener != null) {
            this.mIsParseCursor = true;
            // A null cursor is reported at once as a null list with showImage false, and the flag
            // is cleared so a later cursor can still be parsed.
            if (data == null) {
                this.mIsParseCursor = false;
                listener.onMultiMediaLoad((List)null, false);
            } else {
                Observable.create(new ObservableOnSubscribe<ArrayList<AlbumDirectory>>() {
                    public void subscribe(ObservableEmitter<ArrayList<AlbumDirectory>> e) throws Exception {
                        // Emit a quick flat list first, then the grouped list with thumbnails
                        e.onNext(AlbumCollection.this.getDirectoryAll(data));
                        // The thumbnail maps are queried only after the flat list is emitted, so
                        // that first list reaches the UI without waiting for the two thumbnail
                        // queries.
                        LongSparseArray videoThumbPaths = AlbumCollection.this.getVideoThumbPaths();
                        LongSparseArray imageThumbPaths = AlbumCollection.this.getImageThumbPaths();
                        e.onNext(AlbumCollection.this.getAlbumDirectories(data, videoThumbPaths, imageThumbPaths));
                        e.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.from(ExecutorFactory.f().getUserExecutor()))
                        .observeOn(ExecutorFactory.f().getUIThread().getScheduler())
                        .subscribe(new Observer<ArrayList<AlbumDirectory>>() {
                            public void onSubscribe(Disposable d) {

                            }

                            public void onNext(ArrayList<AlbumDirectory> directories) {
                                // Only the second and later emissions destroy the loader, because
                                // mShowImage is still false when the flat list arrives.
                                if(AlbumCollection.this.mShowImage && AlbumCollection.this.mLoaderManager != null) {
                                    AlbumCollection.this.mLoaderManager.destroyLoader(2);
                                }

                                MDLog.i("forTest", "1 - parse album use time:" + (System.currentTimeMillis() - loadedAt));
                                MultiMediaListener listener = (MultiMediaListener) AlbumCollection.this.mListener.get();
                                if(listener != null) {
                                    // The listener gets the flag's current value before it is set,
                                    // so the flat list arrives with false and the grouped list
                                    // with true.
                                    listener.onMultiMediaLoad(directories, AlbumCollection.this.mShowImage);
                                    AlbumCollection.this.mShowImage = true;
                                }

                            }

                            // Errors are logged and reported to the listener as a null list.
                            public void onError(Throwable e) {
                                MDLog.i("forTest", "onError:" + e.getMessage());
                                AlbumCollection.this.mIsParseCursor = false;
                                MultiMediaListener listener = (MultiMediaListener) AlbumCollection.this.mListener.get();
                                if(listener != null) {
                                    listener.onMultiMediaLoad((List)null, false);
                                }
                            }

                            // Clearing the flag here, after both emissions, lets a later cursor
                            // start a new parse.
                            public void onComplete() {
                                AlbumCollection.this.mIsParseCursor = false;
                            }
                        });
            }
        }

    }

    /**
     * Walks forward from the cursor's current position, so on a fresh cursor it reads every row
     * and leaves the cursor past the last one; getAlbumDirectories rewinds with moveToFirst. Only
     * the fast parse is used, with no file existence, size or thumbnail work.
     */
    private ArrayList<AlbumDirectory> getDirectoryAll(Cursor data) {
        AlbumDirectory directoryAll = new AlbumDirectory();
        directoryAll.setId("ALL");
        directoryAll.setName("所有照片");
        while(data.moveToNext()) {
            Photo media = this.parseFromCursorFast(data);
            if (media != null) {
                directoryAll.getMedias().add(media);
            }
        }

        ArrayList<AlbumDirectory> directories = new ArrayList();
        directories.add(directoryAll);
        return directories;
    }

    @NonNull
    private ArrayList<AlbumDirectory> getAlbumDirectories(Cursor data, LongSparseArray<String> videoThumbPaths, LongSparseArray<String> imageThumbPaths) {
        ArrayList<AlbumDirectory> directories = new ArrayList();
        // A closed or empty cursor yields an empty list with no ALL entry.
        if (!data.isClosed() && data.moveToFirst()) {
            AlbumDirectory directoryAll = new AlbumDirectory();
            directoryAll.setId("ALL");
            directoryAll.setName("所有照片");
            AlbumDirectory directoryVideo = new AlbumDirectory();
            directoryVideo.setId("视频");
            directoryVideo.setName("视频");
            // ALL goes in at index 0 before the loop, so every bucket directory follows it.
            directories.add(0, directoryAll);

            Photo media;
            do {
                media = this.parseFromCursor(data, videoThumbPaths, imageThumbPaths);
                if (media != null) {
                    // A fresh directory carrying the bucket id and name serves as the probe for
                    // contains and indexOf, so matching depends on AlbumDirectory's equals, and
                    // each lookup scans the list linearly.
                    AlbumDirectory directory = new AlbumDirectory();
                    directory.setId(media.bucketId);
                    directory.setName(media.bucketName);
                    if (directories.contains(directory)) {
                        directories.get(directories.indexOf(directory)).getMedias().add(media);
                    } else {
                        // Only the first media seen for a bucket sets its cover and date. With the
                        // loader's date_added DESC order, that is the bucket's newest item, and
                        // its cover falls back to the file path when it has no thumbnail.
                        directory.setCoverPath(TextUtils.isEmpty(media.thumbPath) ? media.path : media.thumbPath);
                        directory.getMedias().add(media);
                        directory.setDateAdded(media.dateAdded);
                        directories.add(directory);
                    }

                    // Type 2 marks a video, so videos also appear in their own bucket and in ALL.
                    if (media.type == 2) {
                        directoryVideo.getMedias().add(media);
                    }

                    directoryAll.getMedias().add(media);
                }
            } while(data.moveToNext());

            // The cursor is closed here after both passes, so this method cannot run twice on the
            // same cursor.
            data.close();
            // The video directory goes in at index 1, after ALL, only when at least one video was
            // found. The final order is ALL, video, then buckets in order of first appearance.
            if (!directoryVideo.getMedias().isEmpty()) {
                directoryVideo.bulidCoverPath();
                directories.add(1, directoryVideo);
            }

            directoryAll.bulidCoverPath();
        }

        return directories;
    }

    /**
     * Builds a Photo from id, path and MIME type only. Returns null for a null cursor, an empty
     * path, or a row that is neither a video nor an accepted image.
     */
    private Photo parseFromCursorFast(Cursor cursor) {
        if (cursor != null) {
            String mimeType = BaseDao.getString(cursor, "mime_type");
            boolean isImage = Photo.isImage(mimeType);
            boolean isVideo = Photo.isVideo(mimeType);
            boolean isGif = Photo.isGif(mimeType);
            // Images pass unless they are GIFs while gifEnable is off; a row that fails this test
            // passes only if it is a video.
            if (!isImage || isGif && !this.mTransBean.gifEnable) {
                if (!isVideo) {
                    return null;
                }
            }

            String path = BaseDao.getString(cursor, "_data");
            if (!StringUtils.isEmpty(path)) {
                Photo media = new Photo();
                media.id = BaseDao.getLong(cursor, "_id");
                media.path = path;
                media.tempPath = path;
                media.mimeType = mimeType;
                if (isImage) {
                    media.type = 1;
                } else {
                    media.type = 2;
                }

                return media;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Adds the fields that need I/O or the thumbnail maps on top of the fast parse. Rows whose
     * file is missing or zero bytes are dropped, even though the query already filters on _size >
     * 0.
     */
    private Photo parseFromCursor(Cursor cursor, LongSparseArray<String> videoThumbPaths, LongSparseArray<String> imageThumbPaths) {
        Photo media = this.parseFromCursorFast(cursor);
        if (media == null) {
            return null;
        } else {
            File file = new File(media.path);
            if (file.exists() && file.length() > 0L) {
                if (media.type == 1) {
                    int width = BaseDao.getInt(cursor, "width");
                    int height = BaseDao.getInt(cursor, "height");
                    // When the store has no positive size, inJustDecodeBounds reads only the image
                    // header. A failed decode leaves outWidth and outHeight at -1, which
                    // checkIsLong treats as not long.
                    if (width <= 0 || height <= 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(media.path, options);
                        width = options.outWidth;
                        height = options.outHeight;
                    }

                    media.width = width;
                    media.height = height;
                    media.isLong = checkIsLong(width, height);
                    if (imageThumbPaths != null) {
                        // With no entry for this id, thumbPath stays null and the bucket cover
                        // falls back to the file path.
                        media.thumbPath = (String)imageThumbPaths.get((int)media.id);
                    }
                } else {
                    media.duration = BaseDao.getLong(cursor, "duration");
                    if (videoThumbPaths != null) {
                        media.thumbPath = (String)videoThumbPaths.get((int)media.id);
                    }
                }

                media.size = BaseDao.getLong(cursor, "_size");
                media.dateAdded = BaseDao.getLong(cursor, "date_added");
                media.bucketId = BaseDao.getString(cursor, "bucket_id");
                media.bucketName = BaseDao.getString(cursor, "bucket_display_name");
                return media;
            } else {
                return null;
            }
        }
    }

    /**
     * Maps video id to thumbnail file path from the video thumbnails table, keeping only files
     * that exist and are non-empty; a later row with the same id overwrites an earlier one.
     * Returns an empty map when the context is gone or the query returns null.
     */
    private LongSparseArray<String> getVideoThumbPaths() {
        LongSparseArray paths = new LongSparseArray();
        Context context = (Context)this.mContext.get();
        if (context != null) {
            Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{"video_id", "_data"};
            Cursor thumbCursor = context.getContentResolver().query(uri, projection, (String)null, (String[])null, (String)null);
            if (thumbCursor != null) {
                while(thumbCursor.moveToNext()) {
                    long videoId = BaseDao.getLong(thumbCursor, "video_id");
                    String thumbPath = BaseDao.getString(thumbCursor, "_data");
                    if (!TextUtils.isEmpty(thumbPath)) {
                        File thumb = new File(thumbPath);
                        if (thumb.exists() && thumb.length() > 0L) {
                            paths.put(videoId, thumbPath);
                        }
                    }
                }

                thumbCursor.close();
            }
        }

        return paths;
    }

    /**
     * Works like getVideoThumbPaths but reads the image thumbnails table, keyed by image_id.
     */
    private LongSparseArray<String> getImageThumbPaths() {
        LongSparseArray paths = new LongSparseArray();
        Context context = (Context)this.mContext.get();
        if (context != null) {
            Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{"image_id", "_data"};
            Cursor thumbCursor = context.getContentResolver().query(uri, projection, (String)null, (String[])null, (String)null);
            if (thumbCursor != null) {
                while(thumbCursor.moveToNext()) {
                    long imageId = BaseDao.getLong(thumbCursor, "image_id");
                    String thumbPath = BaseDao.getString(thumbCursor, "_data");
                    if (!TextUtils.isEmpty(thumbPath)) {
                        File thumb = new File(thumbPath);
                        if (thumb.exists() && thumb.length() > 0L) {
                            paths.put(imageId, thumbPath);
                        }
                    }
                }

                thumbCursor.close();
            }
        }

        return paths;
    }

    /**
     * True when either side is more than 3.1 and less than 60 times the other. For example,
     * 1080x4000 gives 3.70 and is long, 1000x3000 gives 3.0 and is not, and 100x7000 gives 70 and
     * is not. A zero side returns false.
     */
    private static boolean checkIsLong(int width, int height) {
        boolean isLong = false;
        if (height != 0 && width != 0) {
            float hdivw = (float)height / (float)width;
            if (hdivw > 3.1F && hdivw < 60.0F) {
                isLong = true;
            } else {
                float wdivh = (float)width / (float)height;
                if (wdivh > 3.1F && wdivh < 60.0F) {
                    isLong = true;
                }
            }
        }

        return isLong;
    }

    /**
     * Forwards the reset only while both the context and the listener are still reachable.
     */
    public void onLoaderReset(Loader<Cursor> loader) {
        Context context = (Context)this.mContext.get();
        MultiMediaListener listener = (MultiMediaListener)this.mListener.get();
        if (context != null && listener != null) {
            listener.onMultiMediaReset();
        }

    }

    /**
     * Clearing the listener makes later onNext and onError calls skip delivery.
     */
    public void destroy() {
        if (this.mLoaderManager != null) {
            this.mLoaderManager.destroyLoader(2);
        }

        this.mListener.clear();
    }

    /**
     * initLoader reuses an existing loader with the same id, redelivering its data instead of
     * creating a new AlbumLoader.
     */
    public void load() {
        if (this.mLoaderManager != null) {
            this.mLoaderManager.initLoader(2, (Bundle)null, this);
        }

    }

    /**
     * onMultiMediaLoad receives a null list with showImage false on a null cursor or a parse
     * error.
     */
    public interface MultiMediaListener {
        void onMultiMediaLoad(List<AlbumDirectory> directories, boolean showImage);

        void onMultiMediaReset();
    }
}
