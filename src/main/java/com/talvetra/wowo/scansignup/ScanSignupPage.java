/*
 * Runs a face-scan sign-in and sign-up screen. Button clicks switch between splash, sign-in and
 * sign-up states and animate a face frame. When the animation ends, scanning is handed to the
 * ScanSignUpListener controller, whose ScanCallback events are forwarded to a ScanLayout overlay
 * added on demand. In sign-in mode, the first qualifying face feature is encoded and posted to the
 * fast-login endpoint. In sign-up mode, a finished set of nine images is split on a worker thread,
 * part of it saved and uploaded, the returned image ids registered, and the person id handed to
 * the sign-in/up route. The back view's click handler is the shared reset path, and all requests
 * carry instance-hash tags so they can be cancelled together.
 */
package com.talvetra.wowo.scansignup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.bean.UploadImageBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.framework.utils.ImagePostJsonBuilder;
import com.talvetra.framework.utils.MediaPaths;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.view.scan.ScanLayout;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.FeatureEncoder;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.NetworkUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;
import com.dorviria.scan.bean.MNImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.animation.AnimatorListenerAdapter;
import unnamed.ApiClient;
import unnamed.ApiRequest;
import unnamed.BaseApiRequest;
import unnamed.CommonDialog;
import unnamed.LoadingDialog;
import unnamed.JsonBuilder;
import unnamed.LogUtil;
import unnamed.RequestParams;
import unnamed.Router;
import unnamed.ScanSignUpListener;
import com.talvetra.wwutil.StringUtils;
import unnamed.ToastUtil;
import unnamed.UploadProgressCallback;
import unnamed.WowoService;

/**
 * The host must be a Context, because the constructor casts it. Navigation, finishing, and placing
 * the overlay also cast it to Activity.
 */
public class ScanSignupPage extends BasePresenter implements View.OnClickListener, ScanCallback {
    /**
     * Passed to the router's navigateForResult; onActivityResult matches this code but takes no
     * action for it.
     */
    private static final int REQUEST_CODE_SIGN_IN = 100;
    /**
     * Each path is sent as a request and, prefixed with hashCode(), also forms that request's
     * cancel tag, so cancelRequests only drops this instance's calls.
     */
    private static final String FAST_LOGIN_PATH = "/v1/account/login/fastLogin";
    private static final String REGISTER_UPLOAD_PATH = "/v1/upload/pic/registerUpload";
    private static final String UPLOAD_FACES_PATH = "/v1/upload/pic/multiImageUpload";
    /**
     * Created lazily in showScanLayout and removed and nulled in hideScanLayout; every forwarding
     * callback null-checks it because scan events can arrive before the overlay exists or after a
     * reset.
     */
    private ScanLayout scanLayout;

    private View rootView;
    private View backView;
    private TextView signInButton;
    private TextView signUpButton;
    private View alphaView;
    private View signUpTipsView;
    private View signInLayout;
    private View signInPhoneView;
    private View splashView;
    private View faceFrameView;
    private View signUpFaceFrameView;
    /**
     * Forwarded unchanged to the sign-in/up route; stays null unless setPhoneNumber was called.
     */
    private String phoneNumber;
    /**
     * Set by setPhoneNumber and cleared in onPause; while true, onResume does not reset the screen
     * for a logged-out user.
     */
    private boolean skipAutoSignIn;

    /**
     * Holds the last failure dialog; while it is showing, onResume and onDestroy skip the
     * back-click reset so the dialog's buttons decide what happens.
     */
    private CommonDialog alertDialog;
    private LoadingDialog loadingDialog = null;
    private ScanSignUpListener faceController;
    private Context context;
    /**
     * Sign-up timer, reset on the sign-up click and again at the end of the front step; elapsed
     * time is reported in whole seconds by integer division, e.g. 12900 ms becomes 12.
     */
    private long startTime;
    /**
     * Gates onScanner; cleared when the first acceptable face is taken, so only one login request
     * goes out per sign-in attempt.
     */
    private boolean signInMode;
    /**
     * Only decides whether a back click records the registerBackClick event with the current step.
     */
    private boolean signUpMode;

    /**
     * Analytics step label. It advances beforeMeanFace, then before4Faces at front start, then
     * before9Faces at front end, then beforePhone once onFinish passes the network check. The back
     * reset restores it.
     */
    private String currentStep = "beforeMeanFace";

    /**
     * Registers this presenter as the scan callback before the views are looked up, so the
     * controller can reach it from the start.
     */
    public ScanSignupPage(PresenterHost host, View root, ScanSignUpListener controller) {
        super(host);
        context = (Context) host;
        rootView = root;
        faceController = controller;
        if (faceController != null) {
            faceController.setScanCallback(this);
        }
        initViews();
    }

    private void initViews() {
        backView = DisplayUtils.findViewById(rootView, R.id.back);
        signInButton = (TextView) DisplayUtils.findViewById(rootView, R.id.sign_in);
        signUpButton = (TextView) DisplayUtils.findViewById(rootView, R.id.sign_up);
        alphaView = DisplayUtils.findViewById(rootView, R.id.alpha_view);
        signUpTipsView = DisplayUtils.findViewById(rootView, R.id.sign_up_tips);
        signInLayout = DisplayUtils.findViewById(rootView, R.id.layout_sign_in);
        signInPhoneView = DisplayUtils.findViewById(rootView, R.id.sign_in_phone);
        splashView = DisplayUtils.findViewById(rootView, R.id.login_splash);

        faceFrameView = DisplayUtils.findViewById(rootView, R.id.face_frame_view);
        signUpFaceFrameView = DisplayUtils.findViewById(rootView, R.id.sign_up_face_frame_view);

        // Keeps the back control drawn above sibling views, so it stays tappable over the face
        // frames.
        backView.bringToFront();

        signUpButton.setBackground(DisplayUtils.createRoundedDrawableDp(Color.parseColor("#ff70e2e6"), 90));

        int navigationHeight = DisplayUtils.getBottomBarHeight();

        // Bottom offset is the navigation bar height or 10 dp, whichever is larger. For example,
        // with no navigation bar it is 10 dp, and the phone sign-in link sits 20 dp higher than
        // the splash.
        int margin = Math.max(navigationHeight, DisplayUtils.dipToPxTruncated(10));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splashView.getLayoutParams();
        params.setMargins(0, 0, 0, margin);
        splashView.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) signInPhoneView.getLayoutParams();
        params.setMargins(0, 0, 0, margin + DisplayUtils.dipToPxTruncated(20));

        signInPhoneView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) faceFrameView.getLayoutParams();
        // Side margins are 45 dp and the height is screen width minus 90 dp, so the top margin
        // equals half the screen height minus half that height. For example, at width 1080, height
        // 2340 and 45 dp = 135 px, the height is 810 and the top margin is 1170 - 405 = 765.
        params.setMargins(DisplayUtils.dipToPxTruncated(45),
                DisplayUtils.getScreenHeight() / 2 - ((DisplayUtils.getScreenWidth() / 2) - DisplayUtils.dipToPxTruncated(45)),
                DisplayUtils.dipToPxTruncated(45),
                0);
        params.height = DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(90);
        faceFrameView.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) signUpFaceFrameView.getLayoutParams();
        // Width is two thirds of the screen, height keeps a 336:276 ratio, and the top margin
        // takes 118/300 of the leftover real height. For example, width 1080 gives 720 by 876
        // (rounded down), and a real height of 2400 gives (2400 - 876) * 118 / 300 = 599.
        params.width = DisplayUtils.getScreenWidth() * 2 / 3;
        params.height = (DisplayUtils.getScreenWidth() * 2 / 3) * 336 / 276;
        params.topMargin = (DisplayUtils.getRealScreenHeight() - params.height) * 118 / 300;
        signUpFaceFrameView.setLayoutParams(params);

        backView.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
        signInPhoneView.setOnClickListener(this);

    }

    /**
     * Must run after initViews, which the constructor guarantees. When skipping is requested it
     * clicks sign-up at once, so the sign-up flow starts without user input.
     */
    public void setPhoneNumber(String number, boolean mSkipAutoSignIn) {
        phoneNumber = number;
        skipAutoSignIn = mSkipAutoSignIn;
        if(skipAutoSignIn){
            signUpButton.performClick();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Shared reset path: clears both modes and the step, cancels tagged requests, removes
            // the overlay, and shows the splash. It also detaches this callback and stops the
            // controller's scanning.
            case R.id.back:
                if(signUpMode){
                    GrowingIO.getInstance().track("registerBackClick", new JsonBuilder().put("step", currentStep).toJsonObject());
                }
                signInMode = false;
                signUpMode = false;
                currentStep = "beforeMeanFace";
                cancelRequests();
                hideScanLayout();
                dismissLoading();
                backView.setVisibility(View.GONE);
                signUpTipsView.setVisibility(View.GONE);
                signInLayout.setVisibility(View.GONE);
                alphaView.setVisibility(View.VISIBLE);
                faceFrameView.setVisibility(View.GONE);
                signUpFaceFrameView.setVisibility(View.GONE);
                splashView.setVisibility(View.VISIBLE);
                if (faceController != null) {
                    faceController.setScanCallback(null);
                    faceController.setScanState(false, false);
                }
                break;
            // Reattaches the callback because a back reset detaches it; scanning itself only
            // starts when the face-frame animation ends.
            case R.id.sign_up:
                signUpMode = true;
                alphaView.setVisibility(View.GONE);
                signInLayout.setVisibility(View.GONE);
                splashView.setVisibility(View.GONE);
                dismissLoading();
                backView.setVisibility(View.VISIBLE);
                if (faceController != null) {
                    faceController.setScanCallback(this);
                    showFaceFrame(true);
                }
                startTime = System.currentTimeMillis();
                signUpTipsView.setVisibility(View.VISIBLE);
                GrowingIO.getInstance().track("register");
                break;
            case R.id.sign_in:
                signInMode = true;
                // Without a stored id the user goes straight to the sign-in/up route; face sign-in
                // is shown only when an id exists.
                if (StringUtils.isEmpty(ObjectBoxUtils.getWowoId())) {
                    navigateToSignIn(true, "", "");
                } else {
                    if (faceController != null) {
                        backView.setVisibility(View.VISIBLE);
                        alphaView.setVisibility(View.GONE);
                        signInLayout.setVisibility(View.VISIBLE);
                        splashView.setVisibility(View.GONE);
                        faceController.setScanCallback(this);
                        showFaceFrame(false);
                    }
                }
                GrowingIO.getInstance().track("login");
                break;
            case R.id.sign_in_phone:
                navigateToSignIn(true, "", "");
                GrowingIO.getInstance().track("verifyLogin");
                break;
        }
    }

    @Override
    public void onScanBitmap(MNImage mnImage) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the failure dialog is up, the user must choose retry or cancel, so no reset
        // happens here.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // A logged-out user returning to this screen is put back on the splash, unless a caller
        // asked to skip via setPhoneNumber.
        if (!ObjectBoxUtils.isUserLogin() && !skipAutoSignIn) {
            backView.performClick();
        }
    }


    /**
     * Animates a value from 0 to 100 over 500 ms and maps it to scale and alpha = 0.5 + value /
     * 200, so 0 gives 0.5, 50 gives 0.75 and 100 gives 1.0. Scanning starts only in
     * onAnimationEnd, with the signUp flag selecting the scan mode.
     */
    private void showFaceFrame(final boolean signUp) {
        final View target = signUp ? signUpFaceFrameView : faceFrameView;

        target.setVisibility(View.VISIBLE);
        target.setAlpha(0.5f);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                float scale = 0.5f + ((float) value) / 200f;
                target.setScaleX(scale);
                target.setScaleY(scale);
                target.setAlpha(scale);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (faceController != null) {
                    faceController.setScanState(true, signUp);
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                break;
        }
    }

    @Override
    public void onPause() {
        // Clearing the flag here means a later resume can reset the screen again.
        skipAutoSignIn = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the controller callback and stops scanning through the reset path, unless the
        // failure dialog is showing.
        if (alertDialog == null || !alertDialog.isShowing()) {
            backView.performClick();
        }
        super.onDestroy();
    }

    /**
     * These scan callbacks only forward to the overlay when it exists; events before the overlay
     * is added or after a reset are dropped.
     */
    @Override
    public void onErrorFactRect(int rectResult, int quality) {
        if (scanLayout != null) {
            scanLayout.onErrorFactRect(rectResult, quality);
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
    public void onRect(float[] floats, float[] floats1) {
        if (scanLayout != null) {
            scanLayout.onRect(floats, floats1);
        }
    }

    @Override
    public void onStepFrontStart() {
        // Front capture has begun, so analytics now reports the step before the four front faces.
        currentStep = "before4Faces";
        if (scanLayout != null) {
            scanLayout.onStepFrontStart();
        }
    }

    @Override
    public void onStepFrontEnd(List<MNImage> list) {
        // The face frames give way to the full-screen overlay once the front step ends.
        faceFrameView.setVisibility(View.GONE);
        signUpFaceFrameView.setVisibility(View.GONE);
        showScanLayout();
        if (scanLayout != null) {
            scanLayout.onStepFrontEnd(list);
        }
        currentStep = "before9Faces";
        // Reports the front-step duration and restarts the timer, so the success event in onFinish
        // measures only the time after this point.
        long cost = (System.currentTimeMillis() - this.startTime);
        this.startTime = System.currentTimeMillis();
        GrowingIO.getInstance().track("registerScanFace", new JsonBuilder().put("getMeanFaceCostString", cost / 1000).toJsonObject());
    }

    @Override
    public void onStepSideStart() {
        // Each side-step callback calls showScanLayout first, so the overlay exists even if this
        // is the first step event received.
        showScanLayout();
        if (scanLayout != null) {
            scanLayout.onStepSideStart();
        }
    }

    @Override
    public void onStepLeftEnd(MNImage mnImage) {
        showScanLayout();
        if (scanLayout != null) {
            scanLayout.onStepLeftEnd(mnImage);
        }
    }

    @Override
    public void onStepRightEnd(MNImage mnImage) {
        showScanLayout();
        if (scanLayout != null) {
            scanLayout.onStepRightEnd(mnImage);
        }
    }

    @Override
    public void onStepTopEnd(MNImage mnImage) {
        showScanLayout();
        if (scanLayout != null) {
            scanLayout.onStepTopEnd(mnImage);
        }
    }

    @Override
    public void onStepBottomEnd(MNImage mnImage) {
        showScanLayout();
        if (scanLayout != null) {
            scanLayout.onStepBottomEnd(mnImage);
        }
    }

    @Override
    public void onScanner(MNImage mnImage) {
        // Accepts a frame only when the first face has features_quality_ equal to 1 and non-null
        // features. signInMode is cleared before encoding, so later frames are ignored even if
        // encoding throws.
        if(signInMode) {
            if (mnImage != null && !ValueUtils.isEmpty(mnImage.faces) && mnImage.faces.get(0).features_quality_ == 1 && mnImage.faces.get(0).features != null) {
                GrowingIO.getInstance().track("faceLogin", new JsonBuilder().put("personCountString", mnImage.faces.size()).toJsonObject());
                signInMode = false;
                String feature = null;
                try {
                    feature = FeatureEncoder.encode(mnImage.faces.get(0).features);
                    requestFaceLogin(feature, mnImage.faces.size());
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onFinish(final List<MNImage> list) {
        // Only a complete set of exactly nine images goes on to upload; any other count, including
        // a null list, is ignored.
        if (9 != ValueUtils.size(list)) {
            return;
        }
        long cost = (System.currentTimeMillis() - startTime);
        GrowingIO.getInstance().track("registerScanFaceSuccess", new JsonBuilder().put("registerFaceCostString", cost / 1000).toJsonObject());

        if (scanLayout != null) {
            scanLayout.onFinish(list);
        }

        // Without a network, the failure dialog clears cached images and offers a rescan, and the
        // step label stays unchanged.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.show("网络连接异常，请检测网络");
            showFaceFailDialog();
            return;
        }
        currentStep = "beforePhone";

        // The loading dialog is created once and reused; the back key is blocked so the upload
        // chain can't be left halfway.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(context, "处理中");
            loadingDialog.setBackKeyBlocked(true);

        }

        if (!loadingDialog.isShowing()) {
            LoadingDialog dialog = loadingDialog;
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }

        // Moves the JPEG writes off the calling thread; the upload is enqueued from this worker.
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {

                if (ValueUtils.isEmpty(list)) {
                    return;
                }
                final List<File> files = new ArrayList<>();
                List<MNImage> faces = new ArrayList<>();
                List<MNImage> metas = new ArrayList<>();

                // If saving throws partway, the error is logged and the upload still runs with the
                // files gathered so far.
                try {
                    // images 1..4 are kept in memory; the others are written to disk and uploaded
                    for (int i = 0; i < list.size(); i++) {
                        MNImage mnImage = list.get(i);
                        if (i == 0 || i > 4) {
                            String imagePath = MediaPaths.signUpImagePath(i);
                            FileUtil.saveBitmapAsJpeg(mnImage.bitmap, imagePath);
                            files.add(new File(imagePath));
                            faces.add(mnImage);
                        } else {
                            metas.add(mnImage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                uploadFaceImages(files, faces, metas);
            }
        });

    }

    /**
     * Safe to call repeatedly because it creates the overlay only once. The overlay is full size
     * and added to the activity's content view; if the context isn't an Activity, it is created
     * but never attached.
     */
    private void showScanLayout() {
        faceFrameView.setVisibility(View.GONE);
        signUpFaceFrameView.setVisibility(View.GONE);
        if (scanLayout == null) {
            scanLayout = new ScanLayout(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (context instanceof Activity) {
                ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(scanLayout, params);
            }
        }
    }

    /**
     * Nulling the field lets a later showScanLayout create a fresh overlay and makes the
     * forwarding callbacks no-ops until then.
     */
    private void hideScanLayout() {
        if (context instanceof Activity && scanLayout != null) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).removeView(scanLayout);
            scanLayout = null;
        }
    }

    /**
     * Posts the common params plus device id, encoded feature, and the stored latitude and
     * longitude as strings. The request is tagged so a back reset, start, stop or navigation
     * cancels it.
     */
    private void requestFaceLogin(String feature, final int personCount) {
        ApiRequest request = ApiClient.newRequest(FAST_LOGIN_PATH)
                .addParams(RequestParams.common())
                .addParam("deviceId", DeviceUtils.getImei())
                .addParam("feature", feature)
                .addParam("lat", "" + ObjectBoxUtils.getLat())
                .addParam("lng", "" + ObjectBoxUtils.getLng());
        request.enqueue(new BaseApiRequest<UserBean>() {
            @Override
            public void onSuccess(UserBean data) {
                // Stores the user, opens the home activity, then finishes this activity with no
                // transition animation.
                WowoUtils.getWowoApplication().onUserLogin(data);
                Intent intent = new Intent(context, WowoHomeActivity.class);
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity(context, intent);
                }
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(0, 0);
                GrowingIO.getInstance().track("faceLoginSuccess", new JsonBuilder().put("personCountString", personCount).toJsonObject());
            }

            @Override
            public void onError(ApiException exception) {
                // On failure the server message is shown and the user is sent to the sign-in/up
                // route in type-input mode.
                ToastUtil.show(exception.getMessage());
                navigateToSignIn(true, "", "");
                GrowingIO.getInstance().track("faceLoginFail", new JsonBuilder().put("personCountString", personCount).toJsonObject());
            }
        }.createTaggedRequest(hashCode() + FAST_LOGIN_PATH));
    }

    /**
     * Sends the saved JPEGs as multipart files under files[] with type 1; upload progress is
     * ignored. On success, local copies are cleared and the returned image ids are paired with the
     * saved faces before registration; metas are passed through untouched.
     */
    private void uploadFaceImages(List<File> list, final List<MNImage> faces, final List<MNImage> metas) {
        GrowingIO.getInstance().track("uploadFace");
        RequestParams requestParams = RequestParams.common();
        ApiRequest request = ApiClient.newRequest(UPLOAD_FACES_PATH)
                .addParams(requestParams)
                .addParam("type", "1")
                .addFiles("files[]", list, new UploadProgressCallback() {
                    @Override
                    public void onProgress(long written, long total, boolean done) {
                    }
                });

        request.enqueue(new BaseApiRequest<UploadImageBean>() {
            @Override
            public void onSuccess(UploadImageBean data) {
                clearScanCache();
                String json = ImagePostJsonBuilder.buildPostJson(data.getImgIds(), faces);
                registerFace(json, data.getImgIds(), metas);
            }

            @Override
            public void onError(ApiException exception) {
                showFaceFailDialog();
                // Type 1 marks a failed image upload; registerFace reports type 0 for a failed
                // registration.
                GrowingIO.getInstance().track("uploadFaceFail", new JsonBuilder().put("type", 1).put("reason", exception.getMessage()).toJsonObject());
            }
        }.createTaggedRequest(hashCode() + UPLOAD_FACES_PATH));
    }

    /**
     * Posts the image-info JSON. The personId comes from the response string, and optString yields
     * an empty string if it is absent. The image ids are sent to the route as a Gson JSON array,
     * and then the in-memory images are stored via WowoUtils.setImageList.
     */
    private void registerFace(String json, final List<String> imgIds, final List<MNImage> faceList) {
        RequestParams requestParams = RequestParams.common();
        ApiClient.newRequest(REGISTER_UPLOAD_PATH)
                .addParams(requestParams)
                .addParam("imgInfo", json).enqueue(new BaseApiRequest<String>() {
            @Override
            public void onError(ApiException exception) {
                showFaceFailDialog();
                GrowingIO.getInstance().track("uploadFaceFail", new JsonBuilder().put("type", 0).put("reason", exception.getMessage()).toJsonObject());
            }

            @Override
            public void onSuccess(String s) {
                try {
                    GrowingIO.getInstance().track("uploadFaceSuccess");
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    String peopleId = jsonObject.optString("personId");
                    navigateToSignIn(false, peopleId, new Gson().toJson(imgIds));
                    WowoUtils.setImageList(faceList);
                } catch (Exception e) {
                    LogUtil.logInfoObjectWithTag("Exception", "-------" + e);
                }

            }
        }.createTaggedRequest(hashCode() + REGISTER_UPLOAD_PATH));
    }

    private void dismissLoading() {
        // Wrapped in try so a dismiss failure during the reset or lifecycle cleanup can't
        // interrupt the remaining steps.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        // A visible back view means sign-in or sign-up is in progress, so back press runs the
        // reset instead of leaving; otherwise the base presenter decides.
        if (backView.getVisibility() == View.VISIBLE) {
            backView.performClick();
            return false;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Clears cached images and hides loading, then shows a two-button dialog. Confirm restarts
     * sign-up scanning and removes the overlay so a fresh one is built on the next step; cancel
     * runs the full reset. The dialog is kept in alertDialog so the lifecycle checks can see it.
     */
    private void showFaceFailDialog() {
        clearScanCache();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        alertDialog = CommonDialog.create(context, "面部信息录入失败，请按提示重新录入", "确认", "取消", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                if (faceController != null) {
                    faceController.setScanState(true, true);
                    hideScanLayout();
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                backView.performClick();
            }
        });
        CommonDialog dialog = alertDialog;
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    private void clearScanCache() {
        // Deletes the saved sign-up images on a worker thread; errors are swallowed so cleanup
        // never affects the flow.
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                try {
                    MediaPaths.clearSignUpImages();
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public void onStop() {
        // Cancelling in-flight calls stops their callbacks from touching views or navigating while
        // the screen is not visible.
        cancelRequests();
        super.onStop();
    }

    private void cancelRequests() {
        BaseApiRequest.cancelTag(hashCode() + FAST_LOGIN_PATH);
        BaseApiRequest.cancelTag(hashCode() + REGISTER_UPLOAD_PATH);
        BaseApiRequest.cancelTag(hashCode() + UPLOAD_FACES_PATH);
    }

    @Override
    public void onStart() {
        // Returning to this screen, for example from the sign-in/up route, starts with no pending
        // requests, no loading dialog and no overlay.
        cancelRequests();
        dismissLoading();
        hideScanLayout();
        super.onStart();

    }

    /**
     * Cancels outstanding requests before routing so no late callback navigates twice. fromType is
     * true for manual or fallback sign-in and false after face registration, when the person id
     * and image ids are supplied. The context must be an Activity for the result request.
     */
    private void navigateToSignIn(boolean fromTypeInput, String peopleId, String imgIds) {
        cancelRequests();
        if (context == null) {
            return;
        }
        dismissLoading();
        Router.getInstance()
                .build("/WowoLoginLib/signInUp")
                .withBoolean("fromType", fromTypeInput)
                .withString("peopleId", peopleId)
                .withString("imgIds", imgIds)
                .withString("phoneNum", phoneNumber)
                .navigateForResult((Activity) context, REQUEST_CODE_SIGN_IN);
    }
}
