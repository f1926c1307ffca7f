/*
 * Activity reached by the /app/imageCrop route that hosts ImageCropFragment and turns its outcome
 * into an activity result. onCreate gathers settings from the Intent extras into a CropParams,
 * overlays any saved instance state, and adds the fragment once, passing the settings as
 * arguments. The fragment reports back through onCropFinished, which sets the result code and, on
 * success, the output path, then finishes. onSaveInstanceState writes the settings under its own
 * keys, and restoreState reads them back on recreation.
 */
package com.talvetra.wowo.imagecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;

import com.talvetra.framework.base.BaseToolbarActivity;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DigestUtils;

import java.io.File;

import unnamed.PhotoEditConstants;
import unnamed.Route;

/**
 * 图片剪切
 */
@Route(path = "/app/imageCrop")
public class ImageDecorateActivity extends BaseToolbarActivity implements ImageCropFragment.CropCallback {

    /**
     * data
     */
    public static final String EXTRA_DATA = "data";

    public static final String EXTRA_ASPECT_X = "aspectX";

    public static final String EXTRA_ASPECT_Y = "aspectY";

    public static final String EXTRA_OUTPUT_X = "outputX";

    public static final String EXTRA_OUTPUT_Y = "outputY";

    public static final String EXTRA_SCALE = "scale";

    public static final String EXTRA_SCALE_UP_IF_NEEDED = "scaleUpIfNeeded";

    public static final String EXTRA_SAVE_QUALITY = "saveQuality";

    public static final String EXTRA_COMPRESS_FORMAT = "compress_format";

    public static final String EXTRA_OUTPUT_FILE_PATH = "outputFilePath";

    public static final String EXTRA_INPUT_FILE_PATH = "inputFilePath";


    /**
     * 能够接受的最小长度
     */
    public static final String EXTRA_MIN_SIZE = "minsize";

    /**
     * 最大宽度
     */
    public static final String EXTRA_MAX_WIDTH = "maxwidth";

    /**
     * 最大高度
     */
    public static final String EXTRA_MAX_HEIGHT = "maxheight";


    /**
     * Custom result codes; onCropFinished sends RESULT_ERROR2 for errors and RESULT_TOO_SMALL2 for
     * images below the minimum size.
     */
    public static final int RESULT_ERROR2 = 1000;


    public static final int RESULT_NO_DATA = 1001;


    public static final int RESULT_RETRY = 1002;

    public static final int RESULT_TOO_SMALL2 = 1003;

    /**
     * Values match ImageCropFragment's COMPRESS_FORMAT_JPEG and COMPRESS_FORMAT_PNG, so they pass
     * through unchanged.
     */
    public static final int FORMAT_JPEG = 0;

    public static final int FORMAT_PNG = 1;


    private CropParams params = null;


    private static final int DEFAULT_MAX_SIZE = 960;

    /**
     * Set in onDestroy; together with isFinishing it makes isDestroyed true and blocks late crop
     * results.
     */
    private boolean destroyed = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagefactory);

        params = new CropParams();
        // The Intent is read on every creation, and restoreState then overrides fields from the
        // saved bundle.
        readIntent(getIntent());

        if (savedInstanceState != null) { //恢复数据
            restoreState(savedInstanceState);
        }
        // After recreation the FragmentManager restores the earlier fragment itself, so a new one
        // is added only when the container is empty; otherwise two croppers would stack.
        if (getSupportFragmentManager().findFragmentById(R.id.tabcontent) == null) {
            startCropFragment();
        }
    }

    private void startCropFragment() {
        ImageCropFragment fragment = new ImageCropFragment();

        final Bundle args = new Bundle();
        // Every key is written explicitly, so the fragment's own defaults never apply; e.g. a
        // missing aspect extra arrives as 0, not 1.
        args.putParcelable(ImageCropFragment.KEY_ORIGINAL_BITMAP_URI, params.originalUri);
        args.putString(ImageCropFragment.KEY_OUT_FILE_PATH, params.outputFilePath);
        args.putInt(ImageCropFragment.KEY_ASPECT_X, params.aspectX);
        args.putInt(ImageCropFragment.KEY_ASPECT_Y, params.aspectY);
        args.putBoolean(ImageCropFragment.KEY_SCALE, params.scale);
        args.putInt(ImageCropFragment.KEY_SAVE_QUALITY, params.saveQuality);
        args.putInt(ImageCropFragment.KEY_COMPRESS_FORMAT, params.compressFormat);
        args.putInt(ImageCropFragment.KEY_MAX_WIDTH, params.maxWidth);
        args.putInt(ImageCropFragment.KEY_MAX_HEIGHT, params.maxHeight);
        args.putInt(ImageCropFragment.KEY_MIN_SIZE, params.minSize);
        args.putInt(ImageCropFragment.KEY_ROTATE, params.rotation);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of the transaction being lost on a later restore.
        getSupportFragmentManager().beginTransaction().add(R.id.tabcontent, fragment).commitAllowingStateLoss();
    }


    private void readIntent(Intent intent) {

        // With no extras only filterImageUri is set, from a still-null originalUri, and the
        // fragment then reports RESULT_ERROR when decoding fails.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            params.originalBitmap = bundle.getParcelable(EXTRA_DATA);
            params.aspectX = bundle.getInt(EXTRA_ASPECT_X);
            params.aspectY = bundle.getInt(EXTRA_ASPECT_Y);
            params.outputX = bundle.getInt(EXTRA_OUTPUT_X);
            params.outputY = bundle.getInt(EXTRA_OUTPUT_Y);
            params.scale = bundle.getBoolean(EXTRA_SCALE, true);
            params.scaleUpIfNeeded = bundle.getBoolean(EXTRA_SCALE_UP_IF_NEEDED, true);
            params.saveQuality = bundle.getInt(EXTRA_SAVE_QUALITY, 85);
            params.compressFormat = bundle.getInt(EXTRA_COMPRESS_FORMAT, FORMAT_JPEG);

            String outputFilePath = (String) bundle.get(EXTRA_OUTPUT_FILE_PATH);
            // Without an output path, the file is named "<currentTimeMillis>.jpg_" under
            // PhotoEditConstants.getEditTempFile(), whatever the compress format.
            if (DigestUtils.isEmpty(outputFilePath)) {
                outputFilePath = System.currentTimeMillis() + ".jpg_";
                outputFilePath = new File(PhotoEditConstants
                        .getEditTempFile(), outputFilePath).getAbsolutePath();
            }
            params.outputFilePath = outputFilePath;

            params.minSize = bundle.getInt(EXTRA_MIN_SIZE, 0);
            params.maxWidth = bundle.getInt(EXTRA_MAX_WIDTH,
                    DEFAULT_MAX_SIZE);
            params.maxHeight = bundle.getInt(EXTRA_MAX_HEIGHT,
                    DEFAULT_MAX_SIZE);
            // A negative minimum is clamped to 0, which means the fragment's size check never
            // fires.
            if (params.minSize < 0)
                params.minSize = 0;

            // 过滤图片uri
            String inputFilePath = bundle.getString(EXTRA_INPUT_FILE_PATH);//传递的来其实为选择的文件的路路径
            // The Intent's data URI takes precedence; the input path becomes a file URI only when
            // no data is set, and a null path leaves originalUri null.
            params.originalUri = getIntent().getData();
            if (null == params.originalUri) {
                try {
                    params.originalUri = Uri.fromFile(new File(inputFilePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Orientation is read from the input path even when the data URI was used; any
                // failure, including a missing path, leaves rotation at 0.
                ExifInterface exif = new ExifInterface(inputFilePath);
                int exifRotation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                params.rotation = exifToDegrees(exifRotation);
            } catch (Exception e) {
            }
        }

        // Set even without extras; restoreState may replace it.
        params.filterImageUri = params.originalUri;
    }


    private void restoreState(Bundle savedInstanceState) {

        // Only bundles written by onSaveInstanceState, marked with from_saveinstance, are applied.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("from_saveinstance", false))
            return;

        //初始化数据
        params.aspectX = savedInstanceState.getInt(EXTRA_ASPECT_X);
        params.aspectY = savedInstanceState.getInt(EXTRA_ASPECT_Y);
        params.outputX = savedInstanceState.getInt("mOutputX");
        params.outputY = savedInstanceState.getInt("mOutputY");

        params.scale = savedInstanceState.getBoolean(EXTRA_SCALE);
        params.scaleUpIfNeeded = savedInstanceState.getBoolean("scaleUp");
        params.saveQuality = savedInstanceState.getInt(EXTRA_SAVE_QUALITY);
        params.compressFormat = savedInstanceState.getInt(EXTRA_COMPRESS_FORMAT, FORMAT_JPEG);

        // These keys differ from the EXTRA_ names used by readIntent and must match those written
        // in onSaveInstanceState; rotation is not read back and keeps the value readIntent derived
        // from EXIF.
        params.minSize = savedInstanceState.getInt("minPix");
        params.maxWidth = savedInstanceState.getInt("maxWidth");
        params.maxHeight = savedInstanceState.getInt("maxHeight");
        // Saved URIs replace the Intent-derived ones only when present.
        Uri fileUri = (Uri) savedInstanceState.getParcelable("originalBitmapUri");
        if (null != fileUri)
            params.originalUri = fileUri;
        fileUri = (Uri) savedInstanceState.getParcelable("filterImageUri");
        if (null != fileUri)
            params.filterImageUri = fileUri;

        params.outputFilePath = savedInstanceState.getString("outputFilePath");
    }

    @Override
    protected boolean isToolbarEnabled(){
        return false;
    }



    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (params != null) {
            outState.putBoolean("from_saveinstance", true);
            // Zero aspect values are saved as 1, so after a restore a missing ratio becomes 1
            // instead of 0.
            outState.putInt(EXTRA_ASPECT_X, params.aspectX == 0 ? 1 : params.aspectX);
            outState.putInt(EXTRA_ASPECT_Y, params.aspectY == 0 ? 1 : params.aspectY);
            outState.putInt("mOutputX", params.outputX);
            outState.putInt("mOutputY", params.outputY);
            outState.putBoolean(EXTRA_SCALE, params.scale);
            outState.putBoolean("scaleUp", params.scaleUpIfNeeded);
            outState.putInt(EXTRA_SAVE_QUALITY, params.saveQuality);
            outState.putInt(EXTRA_COMPRESS_FORMAT, params.compressFormat);

            outState.putInt("minPix", params.minSize);
            outState.putInt("maxWidth", params.maxWidth);
            outState.putInt("maxHeight", params.maxHeight);

            outState.putParcelable("originalBitmapUri", params.originalUri);
            outState.putParcelable("filterImageUri", params.filterImageUri);
            outState.putString("outputFilePath", params.outputFilePath);
            outState.putInt("rotate", params.rotation);
        }
    }

    @Override
    public void onCropFinished(int resultCode, String outFilePath) {
        // Reports are ignored once the activity is finishing or destroyed, so after the first
        // result finishes it, any later report is dropped.
        if (isDestroyed())
            return;
        switch (resultCode) {
            case RESULT_SAVED:
                // Success returns RESULT_OK with the written file's path under
                // EXTRA_OUTPUT_FILE_PATH; the other outcomes return a code only.
                Intent intent = new Intent();
                intent.putExtra(EXTRA_OUTPUT_FILE_PATH, outFilePath);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case RESULT_CANCELLED:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case RESULT_TOO_SMALL:
                this.setResult(RESULT_TOO_SMALL2);
                finish();
                break;
            case RESULT_ERROR:
                setResult(RESULT_ERROR2);
                finish();
                break;
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed || isFinishing();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Only the four plain rotations map to degrees; mirrored or transposed orientations and
     * unknown values give 0.
     */
    private int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return 0;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }


    /**
     * Holder filled by readIntent and restoreState and written by onSaveInstanceState;
     * startCropFragment forwards part of it to the fragment.
     */
    public class CropParams {

        public int aspectX;

        public int aspectY;

        public int outputX;

        public int outputY;

        public boolean scale;
        public boolean scaleUpIfNeeded;

        public int saveQuality;


        public int minSize;

        public int maxWidth;

        public int maxHeight;


        public Uri originalUri;

        public Uri filterImageUri;

        public Bitmap originalBitmap;


        public String outputFilePath;

        //jpg或png格式
        public int compressFormat;


        public int rotation;
    }


}
