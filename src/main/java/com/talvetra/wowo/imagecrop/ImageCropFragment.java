/*
 * Shows a picture in an ImageCropView for the user to crop to a fixed aspect ratio, rotate in 90°
 * steps and save to a file, reporting each outcome to the host Activity through CropCallback.
 * Setup runs in onActivityCreated: loadArguments reads the Bundle and decodes the source,
 * setupCropView hands the bitmap and ratio to the view, then the buttons get their listener. The
 * shared bitmap field is replaced by rotation on a background task and read by the save task, and
 * bitmapLock guards the swap and the compress step. Background work runs through AsyncTaskHelper
 * tagged with this fragment's hashCode, which onDestroy uses to cancel it before recycling the
 * bitmap.
 */
package com.talvetra.wowo.imagecrop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.core.glcore.util.ImageDecodeUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.view.toolbar.ToolbarWrapper;
import com.talvetra.momo.android.view.graphics.ImageCropView;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.AsyncTaskHelper;

/**
 * 图片裁剪
 */
@Instrumented
public class ImageCropFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys read by loadArguments; ImageDecorateActivity fills them in startCropFragment.
     */
    public static final String KEY_OUT_FILE_PATH = "KEY_OUT_FILE_PATH";
    public static final String KEY_ORIGINAL_BITMAP_URI = "KEY_ORIGINAL_BITMAP_URI";
    public static final String KEY_COMPRESS_FORMAT = "KEY_COMPRESS_FORMAT";
    public static final String KEY_ASPECT_X = "KEY_ASPECT_X";
    public static final String KEY_ASPECT_Y = "KEY_ASPECT_Y";
    public static final String KEY_SCALE = "KEY_SCALE";

    public static final String KEY_SAVE_QUALITY = "KEY_SAVE_QUALITY";

    public static final String KEY_MAX_WIDTH = "KEY_MAX_WIDTH";

    public static final String KEY_MAX_HEIGHT = "KEY_MAX_HEIGHT";

    public static final String KEY_MIN_SIZE = "KEY_MIN_SIZE";

    public static final String KEY_ROTATE = "KEY_ROTATE";


    private View rootView;
    private Button cancelButton;
    private Button confirmButton;

    private ImageCropView cropView;
    private Bitmap bitmap;
    private Uri sourceUri;
    private String outFilePath;

    private int aspectX, aspectY;
    private int saveQuality;
    private int minSize;
    private int rotation;
    private int compressFormat;

    public static final int COMPRESS_FORMAT_JPEG = 0;
    public static final int COMPRESS_FORMAT_PNG = 1;

    /**
     * Set by the first confirm and not cleared in this class, so repeated taps on confirm start
     * only one save.
     */
    private boolean cropping; // 剪切图片状态标志

    /**
     * Starts at twice the screen width for both, but loadArguments always overwrites both, with
     * 960 when the argument is absent.
     */
    private int maxHeight2 = DisplayUtils.getScreenWidth() * 2, maxWidth2 = maxHeight2; // 图片显示的最大高宽值

    private CropCallback callback;

    private static final int DEFAULT_MAX_SIZE = 960;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement CropCallback leaves callback null, and every result
            // report below is then skipped.
            callback = (CropCallback) context;
        } catch (ClassCastException e) {
            LogUtil.logThrowable(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_image_crop, container, false);
        cancelButton = (Button) rootView.findViewById(R.id.imagefactory_btn1);
        confirmButton = (Button) rootView.findViewById(R.id.imagefactory_btn2);

        ToolbarWrapper toolbarWrapper = ToolbarWrapper.of(rootView.findViewById(R.id.appbar_id), (Toolbar) rootView.findViewById(R.id.toolbar_id));
        toolbarWrapper.setTitle("裁切图片");
        toolbarWrapper.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getActivity().onBackPressed();
            }
        });
        // The rotation icon runs detectFace, which starts FaceDetectTask; that task turns the
        // image by 90° and refreshes the crop view.
        toolbarWrapper.addMenuItem(0, "", R.drawable.ic_topbar_rotation, new MenuItem.OnMenuItemClickListener() {
            @Override
            @Instrumented
            public boolean onMenuItemClick(MenuItem item) {
                VdsAgent.onMenuItemClick(this, item);
                detectFace();
                VdsAgent.handleClickResult(new Boolean(false));
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the bitmap must be decoded before setupCropView passes it to the view,
        // and rootView from onCreateView must exist for the lookups.
        loadArguments();
        setupCropView();
        bindClickListeners();
    }

    public void loadArguments() {
        Bundle bundle = getArguments();
        // Keys missing from the bundle fall back to a 1:1 ratio, quality 85, 960×960 bounds, JPEG,
        // no rotation and a minimum size of 0.
        sourceUri = bundle.getParcelable(KEY_ORIGINAL_BITMAP_URI);
        outFilePath = bundle.getString(KEY_OUT_FILE_PATH);
        aspectX = bundle.getInt(KEY_ASPECT_X, 1);
        aspectY = bundle.getInt(KEY_ASPECT_Y, 1);
        saveQuality = bundle.getInt(KEY_SAVE_QUALITY, 85);
        maxWidth2 = bundle.getInt(KEY_MAX_WIDTH, DEFAULT_MAX_SIZE);
        maxHeight2 = bundle.getInt(KEY_MAX_HEIGHT, DEFAULT_MAX_SIZE);
        compressFormat = bundle.getInt(KEY_COMPRESS_FORMAT, COMPRESS_FORMAT_JPEG);
        rotation = bundle.getInt(KEY_ROTATE, 0);
        minSize = bundle.getInt(KEY_MIN_SIZE);
        try {
            // The direct decode is tried first; the sampled decode runs only when it yields null,
            // and the rotation argument is applied only on that path.
            bitmap = ImageDecodeUtils.decodeFile(sourceUri.getPath());

            if (bitmap == null) {
                bitmap = rotateBitmap(decodeSampledBitmap(sourceUri, maxWidth2, maxHeight2), rotation);
            }
            // Reports RESULT_TOO_SMALL but does not stop setup; the host decides whether to close.
            checkMinSize();
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
            if (callback != null) {
                callback.onCropFinished(CropCallback.RESULT_ERROR, null);
            }
        }
    }

    public void setupCropView() {
        cropView = (ImageCropView) rootView.findViewById(R.id.image);
        cropView.setImageBitmap(bitmap);
        cropView.setAspectRatio(aspectX, aspectY);
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.imagefactory_btn1:
                if (callback != null) {
                    callback.onCropFinished(CropCallback.RESULT_CANCELLED, null);
                }
                break;
            case R.id.imagefactory_btn2:
                cropImage();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Tasks started by cropImage and detectFace use hashCode() as their tag, so this cancels
        // them before the bitmap they touch is recycled.
        AsyncTaskHelper.cancelTasksByTag(this.hashCode());
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes in two passes, bounds first and then pixels with an integer inSampleSize, so the
     * result is roughly no larger than the requested size, which is also capped by maxWidth2 and
     * maxHeight2.
     */
    private Bitmap decodeSampledBitmap(Uri uri, int width, int height) throws Throwable {
        Bitmap result = null;
        InputStream stream = null;

        try {
            String path = uri.getPath();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // 尝试assets图片
            if (path.startsWith("/asset/")) {
                // Paths beginning with /asset/ are read from the app's assets with that prefix
                // removed, e.g. /asset/a/b.png opens a/b.png; every other path goes through the
                // ContentResolver.
                stream = getActivity().getAssets().open(path.substring(
                        path.indexOf("/asset/") + "/asset/".length(), path.length()));
            } else {
                stream = getActivity().getContentResolver().openInputStream(uri);
            }
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns
            // null, so result is replaced below.
            result = BitmapFactory.decodeStream(stream, null, options);

            // Calculate inSampleSize
            if (options.inJustDecodeBounds) {

                int targetWidth = Math.min(width, maxWidth2);
                int targetHeight = Math.min(height, maxHeight2);

                // flex picks the dimension that is farther from its target. Example: a 4000×3000
                // image with a 960×960 target gives |3000−960|=2040 against |4000−960|=3040, so
                // flex is false and the width decides.
                final boolean flex = Math.abs(options.outHeight - targetHeight) >= Math.abs(options.outWidth - targetWidth);
                options.inJustDecodeBounds = false;

                // Subsamples only when the image's area reaches the target area; otherwise
                // inSampleSize stays 0, which BitmapFactory treats as 1. In the example, 4000/960
                // gives 4 by integer division, so a 1000×750 bitmap is decoded.
                if (options.outHeight * options.outWidth >= targetWidth * targetHeight) {
                    options.inSampleSize = (int) (flex ? options.outHeight / targetHeight : options.outWidth / targetWidth);
                }

                // Decode bitmap with inSampleSize set
                stream.close();
                // The bounds pass consumed the first stream, so a fresh one is opened for the
                // pixel decode.
                if (path.startsWith("/asset/")) {
                    stream = getActivity().getAssets().open(path.substring(
                            path.indexOf("/asset/") + "/asset/".length(), path.length()));
                } else {
                    stream = getActivity().getContentResolver().openInputStream(uri);
                }
                result = BitmapFactory.decodeStream(stream, null, options);

            }
        } catch (Throwable e) {
            // On OutOfMemoryError the decode retries at a 640×640 target after a GC hint; once the
            // target is 640 or less the error propagates to loadArguments.
            if (e instanceof OutOfMemoryError) {
                if (height > 640) {
                    System.gc();
                    result = decodeSampledBitmap(uri, 640, 640);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        } finally {
            // Closes whichever stream is still open; the first one was closed before reopening.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Returns original unchanged for angle 0 or when the transform throws, otherwise the rotated
     * copy with original recycled. A null original fails inside the try and comes back as null.
     */
    private Bitmap rotateBitmap(Bitmap original, int angle) {
        if (angle == 0) return original;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap tmpBmp = null;
        try {
            tmpBmp = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        } catch (Exception e) {
            return original;
        }
        // createBitmap may hand back the source itself, so original is recycled only when a
        // distinct copy was made.
        if (original != null && original != tmpBmp && !original.isRecycled()) {
            original.recycle();
        }
        return tmpBmp;
    }

    private void checkMinSize() {
        // Either side below minSize triggers the report, e.g. an 800×300 image with minSize 400.
        int h = bitmap.getHeight(), w = bitmap.getWidth();
        if (h < minSize || w < minSize) {
            if (callback != null) {
                callback.onCropFinished(CropCallback.RESULT_TOO_SMALL, null);
            }
        }
    }

    public void cropImage() {
        if (cropping) {
            return;
        }
        cropping = true;

        // The cropped region replaces bitmap before the task starts, so SaveBitmapTask writes the
        // crop, not the full image.
        bitmap = cropView.getCroppedImage();
        AsyncTaskHelper.execute(0, hashCode(), new SaveBitmapTask(getActivity()));
    }

    private void detectFace() {
        AsyncTaskHelper.execute(0,
                this.hashCode(), new FaceDetectTask(getActivity()));
    }

    /**
     * Cycles 90, 180, 270, then back to 0 on the fourth turn.
     */
    float rotationAngle = 0.0f;
    final Lock bitmapLock = new ReentrantLock();   // 旋转与保存时共用的bitmap锁
    /**
     * Called from FaceDetectTask.executeTask; holds bitmapLock while building the rotated copy and
     * swapping the field, and saveBitmap takes the same lock around its compress.
     */
    public void rotateImage() {
        try {
            bitmapLock.lock();
            rotationAngle += 90f;
            if (rotationAngle >= 360f) {
                rotationAngle = 0;
            }
            Matrix rotateMatrix = new Matrix();
            // createBitmap moves the rotated result back to the origin, so the pivot does not
            // offset the output; width and height swap.
            rotateMatrix.setRotate(90f, 0.5f, 0.5f);
            Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
            // Swap only. The crop view gets the new bitmap in FaceDetectTask.onTaskSuccess(),
            // which then recycles the old one.
            bitmap = newBitmap;
            System.gc();
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        } finally {
            bitmapLock.unlock();
        }
    }

    private class SaveBitmapTask extends AsyncTaskHelper.SimpleTask<Object, Object, Object> {
        LoadingDialog progressDialog = null;

        public SaveBitmapTask(Activity activity) {
            super();
            progressDialog = new LoadingDialog(activity, R.string.progress_cropping);
        }

        @Override
        protected void onPreTask() {
            super.onPreTask();
            if (progressDialog != null) {
                // A LoadingDialog that is a Dialog is shown through VdsAgent.showDialog, in line
                // with the VdsAgent hooks on clicks and lifecycle; other types are shown directly.
                if (!(progressDialog instanceof Dialog)) {
                    progressDialog.show();
                } else {
                    VdsAgent.showDialog(progressDialog);
                }
            }
        }

        @Override
        protected void onTaskSuccess(Object result) {
            super.onTaskSuccess(result);
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (callback != null) {
                    // saveBitmap returns null on any failure, which maps to RESULT_ERROR; the path
                    // from the arguments is passed back with either code.
                    callback.onCropFinished(result != null ? CropCallback.RESULT_SAVED : CropCallback.RESULT_ERROR, outFilePath);
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Object executeTask(Object... params) {
            // bitmap is the cropped image that cropImage stored just before starting this task.
            return saveBitmap(bitmap);
        }

        public File saveBitmap(Bitmap bmp) {
            FileOutputStream outputStream = null;

            File file = null;
            try {
                bitmapLock.lock();
                file = new File(outFilePath);
                outputStream = new FileOutputStream(file);
                // compressFormat 0 selects JPEG and any other value PNG; saveQuality is passed
                // through, though PNG, being lossless, ignores it.
                if (!bmp.compress(compressFormat == COMPRESS_FORMAT_JPEG ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, saveQuality, outputStream)) {
                    // A false result from compress is turned into an exception so it takes the
                    // same null-return path as I/O errors.
                    throw new IOException("compress failed");
                }
                outputStream.flush();
            } catch (Exception e) {
                LogUtil.logThrowable(e);
                file = null;
            } finally {
                // file stays non-null only if compress and flush both succeeded; the lock is
                // released before the stream is closed.
                bitmapLock.unlock();

                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
            return file;
        }
    }

    private class FaceDetectTask extends AsyncTaskHelper.SimpleTask<Object, Object, Object> {
        LoadingDialog progressDialog = null;

        public FaceDetectTask(Activity activity) {
            super();
            // With no Activity no dialog is created, and the null checks below skip showing and
            // dismissing it.
            if (activity != null) {
                progressDialog = new LoadingDialog(activity, R.string.running_face_detection);
            }
        }

        @Override
        protected void onPreTask() {
            super.onPreTask();
            if (progressDialog != null) {
                if (!(progressDialog instanceof Dialog)) {
                    progressDialog.show();
                } else {
                    VdsAgent.showDialog(progressDialog);
                }
            }
        }

        @Override
        protected void onTaskSuccess(Object result) {
            super.onTaskSuccess(result);
            // The view is reset and given the rotated bitmap before the bitmap returned by
            // executeTask is recycled.
            cropView.reset();
            cropView.setImageBitmap(bitmap);
            // result is the bitmap from before rotation; if rotateImage failed, bitmap was left
            // unchanged, result equals it, and nothing is recycled.
            if (result instanceof Bitmap && result != bitmap) {
                bitmapLock.lock();
                try {
                    ((Bitmap) result).recycle();
                } finally {
                    bitmapLock.unlock();
                }
            }
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Object executeTask(Object... params)
                throws Exception {
            // Captures the current bitmap before rotateImage replaces the field, so onTaskSuccess
            // can recycle it.
            Bitmap oldBitmap = bitmap;
            rotateImage();
            return oldBitmap;
        }
    }


    /**
     * Result codes that ImageDecorateActivity maps to its own activity results; only the save task
     * passes outFilePath, with either RESULT_SAVED or RESULT_ERROR, and other reports pass null.
     */
    public interface CropCallback {
        static final int RESULT_SAVED = 0;
        static final int RESULT_ERROR = 1;
        static final int RESULT_TOO_SMALL = 2;
        static final int RESULT_CANCELLED = 3;

        void onCropFinished(int resultCode, String outFilePath);
    }

    /**
     * These overrides only forward visibility and lifecycle changes to VdsAgent after the default
     * handling.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
