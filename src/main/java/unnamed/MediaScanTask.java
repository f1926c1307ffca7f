/*
 * Produces face-scan work from the device's image store. It reads JPEG and PNG rows newest first,
 * skips ids the image dao already holds, and decodes each new image into an RGBA frame with
 * detection parameters, queued as a ScanTask. After that pass it compares the known ids with the
 * rows still present and queues a delete task for each id that has vanished. Progress goes to the
 * listener as photo count against processed count. A pause stops the walk early and usually leaves
 * finished false, so a later run can continue.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dorviria.cluster.ClusterManager;
import com.dorviria.scan.utils.BitmapConverter;
import com.dorviria.scan.utils.DebugLog;
import com.dorviria.scan.utils.StreamUtils;
import com.momocv.MMFrame;
import com.momocv.videoprocessor.VideoParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 媒体扫描任务
 */
public class MediaScanTask extends MediaScanWorker {

    public static final String ALBUM_SCAN_FINISHED = "album_scan_finished";
    private static final String MIME_SELECTION = "mime_type=? or mime_type=? or mime_type=?";
    /**
     * Image ids already handled. The list is loaded from the dao and then extended in memory as
     * new rows are queued, so a resumed run skips them.
     */
    private List<Integer> scannedIds;
    private static final String[] MIME_TYPES = {"image/jpeg", "image/png", "image/jpg"};
    private int processedCount = 0;

    private static final long ONE_WEEK_SECONDS = 7 * 24 * 60 * 60;

    public MediaScanTask(
            ClusterManager cluster,
            LinkedBlockingDeque<ScanTask> taskQueue) {
        super(cluster, taskQueue);
    }

    @Override
    public void run() {
        super.run();
        Context context = this.cluster.getContext();
        if (context == null) {
            running = false;
            return;
        }
        finished = false;
        // Stored ids are reloaded only when the list is empty, so ids gathered by an earlier
        // paused run are kept.
        if (scannedIds == null || scannedIds.isEmpty()) {
            scannedIds = ClusterDataManager.getInstance().getImageDao().queryImageIds();
            if (scannedIds != null) {
                processedCount = scannedIds.size();
                DebugLog.logDebug(new Object[]{"insert scanned imgssss size :::" + processedCount});
            }
        }
        Cursor cursor = context.getContentResolver()
                .query(IMAGE_URI, PROJECTION, MIME_SELECTION, MIME_TYPES, "date_added DESC");
        if (cursor == null) {
            running = false;
            return;
        }
        int photoCount = cursor.getCount();
        DebugLog.logDebug(new Object[]{"photo count:::" + photoCount});
        cluster.setPhotoCount(photoCount);
        // Clamped so stale stored ids cannot report more than the store holds: for example, 120
        // stored ids with 100 photos reports 100 of 100.
        processedCount = processedCount <= photoCount ? processedCount : photoCount;
        if (listener != null) listener.process(photoCount, processedCount);
        int i = 0;
        // Pause is checked before each row. Rows with a known id are skipped without counting,
        // since the initial processedCount already includes them.
        while (!isPaused() && cursor.moveToNext()) {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            if (scannedIds != null && scannedIds.contains(imageId)) continue;
            processedCount++;
            processedCount = processedCount <= photoCount ? processedCount : photoCount;
            if (listener != null) {
                DebugLog.logDebug(new Object[]{"scanned process ==" + processedCount});
                listener.process(photoCount, processedCount);
            }
            scannedIds.add(imageId);
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            String dateModified =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
            String orientationStr = cursor
                    .getString(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            // An empty orientation column is treated as 0 degrees.
            int orientation = TextUtils.isEmpty(orientationStr) ? 0
                    : Integer.valueOf(orientationStr);
            ImageItem item = new ImageItem(imageId, path, String.valueOf(date), dateModified,
                    orientation);
            DebugLog.markTime("decodeBitmap");
            // Both sides are in seconds; e.g. an image added 3 days before the current time gives
            // 259200 < 604800, so it is recent.
            boolean isRecent = (System.currentTimeMillis() / 1000 - date) < ONE_WEEK_SECONDS;
            ScanTask task = createScanTask(item, isRecent);
            DebugLog.logElapsed("decodeBitmap");
            if (task == null) continue;
            // The id is set here because createScanTask leaves it unset. Images that failed to
            // decode are still queued, flagged nullImage.
            task.imageId = imageId;
            i++;
            enqueue(task);
            DebugLog.logDebug("speed_compare_product",
                    "normal___path:" + (task.imageItem == null ? "null" : task.imageItem.path) + ",i==" + i);
        }
        DebugLog.logDebug(new Object[]{"new task size::" + i + ",isPause::" + isPaused()});
        //update deleted photo
        boolean finished = !cursor.moveToNext();
        // Starts from every known id and strikes out each id still in the store; what remains was
        // deleted from the device. For example, known ids 1, 2 and 5 with rows 5 and 1 leave 2.
        List<Integer> deleted = new ArrayList<>(scannedIds);
        if (cursor.moveToFirst()) {
            int deleteId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // Integer.valueOf forces remove(Object); a bare int would remove by position instead.
            deleted.remove(Integer.valueOf(deleteId));
        }
        // moveToFirst already read the first row, so this loop continues from the second row to
        // the end.
        while (cursor.moveToNext()) {
            int deleteId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            deleted.remove(Integer.valueOf(deleteId));
        }
        if (listener != null) listener.process(photoCount, processedCount);
        int size = 0;
        if (!deleted.isEmpty()) {
            for (int id : deleted) {
                // Delete tasks carry only the id and needDelete, with no image or frame.
                ScanTask task = new ScanTask();
                task.needDelete = true;
                task.imageId = id;
                size++;
                enqueue(task);
                DebugLog.logDebug("speed_compare_product",
                        "deleted___path:" + (task.imageItem == null ? "null" : task.imageItem.path)
                                + ",i==" + size);
            }
        }
        DebugLog.logDebug(new Object[]{"delete count:::" + size + "\n" + "clusterProcess:::" + listener
                + "\n" + ",produce task is finished "});
        StreamUtils.closeQuietly(cursor);
        // The field is written only after the cursor is closed and every task is queued; the
        // worker then pauses itself and marks itself not running.
        this.finished = finished;
        pause();
        running = false;
    }

    /**
     * A missing item, an undecodable file or a failed frame conversion each still produce a task
     * flagged nullImage, so the id reaches the queue either way.
     */
    private ScanTask createScanTask(ImageItem imageItem, boolean isRecent) {
        ScanTask task = new ScanTask();
        if (imageItem == null) {
            task.nullImage = true;
            return task;
        }
        task.imageItem = imageItem;
        task.recent = isRecent;
        Bitmap bitmap = ScanUtils.decodeBitmap(imageItem);
        if (bitmap == null) {
            task.nullImage = true;
            return task;
        }
        MMFrame frame = toMMFrame(bitmap);
        // Recycled right after conversion, so the bitmap's native memory is freed before the next
        // row is decoded.
        bitmap.recycle();
        if (frame == null) {
            task.nullImage = true;
            return task;
        }
        task.frame = frame;
        task.videoParams = buildVideoParams(imageItem.orientation);
        return task;
    }

    /**
     * Row stride is width times 4: for example, a 1000 by 750 bitmap gives step_ 4000. If the byte
     * conversion returns null, the frame is still returned, without data.
     */
    private MMFrame toMMFrame(Bitmap bitmap) {
        if (bitmap == null) return null;
        MMFrame frame = new MMFrame();
        frame.width_ = bitmap.getWidth();
        frame.height_ = bitmap.getHeight();
        frame.format_ = 4;// 4 bytes per pixel
        frame.step_ = bitmap.getWidth() * 4; // w*4
        byte[] data = BitmapConverter.toBytes(bitmap);
        if (data != null) {
            frame.data_ptr_ = data;
            frame.data_len_ = data.length;
        }
        return frame;
    }

    /**
     * Parameters for detecting up to 200 faces in one still image and saving their features.
     * rotate_degree_ is first zeroed and later set to the image orientation, so the orientation
     * value is the one that holds.
     */
    private VideoParams buildVideoParams(int orientation) {
        VideoParams params = new VideoParams();
        params.max_faces_ = 200;
        params.rotate_degree_ = 0;
        params.restore_degree_ = 0;
        params.fliped_show_ = false;
        params.detect_single_frame_ = true;
        params.save_features_ = true;
        params.use_npd_ = true;
        params.use_mix_ = false;
        params.debug_on_ = false;
        params.feature_strict_ = false;
        params.pose_estimation_type_ = 1;
        params.save_features_version_ = 1597463022; //特征模型版本
        params.do_facedect_corp_center_ = false;
        params.rotate_degree_ = orientation;
        return params;
    }
}
