/*
 * Avatar step of the sign-in flow. Tapping the avatar opens PhotoSelectPopup, and its camera or
 * gallery choice starts an activity for result, so the host must forward results to
 * handleActivityResult. Both sources go to a square crop screen that writes to a new file in the
 * app's external pictures directory. The crop result is then shown, decoded and scanned for one
 * face with MScanManager, and a found face's encoded features are posted with the file in a
 * LoginRequest of type 4. photoPath is shared between steps: it holds the camera output and is
 * then replaced by the crop output, which the crop result reads.
 */
package com.talvetra.wowo.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.utils.ImageLoader;
import com.talvetra.momo.android.view.CircleImageView;
import com.talvetra.wowo.login.R;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.EncodeUtils;
import com.talvetra.wwutil.ValueUtils;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.EventPublisher;
import unnamed.LoginRequest;
import unnamed.Router;
import unnamed.ToastUtil;

public class LayoutInputUserAvatar extends RelativeLayout implements View.OnClickListener, PhotoSelectPopup.PhotoSelectListener {

    /**
     * Request codes used for startActivityForResult and the crop route. The host must pass them
     * back unchanged to handleActivityResult.
     */
    public static final int REQUEST_PICK_IMAGE = 1000;
    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_CROP = 1002;

    private View rootView;
    private CircleImageView avatarView;
    private ImageView nextButton;
    private CustomRingView ringView;
    private TextView titleView;
    private ImageView titleIcon;

    private PhotoSelectPopup photoSelectPopup;
    /**
     * cropImage also overwrites this with the crop output path, which the REQUEST_CROP branch then
     * reads.
     */
    private String photoPath; //存相机返回的图片路径
    /**
     * Non-null only while a scan is running. It is released by the scan callback or on detach.
     */
    private MScanManager scanManager;
    private Context context;

    /**
     * Set in handleActivityResult after cropImage is called, and sent as fromAlbum by
     * submitAvatar.
     */
    private boolean fromGallery;//是否传相册

    public LayoutInputUserAvatar(Context context) {
        this(context, null);
    }

    public LayoutInputUserAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutInputUserAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    /**
     * Only stores the references. The title is applied later, in setVisibility.
     */
    public void bindTitle(TextView TextView, ImageView ImageView) {
        titleView = TextView;
        titleIcon = ImageView;
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.wowo_view_input_user_avator, this);
        nextButton = (ImageView) DisplayUtils.findViewById(rootView, R.id.btn_next);
        ringView = (CustomRingView) DisplayUtils.findViewById(rootView, R.id.custom_ring);
        avatarView = (CircleImageView) DisplayUtils.findViewById(rootView, R.id.input_user_header);

        avatarView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Next stays disabled until enableNext is called, and cropImage disables it again for each
        // new picture.
        nextButton.setEnabled(false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.input_user_header) {
            showPhotoSelect();
        } else if (v.getId() == R.id.btn_next) {
            LoginRequest loginRequest=new LoginRequest();
            // Type 5 is posted with no avatar data. The avatar itself was posted earlier, by
            // submitAvatar.
            loginRequest.type=5;
            EventPublisher.post(loginRequest);
        } else if (v.getId() == R.id.back) {
            ((WowoSignInUpActivity)context).showAvatarStep(false);
        }
    }

    //相册与相机的返回
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for all three request codes, leaving photoPath
        // and fromGallery as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // The gallery returns a content URI, which is resolved to a file path through the
        // MediaStore DATA column because the crop route takes file paths.
        if (data != null && requestCode == REQUEST_PICK_IMAGE) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = AppUtils.getContentResolver2().query(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                String alUriPath = null;
                try {
                    // An empty cursor or a RuntimeException leaves the path null, which ends in
                    // the retry toast. The cursor is closed in every case.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        alUriPath = cursor.getString(columnIndex);
                    }
                } catch (RuntimeException e) {
                    alUriPath = null;
                } finally {
                    cursor.close();
                }
                if (alUriPath == null) {
                    ToastUtil.show("获取图片失败，请重新选择");
                    return;
                }
                cropImage(alUriPath);
                // This is set even when cropImage returned early with a toast.
                fromGallery = true;
            } else {
                ToastUtil.show("获取图片失败，请重新选择");
            }
        } else if (requestCode == REQUEST_CAMERA) { //相机回调未处理data
            // The camera wrote to photoPath through EXTRA_OUTPUT, so the intent data is not read.
            // That file becomes the crop input.
            cropImage(photoPath);
            fromGallery = false;
        } else if (requestCode == REQUEST_CROP) {
            // photoPath now names the crop output. The ring animation starts whether or not a face
            // is later found.
            scanAvatar(photoPath);
            ringView.startAnimation();
        }
    }

    /**
     * Shows the file first, then decodes it in full for the scanner. An image that cannot be
     * decoded, or has zero size, stops with a toast before any scanner is created.
     */
    private void scanAvatar(final String path) {
        ImageLoader.loadUrlWithWidth(context, avatarView, path, R.drawable.avatar_bg);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            ToastUtil.show("未识别出头像，请重新上传");
            return;
        }
        // A new manager is made for each scan. The field lets the callback and
        // onDetachedFromWindow release it.
        scanManager = new MScanManager();
        scanManager.bindScanListener(new OnScanListener() {
            @Override
            public void onScanner(MNImage image) {

            }

            @Override
            public void onScanBitmap(MNImage mnimage) {
                // Only the first face is used. A failure while encoding gives a different toast
                // from finding no face.
                if (mnimage != null && ValueUtils.getListItem(mnimage.faces, 0) != null) {
                    try {
                        String registerBase64Data = EncodeUtils.encode(mnimage.faces.get(0).features);
                        submitAvatar(path, registerBase64Data);
                    } catch (Exception e) {
                        ToastUtil.show("图片识别失败，请重新上传");
                    }
                } else {
                    ToastUtil.show("未识别出头像，请重新上传");
                }
                //移除监听
                if (scanManager != null) {
                    scanManager.bindScanListener(null);
                    // Release and clearing the field happen for either outcome, so a manager is
                    // never reused for a later scan.
                    scanManager.release();
                    scanManager = null;
                }
            }
        });
        scanManager.processScanBitmap(buildScanConfig(bitmap), bitmap);
    }

    /**
     * Width and height come from the decoded bitmap, so a 600×600 crop gives 600 and 600. maxFace
     * 1 limits detection to a single face.
     */
    private MRegisterScanConfig buildScanConfig(final Bitmap bitmap) {
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.mobileLevel = 2;
        config.width = bitmap.getWidth();
        config.height = bitmap.getHeight();
        config.maxFace = 1;
        return config;
    }

    /**
     * Posts the cropped file, the encoded face features and the source flag as type 4.
     */
    private void submitAvatar(String path, String registerBase64Data) {
        LoginRequest loginRequest =new LoginRequest();
        loginRequest.type=4;
        loginRequest.avatarFile=new File(path);
        loginRequest.feature=registerBase64Data;
        loginRequest.fromAlbum=fromGallery;
        EventPublisher.post(loginRequest);
    }

    private void showPhotoSelect() {
        // The popup is built once and reused. showAt ignores calls while it is already showing.
        if (photoSelectPopup == null) {
            photoSelectPopup = new PhotoSelectPopup(context, this);
        }
        photoSelectPopup.showAt(this);
    }

    @Override
    public void openCamera() {
        // The output file is created first so its path can be stored in photoPath before the
        // camera starts.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = getPhotoFile();
        if (photoFile == null) {
            ToastUtil.show("获取图片失败，请重新选择");
            return;
        }
        photoPath = photoFile.getAbsolutePath();
        Uri uri;
        // From Android N on, the file is shared as a FileProvider content URI under the "<main
        // package>.fileprovider" authority, because file URIs cannot be passed to another app
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AppUtils.getMainPackageName() + ".fileprovider", photoFile);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        intent.putExtra("camerasensortype", 2); // 调用前置摄像头
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        ((Activity)context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The name prefix is a timestamp to the second, and createTempFile adds random digits, so two
     * calls in the same second still give different files. Returns null on IOException.
     */
    public File getPhotoFile() {
        String imageFileName = "PNG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + "_";
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".png",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    public void openGallery() {
        // The result comes back as REQUEST_PICK_IMAGE, with a content URI in the intent data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity)context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Makes a new output file, disables next, stores the output in photoPath, and opens the crop
     * route for REQUEST_CROP with a 1:1 aspect and a minimum size of 300. If no file can be made,
     * it shows a toast and leaves photoPath unchanged.
     */
    public void cropImage(String path) {
        File outputFile = getPhotoFile();
        if (outputFile == null) {
            ToastUtil.show("获取图片失败，请重新选择");
            return;
        }
        nextButton.setEnabled(false);
        photoPath = outputFile.getAbsolutePath();
        ((Activity)context).overridePendingTransition(0, 0);
        Router.getInstance().build("/app/imageCrop")
                .withInt("aspectY", 1)
                .withInt("aspectX", 1)
                .withInt("minsize", 300)
                .withString("inputFilePath", path)
                .withString("outputFilePath", photoPath)
                .navigation((Activity)context, REQUEST_CROP);
    }

    @Override
    public void setVisibility(int visibility) {
        // When shown, makes the title icon visible, points its clicks here and sets the avatar
        // title. Any other visibility value is only passed through.
        if (visibility == View.VISIBLE) {
            if (titleIcon != null) {
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setOnClickListener(this);
            }
            if (titleView != null) {
                titleView.setText(R.string.input_user_avator);
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * The only place in this view where next is enabled.
     */
    public void enableNext() {
        nextButton.setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaches the listener and releases a scan still running, so no callback reaches the
        // detached views.
        if (scanManager != null) {
            scanManager.bindScanListener(null);
            scanManager.release();
            scanManager = null;
        }
        super.onDetachedFromWindow();
    }

}
