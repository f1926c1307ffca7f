/*
 * Scans the device photo library for faces and saves each qualifying face as a database row. run
 * queries MediaStore for JPEG and PNG images, newest first, and skips paths already in the DBImage
 * box. Each new photo is decoded upright and handed to the face scanner. The scan callback marks
 * the photo scanned, filters faces by size and landmarks, and stores the face rectangle and a
 * padded landmark rectangle. It stops the scan once maxFaceCount faces are saved. The static flags
 * are shared by all instances and decide whether a scan starts and keeps going.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.image.BitmapUtils;
import com.lanrerix.basedataobjectbox.base.util.DataKit;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.basedataobjectbox.filter.DBFaceImage;
import com.lanrerix.basedataobjectbox.filter.DBImage;
import com.lanrerix.basedataobjectbox.filter.DBImage_;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;

import java.util.List;

import io.objectbox.Box;

/**
 * Areadme: 本地加载图片
 */

public class LocalImageScanTask implements Runnable {


    /**
     * Set for the length of one run, so a second task started meanwhile returns at once.
     */
    public static boolean isScanning;
    /**
     * The cursor loop runs only while this is true, so it must be set with setScanRunning(true)
     * before run; setting it false stops the scan before the next photo.
     */
    public static boolean isScanRunning;
    /**
     * releaseScanner does nothing unless this is true.
     */
    public static boolean isScannerBound;

    /**
     * Newest photos come first, so when maxFaceCount is reached, the saved faces come from the
     * most recently added images.
     */
    protected static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";

    /** query选择条件的sql条件 */
    private static final String IMAGE_MIME_SELECTION = MediaStore.Files.FileColumns.MIME_TYPE + "=?" +
            " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" +
            " or " + MediaStore.Files.FileColumns.MIME_TYPE + "=?";

    /** query选择条件的sql条件的值 */
    private static final String[] IMAGE_MIME_TYPES = {"image/jpeg", "image/png", "image/jpg"};

    /** 查询图片列 */
    protected static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_MODIFIED,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns._ID};

    /** 查询图片的Uri */
    protected static final Uri EXTERNAL_IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private MScanManager scanManager;
    private Box<DBImage> imageBox;
    /**
     * Snapshot of the scanned paths, taken in the constructor; photos marked during this run are
     * not added to it.
     */
    private List<DBImage> existingImages;
    /**
     * Number of saved faces after which the scan stops, counted through faceCount across all
     * photos of one run.
     */
    private int maxFaceCount;

    private boolean hasPendingScan = false;
    private int faceCount;

    public LocalImageScanTask(int maxFaceCount) {
        this.maxFaceCount = maxFaceCount;
        this.faceCount = 0;
        imageBox = WowoUtils.getWowoApplication().getSystemBoxStore().boxFor(DBImage.class);
        existingImages = imageBox.getAll();

    }

    @Override
    public void run() {

        if (isScanning) {
            return;
        }

        isScanning = true;

        Cursor cursor = WowoUtils.getWowoApplication()
                .getContentResolver().query(EXTERNAL_IMAGE_URI, PROJECTION,
                        IMAGE_MIME_SELECTION, IMAGE_MIME_TYPES, SORT_ORDER);
        // A null cursor clears the flag so that a later run can start.
        if (cursor == null) {
            isScanning = false;
            return;
        }

        int count = cursor.getCount();

        // A fresh scanner is created for each run; the scan callbacks refer to this field.
        scanManager = new MScanManager();

        while (isScanRunning && cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));

            // Skips photos recorded before this task was constructed, matching by exact path.
            if (!isNewImage(path)) {
                LogUtils.logDebug("照片已扫描");
                continue;
            }

            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            String rotate = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));

            // One DBFaceImage per photo; it is reused and saved again for each face found in that
            // photo.
            DBFaceImage faceImage = new DBFaceImage();
            faceImage.setMediaId(id);
            faceImage.setPath(path);
            faceImage.setCreatedTime(date);
            processImage(path, faceImage);
        }

        cursor.close();
        isScanning = false;
        releaseScanner();
    }

    /**
     * Linear search over the snapshot, so each row costs time in proportion to the number of
     * scanned photos; an empty or null path counts as not new.
     */
    private boolean isNewImage(String path) {
        if (TextUtils.isEmpty(path)) return false;

        if (ValueUtils.isEmpty(existingImages)) return true;

        for (DBImage image : existingImages) {

            if (TextUtils.equals(path, image.path)) return false;

        }

        return true;
    }


    private boolean isImageNotStored(String path) {
        if (TextUtils.isEmpty(path)) return false;

        DBImage image = ObjectBoxUtils.makeSureOnly(
                imageBox.query().equal(DBImage_.path, path).build().find(), imageBox);

        if (image == null || !TextUtils.equals(image.path, path)) return true;

        return false;
    }

    private void releaseScanner() {
        if (!isScannerBound) return;

        scanManager.bindScanListener(null);
        scanManager.release();
        scanManager = null;

    }

    /**
     * Decodes the photo upright and fills in width, height, rotation and scale on faceImage before
     * scanning. Any exception is logged and the photo is skipped without being marked scanned.
     */
    public void processImage(String path, DBFaceImage faceImage) {

        try {

            if (TextUtils.isEmpty(path))
                return;

            Bitmap bitmap = null;

            // Remote paths are not decoded, so bitmap stays null and scanFaces returns at its null
            // check.
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {

                ExifInterface exifInterface = new ExifInterface(path);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // The EXIF orientation is converted to degrees and applied below, so the scanner
                // receives an upright image.
                int rotate = DisplayUtils.getExifRotation(orientation);

                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, only the dimensions are read and no pixels are
                // allocated.
                BitmapFactory.decodeFile(path, options);

                int oldWidth = options.outWidth;
                int oldHeight = options.outHeight;

                // Photos shorter than 500 px or narrower than 300 px in file pixels are skipped
                // without being marked scanned, so every later task checks them again.
                if (oldHeight < 500 || options.outWidth < 300) {
                    LogUtils.logDebug("图片宽高太小。");
                    return;
                }

                faceImage.setWidth(options.outWidth);
                faceImage.setHeight(options.outHeight);

                // 宽度过大，先压缩
                if (options.outWidth > 2000) {
                    // Wide photos are decoded at reduced size. scale is the original width over
                    // the decoded width; for example, 4000 px decoded to 1000 px gives 4.0, which
                    // the face filter uses to judge sizes in original pixels.
                    Bitmap bitmapTemp = BitmapUtils.decodeLimitedWidth(path);
                    float scale = oldWidth * 1.0F / bitmapTemp.getWidth();

                    bitmap = rotateBitmap(bitmapTemp, rotate);

                    faceImage.setRotate(rotate);
                    faceImage.setScale(scale);
                } else {
                    // Narrow enough to decode at full size, so scale is 1.
                    Bitmap bitmapTemp = BitmapFactory.decodeFile(path);
                    bitmap = rotateBitmap(bitmapTemp, rotate);
                    faceImage.setRotate(rotate);
                    faceImage.setScale(1.0f);

                }

            }
            scanFaces(bitmap, faceImage);
        } catch (Exception e) {
            LogUtils.logException(e);
        } finally {

        }

    }

    /**
     * Returns the input unchanged for 0 degrees, or if creating the rotated copy throws. Otherwise
     * it recycles the input, so callers must use only the returned bitmap.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        if (rotate == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);

        Bitmap bitmapRotated;

        try {
            bitmapRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            return bitmap;
        }

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return bitmapRotated;
    }


    // 这儿的bitmap必须是竖直方向的
    private void scanFaces(final Bitmap bitmap, final DBFaceImage faceImage) {

        // With a null or empty bitmap there is no scan, and the photo is not marked scanned.
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) return;

        hasPendingScan = false;

        scanManager.bindScanListener(new OnScanListener() {
            @Override
            public void onScanner(MNImage mnImage) {
                // Detaches this photo's listener.
                scanManager.bindScanListener(null);
            }

            @Override
            public void onScanBitmap(MNImage mnImage) {


                // Frees the decoded pixels once the scanner has returned its result.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // Marks the path as scanned whether or not faces are found, so a later task's
                // snapshot skips it.
                WowoUtils.getWowoApplication().getSystemBoxStore().boxFor(DBImage.class).put(new DBImage(faceImage.getPath()));

                if (mnImage == null || ValueUtils.size(mnImage.faces) == 0) {
                    LogUtils.logDebug("没有找到人脸");
                    scanManager.bindScanListener(null);
                    return;
                }

                for (MNFace face : mnImage.faces) {

                    // A face is kept only if all of these hold: it has a rectangle, meanFace is
                    // set, its scaled size is at least 300×500 px, and all 137 landmark points lie
                    // inside the bitmap. For example, with scale 4.0 a 100×130 px rectangle
                    // becomes 400×520 and passes.
                    if (face.faceRect == null
                            || !face.meanFace
                            || Math.abs(face.faceRect.width() * faceImage.getScale()) < 300
                            || Math.abs(face.faceRect.height() * faceImage.getScale()) < 500
                            || face.landMarks_137 == null || face.landMarks_137.length != 274
                            || !isLandmarksInBounds(face.landMarks_137, bitmap.getWidth(), bitmap.getHeight())) {
                        LogUtils.logDebug("人脸太小");
                        continue;
                    }


                    LogUtils.logDebug("人脸OK");

                    // Bounding box of the landmark points; it is padded and clamped below to give
                    // the out-rectangle.
                    RectF landmarkRect = computeLandmarkRect(face.landMarks_137);

                    if (landmarkRect != null) {

                        RectF rectF = expandFaceRect(landmarkRect, bitmap.getWidth(), bitmap.getHeight());

                        // Skips the face when expansion yields no rectangle.
                        if (rectF == null) continue;

                        faceImage.setOutLeft(rectF.left);
                        faceImage.setOutTop(rectF.top);
                        faceImage.setOutRight(rectF.right);
                        faceImage.setOutBottom(rectF.bottom);
                    }

                    // The detector's own rectangle is saved alongside the landmark-based one.
                    faceImage.setLeft(face.faceRect.left);
                    faceImage.setTop(face.faceRect.top);
                    faceImage.setRight(face.faceRect.right);
                    faceImage.setBottom(face.faceRect.bottom);


                    // Both landmark arrays are stored as strings through DBFaceImage's converter.
                    String strLandmark137 = DBFaceImage.landmarksArrayToStr(face.landMarks_137);
                    String strOriginLandmark96 = DBFaceImage.landmarksArrayToStr(face.origLandMarks_96);

                    faceImage.setLandmarks137(strLandmark137);
                    faceImage.setOriginLandmarks96(strOriginLandmark96);

                    // Id 0 makes each face of the photo a new row instead of overwriting the last.
                    faceImage.setId(0);
                    // Each put saves the current face's fields. Because faceImage is shared, every
                    // row also carries the photo's path, size, rotation and scale.
                    DataKit.getDataApplication().getSystemBoxStore().boxFor(DBFaceImage.class).put(faceImage);

                    faceCount++;

                    // Reaching the limit stops the cursor loop at its next check; any remaining
                    // faces of this photo are still processed and saved.
                    if (faceCount >= maxFaceCount) {
                        setScanRunning(false);
                    }

                }
                scanManager.bindScanListener(null);

            }
        });

        // The config is sized to the rotated bitmap's dimensions.
        scanManager.processScanBitmap(buildScanConfig(bitmap), bitmap);
    }


    /**
     * Pads the landmark box by 10% of its width and height on each side, then clamps it to the
     * bitmap. For example, a box from x 100 to 300 becomes 80 to 320, and a left edge of −5
     * becomes 0.
     */
    private RectF expandFaceRect(RectF landmarkRect, int bmpWidth, int bmpHeight) {

        if (landmarkRect == null) return null;

        RectF rect = new RectF();
        float dw = landmarkRect.width() * 0.1f;
        float dh = landmarkRect.height() * 0.1f;

        rect.left = landmarkRect.left - dw;
        rect.right = landmarkRect.right + dw;
        rect.top = landmarkRect.top - dh;
        rect.bottom = landmarkRect.bottom + dh;

        if (rect.left < 0) {
            rect.left = 0;
        }

        if (rect.right > bmpWidth) {
            rect.right = bmpWidth;
        }

        if (rect.top < 0) {
            rect.top = 0;
        }

        if (rect.bottom > bmpHeight) {
            rect.bottom = bmpHeight;
        }

        return rect;

    }


    // 识别返回的人脸关键点坐标数据一共274维，其中前137维x坐标的值，后137维为y坐标值
    private RectF computeLandmarkRect(@NonNull float[] landmarks) {
        // Any other length yields no box.
        if (landmarks.length != 274) return null;

        // Starts as a zero-size box at the first point, then widens to the minimum and maximum x
        // and y.
        RectF rectF = new RectF(landmarks[0], landmarks[137], landmarks[0], landmarks[137]);

        for (int i = 0; i < 137; i++) {
            if (landmarks[i] < rectF.left) {
                rectF.left = landmarks[i];
            }

            if (landmarks[i] > rectF.right) {
                rectF.right = landmarks[i];
            }
        }

        for (int i = 137; i < 274; i++) {
            if (landmarks[i] < rectF.top) {
                rectF.top = landmarks[i];
            }

            if (landmarks[i] > rectF.bottom) {
                rectF.bottom = landmarks[i];
            }
        }

        return rectF;
    }

    /**
     * Points exactly on the right or bottom edge still count as inside.
     */
    private boolean isLandmarksInBounds(@NonNull float[] landmarks, int bmpWidth, int bmpHeight) {
        if (landmarks.length != 274) return false;

        for (int i = 0; i < 137; i++) {
            if (landmarks[i] < 0 || landmarks[i] > bmpWidth) return false;
        }

        for (int i = 137; i < 274; i++) {
            if (landmarks[i] < 0 || landmarks[i] > bmpHeight) return false;
        }

        return true;
    }


    /**
     * 构造图片识别的配置
     */
    private MRegisterScanConfig buildScanConfig(final Bitmap bitmap) {
        // width and height are taken from the same bitmap that processScanBitmap receives with
        // this config.
        MRegisterScanConfig scanConfig = MRegisterScanConfig.obtain();
        scanConfig.mobileLevel = 2;
        scanConfig.mFaceAlignmentVerion = 2;
        scanConfig.width = bitmap.getWidth();
        scanConfig.height = bitmap.getHeight();
        scanConfig.saveFeatures = false;
        scanConfig.maxFace = 200;

        return scanConfig;
    }


    /**
     * Static, so it starts or stops every running and future scan, not just one instance.
     */
    public static void setScanRunning(boolean scanRunning) {
        LocalImageScanTask.isScanRunning = scanRunning;
    }
}
