/*
 * Drives both profile edit screens. It loads the profile from the server, or from a local cache
 * when offline or on error, sends single-field updates, and runs the avatar change chain. That
 * chain moves through activity results: gallery pick or camera capture, a square crop, on-device
 * face detection, a server check that the face belongs to the account, an image upload, and
 * finally a profile update with the returned image id. imagePath carries the file from one step to
 * the next, and fromAvatar tells the shared picker dialog whether it is choosing an image source
 * or a gender. userBase holds the base profile from the latest successful response and supplies
 * the personId for the face check.
 */
package com.talvetra.wowo.setting.edit;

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
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.bean.UserBaseBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.ARController;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.BaseApiRequest;
import unnamed.PopupListWindow;
import unnamed.RequestParams;
import unnamed.Router;
import unnamed.ToastUtil;
import unnamed.UploadProgressCallback;

public class EditProfilePresenter extends BasePresenter2<EditProfileView> implements EditProfileActions {


    /**
     * Request codes are told apart in onActivityResult; the nickname and signature codes are also
     * used by EditProfileActivity to launch the editor.
     */
    public static final int REQUEST_PICK_IMAGE = 1000;
    public static final int REQUEST_CAPTURE_IMAGE = 1001;
    public static final int REQUEST_CROP_IMAGE = 1002;
    public static final int REQUEST_EDIT_NICKNAME = 1003;
    public static final int REQUEST_EDIT_SIGNATURE = 1004;
    /**
     * Extras shared with EditUserMessageActivity: a boolean choosing nickname mode, and the value
     * passed in and returned.
     */
    public static final String EXTRA_REQUEST_KEY = "request_key";
    public static final String EXTRA_CHANGE_VALUE = "change_value";
    private Context context;
    /**
     * Set by onClick before the dialog opens and read by the select listener to route the chosen
     * identifier.
     */
    private boolean fromAvatar;
    /**
     * File for the current capture or crop step; openCamera and cropImage overwrite it, and it is
     * read back when their results return.
     */
    private String imagePath;
    /**
     * Null until a profile is loaded from the server or cache; detectFace reads its personId.
     */
    private UserBaseBean userBase;
    private PopupListWindow pickerDialog;
    /**
     * Holds one scanner at a time; detectFace replaces it on each attempt, and onDestroy releases
     * it.
     */
    private MScanManager scanManager;

    /**
     * context is cast to Activity to launch the gallery, camera and crop and to anchor the dialog,
     * so it must be an activity.
     */
    public EditProfilePresenter(PresenterHost ph, Context context) {
        super(ph);
        this.context = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is dropped, whatever its request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A gallery pick returns a content URI, and its file path is read from the media DATA
        // column.
        if (null != data && requestCode == REQUEST_PICK_IMAGE) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = AppUtils.getContentResolver2().query(uri, proj, null, null, null);
            if (cursor == null) {
                return;
            }
            String picturePath = null;
            try {
                int columnIndex = cursor.getColumnIndex(proj[0]);
                // With no row or no DATA column, picturePath stays null and the flow stops
                // quietly.
                if (cursor.moveToFirst() && columnIndex >= 0) {
                    picturePath = cursor.getString(columnIndex);
                }
            } finally {
                // Closed in finally, so the cursor is released even if reading throws.
                cursor.close();
            }
            if (picturePath == null) {
                return;
            }
            cropImage(picturePath);
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            // The camera wrote to the imagePath set in openCamera; cropImage reads it and then
            // points imagePath at a new output file.
            cropImage(imagePath);
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            // imagePath now names the cropped output set in cropImage.
            detectFace(imagePath);
        } else if (requestCode == REQUEST_EDIT_NICKNAME || requestCode == REQUEST_EDIT_SIGNATURE) {
            // data is required because the edited value travels in EXTRA_CHANGE_VALUE.
            if (getView() == null || data == null) {
                return;
            }
            // The request code picks the field: REQUEST_EDIT_NICKNAME gives true, and the
            // signature code gives false.
            getView().showChangedValue(requestCode == REQUEST_EDIT_NICKNAME, data.getStringExtra(EXTRA_CHANGE_VALUE));
        }
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.avatar) {
            // showPickerDialog clears old items, so each tap builds a fresh three-entry list, with
            // identifier 0 as the cancel entry.
            showPickerDialog();
            fromAvatar = true;
            pickerDialog.addItem((CharSequence) "本地相册", 1);
            pickerDialog.addItem((CharSequence) "拍照", 2);
            pickerDialog.addItem("取消", context.getResources().getColor(R.color.wowo_color_ff70e2e6), 0);
            // Shown at the bottom of the activity's decor view.
            pickerDialog.showAtBottom(((Activity) context).getWindow().getDecorView());
        } else if (id == R.id.select_gender) {
            showPickerDialog();
            fromAvatar = false;
            pickerDialog.addItem((CharSequence) "男生", 1);
            pickerDialog.addItem((CharSequence) "女生", 2);
            pickerDialog.addItem("取消", context.getResources().getColor(R.color.wowo_color_ff70e2e6), 0);
            pickerDialog.showAtBottom(((Activity) context).getWindow().getDecorView());
        }
    }

    private void detectFace(final String path) {

        if (getView() != null) {
            // The cropped image is shown right away; the server profile changes only if the face
            // check and upload both succeed.
            getView().showAvatar(path);
        }
        // Decoded once; its size also sets the scan config dimensions.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        // Any scanner from an earlier attempt is detached and released, so only the new listener
        // can fire.
        if (scanManager != null) {
            scanManager.bindScanListener(null);
            scanManager.release();
        }
        scanManager = new MScanManager();
        scanManager.bindScanListener(new OnScanListener() {
            @Override
            public void onScanBitmap(MNImage scanImage) {
                // A result with no face at index 0 asks for another image and keeps the listener
                // bound.
                if (scanImage != null && ValueUtils.getItem(scanImage.faces, 0) != null) {
                    try {
                        // Only the first face's features are extracted, then sent with the
                        // account's personId for the ownership check.
                        String feature = ARController.extractFeature(scanImage.faces.get(0).features);
                        verifyOwnFace(new File(path), feature, userBase.getPersonId());
                    } catch (Exception e) {
                        // An exception in extraction or in starting the check, including a null
                        // userBase, ends up here.
                        ToastUtil.show("图片识别失败，请重新上传");
                    }
                    // The listener is unbound after a face result, so later scan callbacks cannot
                    // start the check again.
                    if (scanManager != null)
                        scanManager.bindScanListener(null);
                } else {
                    ToastUtil.show("未识别出头像，请重新上传");
                }
            }

            @Override
            public void onScanner(MNImage score) {
            }
        });
        scanManager.processScanBitmap(buildScanConfig(bitmap), bitmap);
    }

    private MRegisterScanConfig buildScanConfig(Bitmap bitmap) {
        // Create a scan config
        MRegisterScanConfig scanConfig = MRegisterScanConfig.obtain();
        scanConfig.mobileLevel = 2;

        // Set scan data size
        scanConfig.width = bitmap.getWidth();
        scanConfig.height = bitmap.getHeight();

        // One face is requested, which matches reading only faces.get(0) in the listener.
        scanConfig.maxFace = 1;

        return scanConfig;
    }

    private void showPickerDialog() {
        if (pickerDialog == null) {
            // Created lazily and reused; each call clears its items and binds a new listener.
            pickerDialog = new PopupListWindow(context);
        }
        pickerDialog.clearItems();
        pickerDialog.setOnSelectListener(new PopupListWindow.OnSelectListener() {
            @Override
            public void onSelected(int identifier) {
                // Identifier 0 is the cancel entry in both menus.
                if (identifier == 0) {
                    return;
                }
                if (fromAvatar) {
                    // Avatar menu: 1 opens the gallery, and any other non-zero identifier opens
                    // the camera.
                    if (identifier == 1) {
                        openGallery();
                    } else {
                        openCamera();
                    }
                } else {
                    if (getView() != null) {
                        // Gender menu: the label updates on screen first, then the identifier (1
                        // or 2) is sent as the gender value.
                        getView().showGender(identifier == 1 ? "男" : "女");
                    }
                    updateGender(String.valueOf(identifier));
                }
            }
        });
    }

    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // createImageFile returns null when the file cannot be created.
        File photoFile = createImageFile();
        if (photoFile == null) {
            ToastUtil.show("获取图片失败，请重新选择");
            return;
        }
        imagePath = photoFile.getAbsolutePath();
        Uri photoUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                FileProvider.getUriForFile(context, AppUtils.getMainPackageName() + ".fileprovider", photoFile) :
                Uri.fromFile(photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        ((Activity) context).startActivityForResult(cameraIntent, REQUEST_CAPTURE_IMAGE);
    }

    public File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // createTempFile puts a unique part between this prefix and ".png", so two calls in the
        // same second still get different files.
        String imageFileName = "PNG_" + timeStamp + "_";
        // This can be null when external storage is unavailable; createTempFile then uses the
        // default temporary directory.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,   // prefix
                    ".png",          // suffix
                    storageDir      // directory
            );
        } catch (IOException e) {
            // On failure null is returned, and each caller shows a toast.
            e.printStackTrace();
        }
        return image;
    }

    public void openGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) context).startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    private void cropImage(String inputFilePath) {
        File outputFile = createImageFile();
        if (outputFile == null) {
            ToastUtil.show("获取图片失败，请重新选择");
            return;
        }
        // The crop's output file becomes imagePath, which the REQUEST_CROP_IMAGE branch passes on
        // to detectFace.
        imagePath = outputFile.getAbsolutePath();
        ((Activity) context).overridePendingTransition(0, 0);
        // Requests a 1:1 crop with minsize 300 from inputFilePath into the new imagePath; the
        // result comes back as REQUEST_CROP_IMAGE.
        Router.getInstance()
                .build("/app/imageCrop")
                .withInt("aspectY", 1)
                .withInt("aspectX", 1)
                .withInt("minsize", 300)
                .withString("inputFilePath", inputFilePath)
                .withString("outputFilePath", imagePath)
                .navigateForResult(((Activity) context), REQUEST_CROP_IMAGE);
    }

    @Override
    public void loadProfile() {
        // Offline, the cached profile is shown synchronously instead of making the request.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接异常，请查看网络连接");
            loadCachedUser();
            return;
        }
        ApiClient.request("/v1/account/profile/myProfile").withParams(RequestParams.create()).execute(new BaseApiRequest<UserBean>(){
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
                // A failed request also falls back to the cache after showing the error.
                loadCachedUser();
            }

            @Override
            public void onSuccess(UserBean data) {
                // A response without user info leaves userBase and the view unchanged.
                if (data == null || data.getUserInfo() == null) {
                    return;
                }
                userBase = data.getUserInfo().base;
                if (getView() != null) {
                    getView().showUserInfo(data.getUserInfo());
                }
            }
        }.createRequest());
    }

    @Override
    public void updateGender(String gender) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接异常，请查看网络连接");
            return;
        }
        // Sends only the gender field; the screen is not refreshed on success because onSelected
        // already set the label.
        ApiClient.request("/v1/account/profile/alterProfile").withParams(RequestParams.create()).addParam("gender", gender).execute(new BaseApiRequest<UserBean>(){
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(UserBean data) {
                // The success toast appears even when the response has no user info.
                ToastUtil.showSuccess("性别修改成功");
                if (data == null || data.getUserInfo() == null) {
                    return;
                }
                userBase = data.getUserInfo().base;
            }
        }.createRequest());
    }

    @Override
    public void updateNickName(String nickName) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接异常，请查看网络连接");
            return;
        }
        ApiClient.request("/v1/account/profile/alterProfile").withParams(RequestParams.create()).addParam("nickName", nickName).execute(new BaseApiRequest<UserBean>(){
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            // On success, showUserInfo in EditUserMessageActivity returns the saved nickname and
            // closes that screen.
            @Override
            public void onSuccess(UserBean data) {
                ToastUtil.showSuccess("昵称修改成功");
                if (data == null || data.getUserInfo() == null) {
                    return;
                }
                userBase = data.getUserInfo().base;
                if (getView() != null) {
                    getView().showUserInfo(data.getUserInfo());
                }
            }
        }.createRequest());
    }

    @Override
    public void updateSignature(String signature) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接异常，请查看网络连接");
            return;
        }
        // Same flow as updateNickName, sending only the signature field.
        ApiClient.request("/v1/account/profile/alterProfile").withParams(RequestParams.create()).addParam("signature", signature).execute(new BaseApiRequest<UserBean>(){
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(UserBean data) {
                ToastUtil.showSuccess("签名修改成功");
                if (data == null || data.getUserInfo() == null) {
                    return;
                }
                userBase = data.getUserInfo().base;
                if (getView() != null) {
                    getView().showUserInfo(data.getUserInfo());
                }
            }
        }.createRequest());
    }

    /**
     * Last step of the avatar chain; it receives the first image id from the upload response, not
     * a local path.
     */
    private void updateHeadPhoto(String photoPath) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接异常，请查看网络连接");
            return;
        }

        ApiClient.request("/v1/account/profile/alterProfile").withParams(RequestParams.create())
                .addParam("headPhoto", photoPath).execute(new BaseApiRequest<UserBean>(){
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(UserBean data) {
                ToastUtil.showSuccess("头像修改成功");
                if (data == null || data.getUserInfo() == null) {
                    return;
                }
                // The avatar view already shows the cropped file from detectFace, so only userBase
                // is refreshed.
                userBase = data.getUserInfo().base;
            }
        }.createRequest());
    }

    /**
     * Uploads the single cropped file under "files[]" with type "4"; progress reports are ignored.
     */
    private void uploadImage(final File headPhoto) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接异常，请查看网络连接");
            return;
        }
        List<File> files = new ArrayList<>();
        files.add(headPhoto);
        ApiClient.request("/v1/upload/pic/multiImageUpload").withParams(RequestParams.create()).addParam("type", "4").withFiles("files[]", files, new UploadProgressCallback() {
            @Override
            public void onProgress(long transferred, long total, boolean done) {
            }
        }).execute(new BaseApiRequest<UploadImageBean>(){
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(UploadImageBean data) {
                // If the view is gone by now, the image stays uploaded but the profile is not
                // pointed at it.
                if (getView() != null) {
                    updateHeadPhoto((String) data.getImgIds().get(0));
                }
            }
        }.createRequest());


    }

    /**
     * Face ownership check on the server, reached only from detectFace after a face was found.
     */
    private void verifyOwnFace(final File headPhoto, String feature, String personId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络连接异常，请查看网络连接");
            return;
        }

        ApiClient.request("/v1/account/reg/isOneSelf").withParams(RequestParams.create()).addParam("personId", personId)
                .addParam("feature", feature).execute(new BaseApiRequest<String>(){
            @Override
            public void onError(ApiException e) {
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only an isOneSelf value of "1" continues to the upload; any other value
                    // shows a please-upload-your-own-photo toast.
                    if (TextUtils.equals(jsonObject.optString("isOneSelf"), "1")){
                        uploadImage(headPhoto);
                    }else {
                        ToastUtil.show("当前头像识别失败，请上传本人头像");
                    }
                } catch (Exception e) {
                    // A response that is not valid JSON is logged, and the chain stops without a
                    // toast.
                    e.printStackTrace();
                }

            }
        }.createRequest());
    }
    
    private void loadCachedUser() {
        // The stored profile JSON is parsed with Gson; an empty or missing cache does nothing.
        String userCache = ObjectBoxUtils.getUserBeanJson();
        if (TextUtils.isEmpty(userCache)) {
            return;
        }
        UserBean userBean = new Gson().fromJson(userCache, UserBean.class);
        if (userBean != null && userBean.getUserInfo() != null) {
            userBase = userBean.getUserInfo().base;
        }
        // The bean passed on may be null when the cache has no user info; both views ignore a null
        // bean.
        if (getView() != null && userBean != null) {
            getView().showUserInfo(userBean.getUserInfo());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open picker and returns false; otherwise the base class decides.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
            return false;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The listener is unbound before release, so no face callback can reach a closed screen;
        // both activities call this from finish.
        if (scanManager != null) {
            scanManager.bindScanListener(null);
            scanManager.release();
        }
        super.onDestroy();
    }
}
