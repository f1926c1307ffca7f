/*
 * Drives the face sign-in and sign-up screen: it wires the splash, sign-in and sign-up views, runs
 * the face-frame intro animation and receives face-scan callbacks through ISignInUp from the
 * bridge. In sign-in mode, the first scanned frame that carries face features is Base64-encoded
 * and posted to the fast-login endpoint. In sign-up mode, the finished multi-angle images are
 * saved to local files, uploaded, and their image ids are registered. The resulting person id and
 * ids then go to the sign-in/up route. The mSignIn flag, the lazily attached ScanLayout and the
 * failure dialog are shared between click handling, scan callbacks and lifecycle events, and the
 * back button resets all of them to the splash state.
 */
package com.talvetra.wowo.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.Router;
import com.alibaba.android.arouter.utils.TextUtils;
import com.google.gson.Gson;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BaseAbsLifecycle;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.framework.utils.LocalPathUtil;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.bridge.ISignInUp;
import com.talvetra.wowo.home.bridge.ISignInUpBridge;
import com.talvetra.wowo.util.FacePicsToString;
import com.talvetra.wowo.view.dialog.MProcessDialog;
import com.talvetra.wowo.view.scan.ScanLayout;
import com.talvetra.wwutil.Base64;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.NetUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.body.ProgressResponseCallBack;
import com.lanrerix.wwhttp.exception.ApiException;
import com.dorviria.scan.bean.MNImage;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SignInUpController extends BaseAbsLifecycle implements View.OnClickListener, ISignInUp {
    /**
     * Request code passed to the router when opening the sign-in/up page; onActivityResult only
     * delegates to super, so the result is not inspected here.
     */
    private static final int CODE_SIGN_IN_UP = 100;
    private View mRootView, mSignUpView, mSignInView, mBack, mAlphaView, mFaceFrameView;
    private TextView mTVSignIn, mTvSignUp;
    private View mJumpVideo;
    private View mSignInUpSplash;
    private View mSignInPhone;

    private boolean mIsPlaying = false;
    private MProcessDialog processDialog = null;

    private Context mContext;

    private ISignInUpBridge mSignInUpBridge;
    /**
     * True only after the sign-in button is tapped with a stored id; onScanner reads it and clears
     * it, and sign-up, complete_video and a fast-login attempt also set it false.
     */
    private boolean mSignIn;
    private ScanLayout scanLayout;

    /**
     * The lifecycle owner is cast straight to Context, so it must be a Context; registering as the
     * bridge listener before initView lets scan callbacks reach this controller.
     */
    public SignInUpController(IActivityLifecycle context, View rootView, ISignInUpBridge signInUpBridge) {
        super(context);
        this.mContext = (Context) context;
        this.mRootView = rootView;
        this.mSignInUpBridge = signInUpBridge;
        if (mSignInUpBridge != null) {
            mSignInUpBridge.setSignInUpListener(this);
        }
        initView();
    }

    private void initView() {
        mTVSignIn = UIUtils.findView(mRootView, R.id.sign_in);
        mTvSignUp = UIUtils.findView(mRootView, R.id.sign_up);
        mJumpVideo = UIUtils.findView(mRootView, R.id.complete_video);
        mSignInUpSplash = UIUtils.findView(mRootView, R.id.login_splash);
        mSignInView = UIUtils.findView(mRootView, R.id.layout_sign_in);
        mSignUpView = UIUtils.findView(mRootView, R.id.layout_sign_up);
        mSignInPhone = UIUtils.findView(mRootView, R.id.sign_in_phone);
        mAlphaView = UIUtils.findView(mRootView, R.id.alpha_view);
        mFaceFrameView = UIUtils.findView(mRootView, R.id.face_frame_view);
        mBack = UIUtils.findView(mRootView, R.id.back);
        // Raised so the back button is drawn above the scan frame and the sibling layouts that may
        // overlap it.
        mBack.bringToFront();
        mTvSignUp.setBackground(UIUtils.getDrawable(Color.parseColor("#ff70e2e6"), 90));

        int navigationBarHeight = UIUtils.getNavigationBarHeight();
        // Bottom spacing is the navigation bar height, but never less than 10dp; with no
        // navigation bar (height 0) the splash still sits 10dp above the bottom edge.
        int bottomPadding = Math.max(navigationBarHeight, UIUtils.dipToPx(10));

        RelativeLayout.LayoutParams signInUpSplashLayoutParams = (RelativeLayout.LayoutParams) mSignInUpSplash.getLayoutParams();
        signInUpSplashLayoutParams.setMargins(0, 0, 0, bottomPadding);
        mSignInUpSplash.setLayoutParams(signInUpSplashLayoutParams);

        RelativeLayout.LayoutParams jumpVideoLayoutParams = (RelativeLayout.LayoutParams) mJumpVideo.getLayoutParams();
        jumpVideoLayoutParams.setMargins(0, 0, 0, bottomPadding + UIUtils.dipToPx(20));
        mJumpVideo.setLayoutParams(jumpVideoLayoutParams);

        RelativeLayout.LayoutParams signInPhoneLayoutParams = (RelativeLayout.LayoutParams) mSignInPhone.getLayoutParams();
        signInPhoneLayoutParams.setMargins(0, 0, 0, bottomPadding + UIUtils.dipToPx(20));
        mSignInPhone.setLayoutParams(signInPhoneLayoutParams);

        RelativeLayout.LayoutParams faceLayoutParams = (RelativeLayout.LayoutParams) mFaceFrameView.getLayoutParams();
        // Top margin is half the screen height minus half the frame height, which vertically
        // centres the frame. For example, with a 1080x2160 px screen and 45dp = 135 px, top = 1080
        // - (540 - 135) = 675 and height = 1080 - 270 = 810, so the frame spans 675 to 1485 around
        // the centre line at 1080.
        faceLayoutParams.setMargins(UIUtils.dipToPx(45), UIUtils.getScreenHeight() / 2 - (UIUtils.getScreenWidth() / 2 - UIUtils.dipToPx(45)), UIUtils.dipToPx(45), 0);
        faceLayoutParams.height = UIUtils.getScreenWidth() - UIUtils.dipToPx(90);
        mFaceFrameView.setLayoutParams(faceLayoutParams);

        mBack.setOnClickListener(this);
        mTVSignIn.setOnClickListener(this);
        mTvSignUp.setOnClickListener(this);
        mJumpVideo.setOnClickListener(this);
        mSignInPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mAlphaView.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.sign_in:
                mSignIn = true;
                mSignUpView.setVisibility(View.GONE);
                mSignInUpSplash.setVisibility(View.GONE);
                // Without a stored id, fast face login is skipped and the regular sign-in/up page
                // opens with empty person id and image ids.
                if (TextUtils.isEmpty(ObjectBoxUtils.getWowoId())) {
                    jumpToSignInUp(true, "", "");
                } else {
                    if (mSignInUpBridge != null) {
                        mBack.setVisibility(View.VISIBLE);
                        mSignInView.setVisibility(View.VISIBLE);
                        mSignInUpBridge.setSignInUpListener(this);
                        // False marks the scan as sign-in, so the bridge is started in scan mode
                        // and onScanner handles the frames.
                        showScanFrameView(false);
                    }
                }
                break;
            case R.id.sign_up:
                mSignIn = false;
                mSignUpView.setVisibility(View.GONE);
                mSignInView.setVisibility(View.GONE);
                mSignInUpSplash.setVisibility(View.GONE);
                // clearVideoView only dismisses the processing dialog, so a dialog left from an
                // earlier attempt does not cover the new scan.
                clearVideoView();
                mBack.setVisibility(View.VISIBLE);
                if (mSignInUpBridge != null) {
                    mSignInUpBridge.setSignInUpListener(this);
                    showScanFrameView(true);
                }
                break;
            case R.id.complete_video:
                mSignIn = false;
                // Same path as sign_up, except the back button stays hidden, so
                // onCanActivityFinish lets the activity finish instead of resetting.
                clearVideoView();
                mBack.setVisibility(View.GONE);
                if (mSignInUpBridge != null) {
                    mSignInUpBridge.setSignInUpListener(this);
                    showScanFrameView(true);
                }
                break;
            case R.id.back:
                // Removes the attached ScanLayout and nulls it, so the next scan step creates a
                // fresh layout instead of reusing a stale one.
                removeScanView();
                mFaceFrameView.setVisibility(View.GONE);
                mAlphaView.setVisibility(View.VISIBLE);
                clearVideoView();
                mBack.setVisibility(View.GONE);
                mSignInView.setVisibility(View.GONE);
                mSignUpView.setVisibility(View.GONE);
                mSignInUpSplash.setVisibility(View.VISIBLE);
                if (mSignInUpBridge != null) {
                    mSignInUpBridge.setSignInUpListener(this);
                    // Restarts the bridge in its non-scanning mode, which matches the splash state
                    // restored above.
                    mSignInUpBridge.startScan(false, false);
                }
                break;
            case R.id.sign_in_phone:
                jumpToSignInUp(true, "", "");
                break;
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if ((dialog == null || !dialog.isShowing()) && !ObjectBoxUtils.isUserLogin()) {
            mBack.performClick();
        }
    }

    /**
     * Animates the face frame in, then starts the bridge scan only when the animation ends; isSign
     * is passed through as the second startScan argument.
     */
    public void showScanFrameView(final boolean isSign) {
        mFaceFrameView.setVisibility(View.VISIBLE);
        mFaceFrameView.setAlpha(0.5f);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Maps the animated 0..100 onto 0.5..1.0: a value of 0 gives 0.5, 50 gives 0.75
                // and 100 gives 1.0, so the frame grows and fades in together.
                float scale = 0.5f + ((Integer) animation.getAnimatedValue()) / 200.f;
                mFaceFrameView.setScaleX(scale);
                mFaceFrameView.setScaleY(scale);
                mFaceFrameView.setAlpha(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mSignInUpBridge != null) {
                    mSignInUpBridge.startScan(true, isSign);
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
    }

    @Override
    public void onActivityStop() {
        // Leaving the screen always resets it to the splash unless the failure dialog is showing;
        // unlike onActivityResume, this does not check the login state.
        if (dialog == null || !dialog.isShowing()) {
            mBack.performClick();
        }
        super.onActivityStop();
    }

    @Override
    public void onErrorFactRect(int faceNumber, int errorStatus) {
        if (scanLayout != null) {
            scanLayout.onErrorFactRect(faceNumber, errorStatus);
        }
    }

    @Override
    public void onNoFace() {
        if (scanLayout != null) {
            scanLayout.onNoFace();
        }
    }

    @Override
    public void onNoFrontFace() {
        if (scanLayout != null) {
            scanLayout.onNoFace();
        }
    }

    @Override
    public void onNoUnFrontFace() {
        if (scanLayout != null) {
            scanLayout.onNoUnFrontFace();
        }
    }

    @Override
    public void onRect(float[] factRect, float[] rect) {
        if (scanLayout != null) {
            scanLayout.onRect(factRect, rect);
        }
    }

    @Override
    public void onStepFrontStart() {
        // Each step callback calls createScanView first, so whichever step arrives first creates
        // and attaches the layout before forwarding to it.
        createScanView();
        if (scanLayout != null) {
            scanLayout.onStepFrontStart();
        }
    }

    @Override
    public void onStepFrontEnd(MNImage image) {
        // The static face frame is hidden once the front capture completes; createScanView below
        // also hides it.
        mFaceFrameView.setVisibility(View.GONE);
        createScanView();
        if (scanLayout != null) {
            scanLayout.onStepFrontEnd(image);
        }
    }

    @Override
    public void onStepSideStart() {
        createScanView();
        if (scanLayout != null) {
            scanLayout.onStepSideStart();
        }
    }

    @Override
    public void onStepLeftEnd(MNImage image) {
        createScanView();
        if (scanLayout != null) {
            scanLayout.onStepLeftEnd(image);
        }
    }

    @Override
    public void onStepRightEnd(MNImage image) {
        createScanView();
        if (scanLayout != null) {
            scanLayout.onStepRightEnd(image);
        }
    }

    @Override
    public void onStepTopEnd(MNImage image) {
        createScanView();
        if (scanLayout != null) {
            scanLayout.onStepTopEnd(image);
        }
    }

    @Override
    public void onStepBottomEnd(MNImage image) {
        createScanView();
        if (scanLayout != null) {
            scanLayout.onStepBottomEnd(image);
        }
    }

    @Override
    public void onScanBitmap(MNImage mnImage) {
    }

    @Override
    public void onScanner(MNImage mnImage) {
        // Only the first frame with features on its first face triggers a login: clearing mSignIn
        // before the request stops later frames from sending duplicate fast-login calls.
        if (mSignIn && mnImage != null && !BaseTypeUtils.isListEmpty(mnImage.faces) && mnImage.faces.get(0).features != null) {
            mSignIn = false;
            try {
                // Any exception from encoding or starting the request is swallowed; because
                // mSignIn is already false, no later frame retries.
                fastSignIn(Base64.encode(mnImage.faces.get(0).features));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFinish(final HashMap<Integer, MNImage> images) {
        // An empty or null image map does nothing, so the processing dialog is never shown for it.
        if (!BaseTypeUtils.isMapEmpty(images)) {
            if (scanLayout != null) {
                scanLayout.onFinish(images);
            }
            //开始提交数据
            if (!NetUtils.isNetworkAvailable()) {
                Toaster.show("网络连接异常，请检测网络");
                registerFail();
            } else {
                // The dialog is created once and reused; setShieldBack(true) presumably blocks the
                // back key while the upload runs.
                if (processDialog == null) {
                    processDialog = new MProcessDialog(mContext, "处理中");
                    processDialog.setShieldBack(true);
                }
                if (!processDialog.isShowing()) {
                    processDialog.show();
                }
                // File writing runs on a worker thread; registerFail touches views and dialogs, so
                // the failure path is posted back through mRootView.
                ThreadUtils.execute(2, new Runnable() {
                    @Override
                    public void run() {
                        if (!BaseTypeUtils.isMapEmpty(images)) {
                            // Slots are indexed by the map key, so keys must lie in 0..4. A slot
                            // with no image stays null in both lists, and the two lists keep the
                            // same index order. If a save fails, the loop stops there, nothing is
                            // uploaded and the failure dialog is shown.
                            File[] files = new File[5];
                            MNImage[] imageFiles = new MNImage[5];
                            try {
                                for (Integer key : images.keySet()) {
                                    MNImage item = images.get(key);
                                    String signUpPhotoPath = LocalPathUtil.getSignUpPhotoPath(key);
                                    FileUtil.saveBitmap(item.bitmap, signUpPhotoPath);
                                    files[key] = new File(signUpPhotoPath);
                                    imageFiles[key] = item;
                                }
                            } catch (Exception e) {
                                mRootView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        registerFail();
                                    }
                                });
                                return;
                            }
                            // Both lists have exactly five entries, including null slots, and are
                            // passed in the same index order; FacePicsToString later pairs the
                            // returned image ids with these images.
                            uploadUserPhoto(Arrays.asList(files), Arrays.asList(imageFiles));
                        }
                    }
                });
            }
        }
    }

    /**
     * Lazily builds the ScanLayout full-size on the activity's content view. If mContext is not an
     * Activity, the field is still set but the layout is never attached.
     */
    private void createScanView() {
        mFaceFrameView.setVisibility(View.GONE);
        if (scanLayout == null) {
            scanLayout = new ScanLayout(mContext);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mContext instanceof Activity) {
                ViewGroup contentView = ((Activity) mContext).findViewById(android.R.id.content);
                contentView.addView(scanLayout, layoutParams);
            }
        }
    }

    private void removeScanView() {
        // Only an Activity context can have attached the layout, so for any other context the
        // field is left untouched.
        if (mContext instanceof Activity && scanLayout != null) {
            ViewGroup contentView = ((Activity) mContext).findViewById(android.R.id.content);
            contentView.removeView(scanLayout);
            scanLayout = null;
        }
    }

    /**
     * The feature string is the Base64 of the first face's feature data, sent with the device id
     * and the stored latitude and longitude as strings.
     */
    private void fastSignIn(final String feature) {
        BaseRetrofitHttp.post("/v1/account/login/fastLogin")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("deviceId", DeviceUtils.getImei())
                .params("feature", feature)
                .params("lat", ObjectBoxUtils.getLat() + "")
                .params("lng", ObjectBoxUtils.getLng() + "")
                .execute(new SimpleApiResult<UserBean>() {
                    @Override
                    public void onError(ApiException e) {
                        Toaster.show(e.getMessage());
                        jumpToSignInUp(true, "", "");
                    }

                    @Override
                    public void onSuccess(UserBean response) {
                        // The logged-in user is stored app-wide; the home activity callbacks run
                        // only when this controller is hosted by WowoHomeActivity.
                        WowoKit.getApp().setUserBean(response);
                        if (mContext instanceof WowoHomeActivity) {
                            ((WowoHomeActivity) mContext).setSignUpOrScan();
                            ((WowoHomeActivity) mContext).changeCamera();
                        }
                    }
                }.getCallBack());

    }

    /**
     * First stage of sign-up: uploads the saved face photos as files[] with type 1, then on
     * success feeds the returned image ids into uploadSignUpMessage.
     */
    private void uploadUserPhoto(List<File> files, final List<MNImage> bitmaps) {
        BaseRetrofitHttp.post("/v1/upload/pic/multiImageUpload")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("type", "1")
                .addFileParams("files[]", files, new ProgressResponseCallBack() {
                    @Override
                    public void onResponseProgress(long bytesRead, long contentLength, boolean done) {

                    }
                })
                .execute(new SimpleApiResult<UploadImageBean>() {
                    @Override
                    public void onError(ApiException e) {
                        registerFail();
                    }

                    @Override
                    public void onSuccess(UploadImageBean response) {
                        // The local sign-up photos are deleted only after a successful upload; on
                        // error they stay on disk and are overwritten by the next attempt's
                        // saveBitmap.
                        LocalPathUtil.deleteSignUpPhoto();
                        String imgInfo = FacePicsToString.getPicsMessage(response.getImgIds(), bitmaps);
                        uploadSignUpMessage(imgInfo, response.getImgIds());
                    }
                }.getCallBack());
    }

    /**
     * Second stage: registers the image info and, on success, opens the sign-in/up page in sign-up
     * mode with the returned personId and the image ids as a JSON array.
     */
    private void uploadSignUpMessage(String imgInfo, final List<String> imags) {
        BaseRetrofitHttp.post("/v1/upload/pic/registerUpload")
                .baseUrl(HttpConstant.getBaseUrl())
                .params("imgInfo", imgInfo)
                .execute(new SimpleApiResult<String>() {
                    @Override
                    public void onError(ApiException e) {
                        registerFail();
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            if (processDialog != null && processDialog.isShowing()) {
                                processDialog.dismiss();
                            }
                            // optString returns an empty string when personId is absent, so
                            // navigation still happens. A response that is not JSON is only
                            // logged, and the user stays on this screen.
                            JSONObject jsonObject = new JSONObject(response);
                            jumpToSignInUp(false, jsonObject.optString("personId"), new Gson().toJson(imags));
                        } catch (Exception e) {
                            Log4Android.e("Exception", "-------" + e);
                        }
                    }
                }.getCallBack());
    }

    /**
     * Despite its name, it only dismisses the processing dialog, guarding against a dismiss after
     * the window is gone.
     */
    private void clearVideoView() {
        try {
            if (processDialog != null && processDialog.isShowing()) {
                processDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCanActivityFinish() {
        // While a sub-screen is open (back visible), the system back press is consumed and turned
        // into a reset to the splash; the activity only finishes from the splash.
        if (mBack.getVisibility() == View.VISIBLE) {
            mBack.performClick();
            return false;
        } else {
            return super.onCanActivityFinish();
        }
    }

    /**
     * Kept as a field so the lifecycle handlers can tell whether the failure dialog is showing and
     * skip their automatic reset.
     */
    private MAlertDialog dialog;

    private void registerFail() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        // Confirm restarts a sign-up scan (startScan(true, true)) and drops the old ScanLayout;
        // cancel resets the screen through the back handler.
        dialog = MAlertDialog.makeConfirm(mContext, "面部信息录入失败，请按提示重新录入", "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mSignInUpBridge != null) {
                    mSignInUpBridge.startScan(true, true);
                    removeScanView();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mBack.performClick();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityDestroy() {
        // Dismisses the dialog and detaches the scan layout before the base class tears down.
        clearVideoView();
        removeScanView();
        super.onActivityDestroy();
    }

    /**
     * mContext is cast to Activity for startActivityForResult-style navigation with
     * CODE_SIGN_IN_UP, so it must be an Activity; fromType is true for sign-in and false for
     * sign-up.
     */
    private void jumpToSignInUp(boolean isSignIn, String peopleId, String imgIds) {
        if (mContext != null) {
            clearVideoView();
            Router.getInstance().build("/WowoLoginLib/signInUp")
                    .withBoolean("fromType", isSignIn)
                    .withString("peopleId", peopleId)
                    .withString("imgIds", imgIds)
                    .navigation((Activity) mContext, CODE_SIGN_IN_UP);
        }
    }
}
