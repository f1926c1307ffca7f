/*
 * Runs the home camera screen: one recorder for preview, photos and multi-fragment video, plus a
 * face scanner or a multi-angle face registration fed from the same camera frames. The constructor
 * subscribes to app events and to surface callbacks. The view then drives onResume, prepare,
 * startPreview and onActivityPause, while the surface callbacks decide when preview may begin.
 * Recorder, configuration and scan/register managers are shared fields touched from the main
 * thread, background tasks and camera frame callbacks. Results from the camera, recorder and face
 * SDK are posted back to the main thread before they reach the view or listeners.
 */
package com.talvetra.wowo.home.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.Router;
import com.core.glcore.camera.ICamera;
import com.core.glcore.config.MRConfig;
import com.core.glcore.config.Size;
import com.core.glcore.util.CameraHelper;
import com.core.glcore.util.GpuBenmarkUtils;
import com.core.glcore.util.TextureRotationUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.appconfig.AndroidBean;
import com.talvetra.framework.event.SignOutEvent;
import com.talvetra.framework.event.TagClickEvent;
import com.talvetra.framework.event.UpdateEvent;
import com.talvetra.framework.event.dispatcher.NotifyDispatcher;
import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.framework.task.AjustDataBaseTask;
import com.talvetra.framework.task.GetAppConfigTask;
import com.talvetra.framework.utils.LocalPathUtil;
import com.talvetra.framework.utils.permission.PermissionUtil;
import com.talvetra.framework.utils.storage.FileUtil;
import com.talvetra.framework.utils.storage.WowoDir;
import com.talvetra.moment.config.MRecorderActions;
import com.talvetra.moment.recorder.MomoRecorder;
import com.talvetra.moment.recorder.MultiRecorder;
import com.talvetra.momo.android.view.dialog.MAlertDialog;
import com.talvetra.wowo.R;
import com.talvetra.wowo.event.SnapPictureEvent;
import com.talvetra.wowo.event.UpdateFaceSdkEvent;
import com.talvetra.wowo.event.subscriber.ChangeFaceEvent;
import com.talvetra.wowo.event.subscriber.UpdatePersonIdSubscriber;
import com.talvetra.wowo.history.HistoryHandler;
import com.talvetra.wowo.history.ScanHistoryActivity;
import com.talvetra.wowo.home.bridge.IHome;
import com.talvetra.wowo.home.bridge.IHomeView;
import com.talvetra.wowo.home.bridge.ISignInUp;
import com.talvetra.wowo.home.bridge.ISignInUpBridge;
import com.talvetra.wowo.moment.filter.FilterChooser;
import com.talvetra.wowo.moment.filter.FiltersManager;
import com.talvetra.wowo.moment.filter.model.MMPresetFilter;
import com.talvetra.wowo.moment.util.MomentUtils;
import com.talvetra.wowo.util.CameraSizeUtil;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.log.Log4Android;
import com.talvetra.wwutil.preference.PreferenceUtil;
import com.talvetra.wwutil.task.ThreadUtils;
import com.talvetra.wwutil.task.WowoMainThreadExecutor;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNRegisterStep;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MRegisterManager;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnRegisterListener;
import com.dorviria.scan.listener.OnScanListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Presenter that owns the recorder for the activity's lifetime: it is rebuilt on every resume
 * through prepare and released on every pause, so no recorder reference should be held across a
 * pause.
 */
public class WowoHomePresenter extends BasePresenter<IHomeView> implements IHome, SurfaceHolder.Callback, ISignInUpBridge {
    /**
     * Upper bound of the zoom indicator; the camera's raw zoom range is split into MAX_ZOOM_RATIO
     * - 1 = 8 equal steps so the indicator reads 1 to 9.
     */
    public static final int MAX_ZOOM_RATIO = 9;
    /**
     * Cache filled lazily by getFilterList; it stays empty until the first call and is never
     * refilled once it holds entries.
     */
    private List<MMPresetFilter> mPresentFilterlist = new ArrayList<>();
    private MultiRecorder mRecorder;
    private SurfaceHolder mHolder;
    private MRConfig mrConfig;
    private MRegisterScanConfig mMRegisterConfig;
    private FilterChooser mFilterChooser;

    private boolean mIsResumed;
    private boolean mIsSurfaceCreate;
    private boolean mIsPreviewStarted;
    private boolean mIsTakingPhoto;
    private boolean mIsRecording;
    /**
     * Last arguments given to startScan, kept so prepare and the scan frame callback can restart
     * scanning in the same mode after the recorder is rebuilt.
     */
    private boolean mNeedSignUpCall;
    private boolean mSignUp;
    private boolean mIsOpenFaceDetect;
    /**
     * True after each surfaceCreated and cleared once surfaceChanged has started preview, so a
     * size change alone does not start preview a second time.
     */
    private boolean mIsFirstCreate = true;
    /**
     * Wall-clock time of the last startPreview; both frame callbacks ignore frames for 2000 ms
     * after it so the camera can settle first.
     */
    private long preViewTime = 0;

    /**
     * Front-camera choice carried across recorder rebuilds; switchCamera updates it and
     * getIsFrontCamera reads it for logged-in users.
     */
    private boolean isForntCamera;

    private String mPhotoPath;
    private String mVideoPath;
    private long mLastSwitchCameraTime;
    private long mLastRecordTime;
    /**
     * Flash mode as an index: 0 off, 1 on, 2 auto, mapped to camera strings by getFlashMode.
     */
    private int mNowFlashMode;

    private MNRegisterStep mMNScanStep = MNRegisterStep.MN_REGISTER_STEP_FRONT;//方向注册步骤 比如上下左右 注册与扫描区分

    //缩放
    private int mMaxZoomLevel;
    private int mCurZoomLevel;
    /**
     * Raw zoom levels per indicator step, equal to mMaxZoomLevel / 8; 0 means the maximum has not
     * been read since the last reset.
     */
    private float mZoomDelta;
    private ValueAnimator mZoomAnimator;
    private BaseActivity mActivity;
    /**
     * Starts true so initFilters applies the default beauty settings; setSkinLevel and
     * setFaceEyeScale set it true again.
     */
    private boolean mNeedBeautyFilter = true;

    //滤镜
    private MaskModel mCurrentMaskModel;

    //扫一扫
    private MScanManager scanManager;

    //方向注册
    private MRegisterManager registerManager;
    //回调
    private OnScanListener mOnScanListener;
    /**
     * Receives registration and scan results; setSignInUpListener and setScanListener each clear
     * the other field, so only one of the two is set at a time.
     */
    private ISignInUp mRecordToLoginListener;
    /**
     * Request code passed to the permission request; the grant result comes back to the activity's
     * permission callback under this code.
     */
    public static final int LOCATION_CODE = 10001;

    /**
     * Subscribers are registered here and unregistered in onActivityDestroy; the cast requires the
     * lifecycle owner to be a BaseActivity.
     */
    public WowoHomePresenter(IActivityLifecycle activity, SurfaceView surfaceView) {
        super(activity);
        recordSubscriber.register();
        signOutSubscriber.register();
        tagClickSubscriber.register();
        updateSubscriber.register();
        mActivity = (BaseActivity) activity;
        surfaceView.getHolder().addCallback(this);
    }

    //实时更新人脸的wowoid
    UpdatePersonIdSubscriber recordSubscriber = new UpdatePersonIdSubscriber() {
        @Override
        public void onEventMainThread(UpdateFaceSdkEvent Event) {
            // Only type 0 events are forwarded to the scanner; other types are ignored here.
            if (Event.type == 0) {
                updatePersonIdByFeatureId(Event.feature_id, Event.persionIds);
            }
        }
    };

    //退出登录
    MainThreadSubscriber signOutSubscriber = new MainThreadSubscriber<SignOutEvent>() {

        @Override
        public void onEventMainThread(SignOutEvent event) {
            // The login flag is cleared before the view is asked to change, so any code run by
            // setSignUpOrScan already sees a logged-out user.
            ObjectBoxUtils.setUserLogin(false);
            if (getView() != null) {
                // A foreground view switches itself to the sign-up or scan mode; a background
                // activity is restarted with an intent for its own class instead.
                if (getView().isForeground()) {
                    getView().setSignUpOrScan();
                } else {
                    if (mActivity != null) {
                        Intent intent = new Intent(mActivity, mActivity.getClass());
                        BaseActivity activity = mActivity;
                        if (!(activity instanceof Context)) {
                            activity.startActivity(intent);
                        } else {
                            VdsAgent.startActivity(activity, intent);
                        }
                    }
                }
            }
            // History is cleared whether or not a view is attached.
            HistoryHandler.clear();
        }
    };

    //监听标签点击
    MainThreadSubscriber tagClickSubscriber = new MainThreadSubscriber<TagClickEvent>() {
        @Override
        public void onEventMainThread(TagClickEvent event) {
            // An empty wowoId or a detached view drops the event; otherwise the profile fragment
            // opens embedded in the home screen, not full screen.
            if (!TextUtils.isEmpty(event.wowoId) && getView() != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("user.profile.from.home", true);
                bundle.putBoolean("user.info.wowo.full.screen", false);
                bundle.putString("user.info.wowo.id", event.wowoId);
                getView().inflaterFragment(bundle);
            }
        }
    };

    //监听版本更新
    MainThreadSubscriber updateSubscriber = new MainThreadSubscriber<UpdateEvent>() {
        @Override
        public void onEventMainThread(UpdateEvent event) {
            processUpdateEvent(event);
        }
    };

    //录制回调
    private MRecorderActions.OnRecordFinishedListener onRecordFinishedListener = new MRecorderActions.OnRecordFinishedListener() {
        @Override
        public void onFinishingProgress(int progress) {
            if (getView() != null) {
                // Relays the merge progress from the background finishing task to the view.
                Log4Android.e("zhaoxiang","-------onFinishingProgress" + progress);
                getView().onFinishingProgress(progress);
            }
        }

        @Override
        public void onRecordFinished() {
            Log4Android.e("zhaoxiang","-------onRecordFinished");
            // A closing activity ignores the result so the view and toasts are not touched after
            // teardown.
            if(mActivity == null || mActivity.isFinishing()){
                return;
            }

            File file = new File(mVideoPath);
            boolean hasError = false;
            // A missing or zero-length output file counts as a failed merge even though the
            // recorder reported success.
            if (!file.exists() || file.length() <= 0) {
                hasError = true;
            }
            if (getView() != null) {
                getView().onRecordFinish(hasError, mVideoPath);
            }
            if (hasError) {
                Toaster.show("视频录制错误，请重试");
            } else {
                // Successful merges end by calling cancelRecording on the current recorder, if one
                // exists.
                cancelRecording();
            }
        }

        @Override
        public void onFinishError(final String errMsg) {
            // The error arrives off the main thread, so recorder cleanup and the view update are
            // posted together to the main thread.
            WowoMainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (mRecorder != null) {
                        stopRecording();
                        // Stop first, then drop the newest fragment, then cancel; the error
                        // message is passed to onRecordFinish in place of a file path.
                        mRecorder.removeLast();
                        mRecorder.cancelRecording();
                    }

                    if (getView() != null) {
                        getView().onRecordFinish(true, errMsg);
                    }
                }
            });
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Preview needs both this flag and mIsResumed; whichever of surface creation and resume
        // comes second lets preview start.
        mIsSurfaceCreate = true;
        mIsFirstCreate = true;
        mHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
        // Nothing happens if prepare has not yet created the recorder; prepare is then responsible
        // for the later start.
        if (mRecorder != null) {
            mRecorder.setVisualSize(width, height);

            // Starts preview only on the first change after creation and only when resumed; later
            // size changes just update the visual size.
            if (mIsFirstCreate) {
                if (mIsResumed) {
                    mIsFirstCreate = false;
                    startPreview();
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsSurfaceCreate = false;
        mHolder = null;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Recording is stopped on the main thread before the recorder is handed off, so a fragment
        // in progress is closed first.
        stopRecording();
        mIsPreviewStarted = false;
        mIsResumed = false;
        if (mRecorder != null) {
            // The recorder is captured in a final local because the field is nulled right after;
            // pausing and releasing run off the main thread.
            final MultiRecorder recorder = mRecorder;
            ThreadUtils.execute(2, new Runnable() {
                public void run() {
                    recorder.onPause();
                    releaseRecorder(recorder);
                }
            });
            mRecorder = null;
        }
    }

    @Override
    public void onActivityDestroy() {
        // Filters are cleared before the subscribers and managers are detached, and mActivity is
        // nulled last so the callbacks above can still use it.
        if (mFilterChooser != null) {
            mFilterChooser.clear();
            mFilterChooser = null;
        }

        //注销
        if (recordSubscriber != null) {
            recordSubscriber.unregister();
        }
        if (signOutSubscriber != null) {
            signOutSubscriber.unregister();
        }

        if (tagClickSubscriber != null) {
            tagClickSubscriber.unregister();
        }
        if (updateSubscriber != null) {
            updateSubscriber.unregister();
        }
        if (scanManager != null) {
            // Unbinding the listener keeps late SDK callbacks from reaching this presenter after
            // destroy.
            scanManager.bindScanListener(null);  //解绑回调
            scanManager = null;
        }

        if (registerManager != null) {
            registerManager.bindRegisterListener(null);   //解绑回调
            registerManager = null;
        }
        mActivity = null;
        super.onActivityDestroy();
    }

    @Override
    public void initApp() {
        // The database task runs only for a logged-in user; the app config task runs every time.
        if (ObjectBoxUtils.isUserLogin()) {
            ThreadUtils.execute(4, new AjustDataBaseTask());
        }
        ThreadUtils.execute(2, new GetAppConfigTask());
    }

    @Override
    public boolean prepare() {
        // A recorder survives only between prepare and the next pause or resume, so this usually
        // builds a new one.
        if (mRecorder == null) {
            mRecorder = new MultiRecorder();
        }
        mRecorder.setPreviewDisplay(mHolder);
        // Builds or refreshes mrConfig; it needs mRecorder to exist first, as resolution selection
        // asks the recorder.
        getMRConfig();
        //美颜默认关闭
        mRecorder.setFaceBeautiful(0);
        mRecorder.setMultiFaceEnabled(true);
        // Callbacks are attached after prepare, and startScan runs after addCallBack because
        // addCallBack clears the camera data callback that startScan sets.
        boolean result = mRecorder.prepare(mActivity, mrConfig);
        addCallBack();
        startScan(mNeedSignUpCall, mSignUp);
        return result;
    }

    @Override
    public void onResume() {
        // Any recorder left from an earlier cycle is released in the background and dropped;
        // prepare must run afterwards to build a fresh one.
        if (mRecorder != null) {
            final MultiRecorder recorder = mRecorder;
            ThreadUtils.execute(2, new Runnable() {
                public void run() {
                    recorder.onPause();
                    releaseRecorder(recorder);
                }
            });
            mRecorder = null;
        }
        // Runs after mRecorder is set to null, so here it only creates a video path when none
        // exists yet.
        setVideoPath();
        mIsResumed = true;
    }

    @Override
    public void switchCamera() {
        // Switches closer than 1000 ms apart are ignored, as measured by uptimeMillis.
        if (SystemClock.uptimeMillis() - mLastSwitchCameraTime < 1000) {
            return;
        }
        if (mRecorder == null) {
            return;
        }
        // Refuses to move from the back camera to a front camera the device lacks.
        if (!isFrontCamera() && !MomentUtils.isSupportFrontCamera()) {
            Toaster.show("此手机不支持前置摄像头");
            return;
        }
        // Zoom state is reset because the new camera has its own zoom range, which onZoom reads
        // again on the next pinch-out.
        resetZoomInfo();  //重置缩放
        mRecorder.switchCamera(mActivity);
        boolean isFront = isFrontCamera();
        // isForntCamera is only updated when the register config exists, which is after
        // getMRConfig has picked a resolution.
        if (mMRegisterConfig != null) {
            mMRegisterConfig.isFrontCamera = isFront;
            isForntCamera = isFront;
        }
        PreferenceUtil.saveUserPreference("moment_using_front_camera", isFront);

        mLastSwitchCameraTime = SystemClock.uptimeMillis();
    }

    @Override
    public MRConfig getMRConfig() {
        // Built in full only on the first call; later calls only update the default camera, so the
        // resolution and bitrate chosen first stay until the presenter is recreated.
        boolean camera = getIsFrontCamera();   //默认前置
        int defaultCamera = camera ? 1 : 0;
        if (mrConfig != null) {
            mrConfig.setDefaultCamera(defaultCamera);
        } else {
            mrConfig = MRConfig.obtain();
            mrConfig.setVideoFPS(20);
            mrConfig.setVisualSize(new Size(UIUtils.getScreenWidth(), UIUtils.getScreenHeight()));
            mrConfig.setDefaultCamera(defaultCamera);
            mrConfig.setUseDefaultEncodeSize(true);
            mrConfig.setAudioChannels(1);

            // The strategy stays -1 when there is no recorder or no choice was made, and -1 falls
            // back to 0, the 1280x720 preset.
            int strategy = -1;
            if (mRecorder != null) {
                String cfgDir = getCfgPath();
                if (cfgDir != null) {
                    mRecorder.initVideoResolutionSelector(cfgDir, new GpuBenmarkUtils(AppContext.getContext()));
                }
                strategy = mRecorder.selectVideoResolution();
            }

            if (strategy == -1) {
                strategy = 0;
            }

            // Strategies 0, 1 and 2 map to 1280x720, 960x540 and 640x480, and each also sizes the
            // register/scan config. Any other value leaves the target size unset and does not
            // create mMRegisterConfig.
            switch (strategy) {
                case 0:
                    setCameraAndCodecInfo(new Size(1280, 720));
                    setMRegisterConfig(camera, 1280, 720);  //设置配置
                    break;
                case 1:
                    setCameraAndCodecInfo(new Size(960, 540));
                    setMRegisterConfig(camera, 960, 540);
                    break;
                case 2:
                    setCameraAndCodecInfo(new Size(640, 480));
                    setMRegisterConfig(camera, 640, 480);
                    break;

            }
        }
        return this.mrConfig;
    }

    /**
     * Front camera is chosen when the device supports it and either no user is logged in or the
     * last switch chose front; otherwise the back camera.
     */
    private boolean getIsFrontCamera() {
        boolean camera = false;  //默认后置
        boolean userLogin = ObjectBoxUtils.isUserLogin();
        if (MomentUtils.isSupportFrontCamera() && !userLogin) {
            camera = true;
        } else if (MomentUtils.isSupportFrontCamera() && isForntCamera) {
            camera = true;
        }
        return camera;
    }

    /**
     * Creates the shared scan/register config once; later calls only overwrite frame size and
     * camera side.
     */
    private void setMRegisterConfig(boolean isFrontCamera, int width, int height) {
        if (mMRegisterConfig == null) {
            mMRegisterConfig = MRegisterScanConfig.obtain();
        }
        mMRegisterConfig.width = width;
        mMRegisterConfig.height = height;
        mMRegisterConfig.isFrontCamera = isFrontCamera;
    }

    @Override
    public void startPreview() {
        //初始化人脸获取filter
        if (mIsResumed && mIsSurfaceCreate && !mIsPreviewStarted) {
            resetZoomInfo();
            preViewTime = System.currentTimeMillis();
            ThreadUtils.execute(2, new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the task because a pause or surface loss can happen
                    // between queuing and running.
                    if (mIsResumed && mIsSurfaceCreate) {
                        try {
                            // Resets flash to off and mNowFlashMode to 0 at every preview start.
                            setFlashMode(0);
                            // The face model is loaded before preview starts, and filters are set
                            // up after it; any failure is logged and the preview flag stays set.
                            mRecorder.loadFaceModel();
                            mRecorder.setPreviewDisplay(mHolder);
                            mRecorder.startPreview();
                            initFilters();
                        } catch (Throwable e) {
                            Log4Android.e("Moment", e);
                        }
                    }
                }
            });

            mIsPreviewStarted = true;
        }
    }

    @Override
    public void takePhoto() {  //拍照
        // A photo in progress or a missing recorder blocks new captures; mIsTakingPhoto is cleared
        // by onTakePhotoComplete or by a failure here.
        if (mIsTakingPhoto || mRecorder == null) {
            return;
        }

        // An empty path means no storage was found, and nothing is captured.
        mPhotoPath = LocalPathUtil.generatePhotoPath();

        if (TextUtils.isEmpty(mPhotoPath)) {
            Toaster.show("没有找到SD卡，无法拍照");
            return;
        }

        // Re-applies the chosen flash mode, which recording or preview start may have changed.
        setFlashMode(mNowFlashMode);
        mIsTakingPhoto = true;
        try {
            mRecorder.takePhoto(mPhotoPath);
        } catch (Exception e) {
            mIsTakingPhoto = false;
            if (getView() != null) {
                Toaster.show("拍照失败");
            }
            try {
                // A failed capture resets the camera using the activity's current rotation angle.
                mRecorder.resetCamera(TextureRotationUtil.getRotationAngle(mActivity));
            } catch (Exception re) {
                Log4Android.e("TakePhoto", "Reset camera error !!", re);
            }
        }
    }

    @Override
    public boolean isTakeingPhoto() {
        return mIsTakingPhoto;
    }

    @Override
    public void startRecording() {
        if (mIsRecording) {
            return;
        }

        // The path comes from setVideoPath during onResume; an empty path means storage was
        // unavailable.
        if (TextUtils.isEmpty(mVideoPath)) {
            Toaster.show("没有找到SD卡，无法录制视频");
            return;
        }

        // Reads the field once so a pause that nulls mRecorder during this method does not swap
        // recorders mid-call.
        MultiRecorder recorder = mRecorder;
        if (recorder == null) {
            return;
        }

        mLastRecordTime = System.currentTimeMillis();
        recorder.setMediaOutPath(mVideoPath);

        // Flash "on" becomes "torch" while recording so the light stays lit; stopRecording
        // restores the mapped mode.
        if (mNowFlashMode == 1) {
            try {
                recorder.setFlashMode("torch");
            } catch (Exception e) {
                Log4Android.e("zhaoxiang", e);
            }
        }
        recorder.startRecording();
        mIsRecording = true;
    }

    @Override
    public int[] getCameraStatInfo() {
        // Returns camera FPS, render FPS and resolution strategy; with no recorder the defaults
        // are 20, 20 and -1.
        int[] info = null;
        if (mRecorder == null) {
            info = new int[]{20, 20, -1};
        } else {
            info = new int[]{
                    mRecorder.getCameraFPS(),
                    mRecorder.getRenderFPS(),
                    mRecorder.getFixedResolutionStrategy()
            };
        }
        return info;
    }

    @Override
    public void cancelRecording() {
        if (mRecorder != null) {
            mRecorder.cancelRecording();
        }
    }

    /**
     * Clips shorter than 2000 ms are dropped with removeLast. mIsRecording is then cleared, and
     * the result is false.
     */
    @Override
    public boolean stopRecording() {
        boolean result = false;
        // Re-applies the stored flash mode, which turns off a torch started by startRecording.
        setFlashMode(mNowFlashMode);
        if (mRecorder != null) {
            mRecorder.stopRecording();
            // The clip length is measured from startRecording's timestamp on the wall clock.
            if (System.currentTimeMillis() - mLastRecordTime < 2000) {
                Toaster.show("录制时间太短");
                mRecorder.removeLast();
                mIsRecording = false;
            } else {
                mIsRecording = false;
                result = true;
            }
        }

        return result;
    }

    @Override
    public void finishRecord() {
        // Needs at least one kept fragment; otherwise the user is asked to record first.
        if (mRecorder != null && mRecorder.getFragmentCount() > 0) {
            final MultiRecorder recorder = mRecorder;
            if (recorder != null) {
                // The fragment list is taken on the calling thread, before the merge task queued
                // below runs.
                final List<String> fragments = recorder.getFragmentList();
                ThreadUtils.execute(2, new Runnable() {
                    public void run() {
                        // Merges the fragments into mVideoPath in the background; the result comes
                        // back through onRecordFinishedListener.
                        MultiRecorder.finishRecording(
                                fragments,
                                mVideoPath,
                                getCfgPath(),
                                onRecordFinishedListener,
                                new GpuBenmarkUtils(AppContext.getContext()));
                    }
                });
            }
        } else {
            Toaster.show("请录制视频");
        }
    }

    /**************************************************camera内部方法******************/
    @Override
    public boolean supportAutoFlash() {
        boolean result;
        try {
            // A missing recorder or an exception from the camera query both report false.
            result = mRecorder != null && mRecorder.isSupportFlashAutoMode();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean supportFlash() {
        boolean result;
        try {
            result = mRecorder != null && mRecorder.isSupportFlashOnMode();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    public boolean isFrontCamera() {
        // False whenever there is no recorder or the device lacks a front camera, whatever the
        // recorder says.
        return mRecorder != null && MomentUtils.isSupportFrontCamera() && mRecorder.isFrontCamera();
    }

    /***********************************************************************************/


    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.im_message_entrance:
                Router.getInstance()
                        .build("/chat/sessionlist")
                        .navigation();
                break;
            case R.id.user_message_entrance:
                Router.getInstance()
                        .build("/WowoProfileLib/mineProfile")
                        .withString("user.info.wowo.id", ObjectBoxUtils.getWowoId())
                        .withBoolean("user.info.wowo.is_self", true)
                        .navigation();
                break;
            case R.id.switch_camera:
                switchCamera();
                break;
            case R.id.take_photo:
                takePhoto();
                break;
            case R.id.scan_history:
                if (mActivity != null) {
                    Intent intent = new Intent(mActivity, ScanHistoryActivity.class);
                    BaseActivity activity = mActivity;
                    // Either branch starts the history screen once; the break skips the VdsAgent
                    // call.
                    if (!(activity instanceof Context)) {
                        activity.startActivity(intent);
                        break;
                    }
                    VdsAgent.startActivity(activity, intent);
                }
                break;
            case R.id.tv_zoom_camera:
                // The indicator shows 1 at once, while the animator steps the camera zoom from the
                // current level down to 0.
                updateZoomCamView(1);
                mZoomAnimator = ValueAnimator.ofInt(mCurZoomLevel, 0);
                mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (mRecorder != null) {
                            mRecorder.setZoomLevel((Integer) animation.getAnimatedValue());
                        }
                    }
                });
                mZoomAnimator.start();
                break;
        }
    }

    @Override
    public void onZoom(MotionEvent event, MotionEvent event2) {
        // Pinch zoom is ignored on the front camera and when either event is missing.
        if (event == null || event2 == null || isFrontCamera()) {
            return;
        }

        float oldDist = getFingerSpacing(event);
        float newDist = getFingerSpacing(event2);

        // The current level is read from the recorder so the step below starts from the camera's
        // real zoom.
        mCurZoomLevel = mRecorder.getCurrentZoomLevel();

        // Spreading the fingers steps in by one level and pinching steps out by one; equal spacing
        // only refreshes the indicator.
        if (newDist > oldDist) {
            // The maximum level is read on the first pinch-out after a reset. For example, a
            // maximum of 40 gives a delta of 40 / 8 = 5.
            if (mMaxZoomLevel <= 0) {
                mMaxZoomLevel = mRecorder.getMaxZoomLevel();
                mZoomDelta = mMaxZoomLevel / (MAX_ZOOM_RATIO - 1f);
            }

            if (mCurZoomLevel < mMaxZoomLevel) {
                mRecorder.setZoomLevel(++mCurZoomLevel);
            }
        } else if (newDist < oldDist) {
            if (mCurZoomLevel > 0) {
                mRecorder.setZoomLevel(--mCurZoomLevel);
            }
        }
        // Maps the raw level to the indicator: with a delta of 5 and level 12, ceil(12 / 5) = 3,
        // and 3 + 1 = 4 is shown.
        int ratio = (int) Math.ceil(mCurZoomLevel / mZoomDelta);
        updateZoomCamView(ratio + 1);
    }


    @Override  //位置权限
    public boolean checkLocationPermission(Activity activity) {
        boolean checkSelfPermission = PermissionUtil.getInstance()
                .checkSelfPermission(AppContext.getContext(), "android.permission.ACCESS_COARSE_LOCATION");
        // Without the permission a request is started and false is returned; the caller must wait
        // for the permission result.
        if (!checkSelfPermission) {
            PermissionUtil.getInstance().requestPermission(activity, "android.permission.ACCESS_COARSE_LOCATION", LOCATION_CODE);
            return false;
        }
        return true;
    }

    /****************************************************缩放**********************************************************************************************/
    private static float getFingerSpacing(MotionEvent motionEvent) {
        // Distance between the first two pointers, so the event must hold at least two; pointers
        // at (0,0) and (300,400) give 500.
        float x = motionEvent.getX(0) - (motionEvent.getX(1));
        float y = motionEvent.getY(0) - (motionEvent.getY(1));
        return (float) Math.hypot(x, y);
    }


    private void updateZoomCamView(int zoomRatioV) {
        int zoomRatio = zoomRatioV;
        // Clamps to 1..9; for example 0 shows 1 and 12 shows 9.
        if (zoomRatio <= 1) {
            zoomRatio = 1;
        } else if (zoomRatio > MAX_ZOOM_RATIO) {
            zoomRatio = MAX_ZOOM_RATIO;
        }

        if (getView() != null) {
            getView().updateZoomCameraView(zoomRatio);
        }
    }

    private void resetZoomInfo() {
        // end() jumps the animator to its final value 0 and calls its update listener, so the
        // camera zoom also lands at 0.
        if (mZoomAnimator != null && mZoomAnimator.isRunning()) {
            mZoomAnimator.end();
        }
        // A zero maximum makes the next pinch-out read the camera's range again.
        mMaxZoomLevel = 0;
        mCurZoomLevel = 0;
        mZoomDelta = 0;
        updateZoomCamView(1);

    }

    /**********************************************************************************************************************************************/


    private boolean isOpenFaceDetect() {
        return mIsOpenFaceDetect;
    }


    /**
     * 释放Recorder资源
     *
     * @param recorder
     */
    private synchronized void releaseRecorder(MultiRecorder recorder) {
        // Synchronized because background tasks in onActivityPause and onResume and main-thread
        // code in addCallBack all call it. It also clears the preview display and the camera data
        // callback; startPreview and startScan set them again.
        if (recorder != null) {
            recorder.setOnCameraSetListener(null);
            recorder.setOnErrorListener(null);
            recorder.setOnPreparedListener(null);
            recorder.setOnFPSChangeListener(null);
            recorder.setOnRecordFinishedListener(null);
            recorder.setOnRecordStoppedListener(null);
            recorder.setPreviewDisplay(null);
            recorder.setCameraDataCallback(null);
        }
    }

    private void addCallBack() {
        // Strips every listener set before, so this must run before startScan installs the frame
        // callback.
        releaseRecorder(mRecorder);
        if (mRecorder == null) {
            mRecorder = new MultiRecorder();
        }
        mRecorder.setOnFPSChangeListener(new MRecorderActions.OnFpsChangeListener() {
            @Override
            public void onFpsInfoChanged(final String info, final int fps) {

            }
        });

        mRecorder.setOnErrorListener(new MRecorderActions.OnErrorListener() {
            @Override
            public void onError(final MomoRecorder videoRecorder, final int errorType, final int errorCode) {

            }
        });

        mRecorder.setOnTakePhotoListener(new MRecorderActions.OnTakePhotoListener() {
            @Override
            public void onTakePhotoComplete(int flag, Exception ex) {
                // May run off the main thread; the flag is cleared first so a new capture can
                // begin whatever the outcome.
                mIsTakingPhoto = false;
                if (ex == null) {
                    // A success report with no file on disk is turned into a FileNotFoundException
                    // so it is shown as a failure.
                    File file = new File(mPhotoPath);
                    if (!file.exists()) {
                        ex = new FileNotFoundException();
                    }
                }

                if (ex == null) {
                    // The camera side is stored only after a good photo.
                    PreferenceUtil.saveUserPreference("moment_using_front_camera", isFrontCamera());
                }
                final Exception fe = ex;
                WowoMainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fe == null) {
                            // The photo path is broadcast to subscribers before the success toast
                            // is shown.
                            NotifyDispatcher.dispatch(new SnapPictureEvent(mPhotoPath));

                            Toaster.show("拍照成功");
                        } else {
                            Toaster.show("拍照失败");

                        }
                    }
                });
            }
        });
    }

    private void setCameraAndCodecInfo(Size size) {
        // Picks a size the camera supports, near the requested size and the 16:9 ratio; with no
        // match the requested size is used.
        Size s = CameraHelper.seletecMatchSize(
                CameraSizeUtil.getCameraSupportSizeList(), size, 0, 16f / 9f);

        if (s == null) {
            s = size;
        }

        // Bitrate depends on the chosen width: 1280 and up gives 8 * 1024 * 1024 = 8388608, 960
        // and up 7340032, 640 and up 6291456; narrower sizes keep the default.
        if (s.getWidth() >= 1280) {
            mrConfig.setVideoEncodeBitRate(8 * 1024 * 1024);
        } else if (s.getWidth() >= 960) {
            mrConfig.setVideoEncodeBitRate(7 * 1024 * 1024);
        } else if (s.getWidth() >= 640) {
            mrConfig.setVideoEncodeBitRate(6 * 1024 * 1024);
        }

        mrConfig.setTargetVideoSize(s);
    }

    /**
     * 设置录制视频路径
     */
    private void setVideoPath() {
        // With no recorder but a path already set, nothing changes.
        if (mRecorder == null && !TextUtils.isEmpty(mVideoPath)) {
            return;
        }

        // With a recorder and a path, earlier fragments saved under that path are restored for
        // further recording.
        if (!TextUtils.isEmpty(mVideoPath)) {
            mRecorder.setMediaOutPath(mVideoPath);
            mRecorder.restoreFragmentsFromStorage(mVideoPath); //恢复已录制片段
            mRecorder.getVideoFragments();
            return;
        }

        // A fresh path is generated only when none exists; an empty result means no storage.
        mVideoPath = LocalPathUtil.generateVideoPath();
        if (TextUtils.isEmpty(mVideoPath)) {
            Toaster.show("没有找到SD卡，无法录制视频");
        }
    }

    public void setFlashMode(int flashMode) {
        if (mRecorder != null) {
            // The mode is stored only when a recorder exists. Auto mode is applied only if the
            // camera supports it, and every mode needs flash support.
            mNowFlashMode = flashMode;
            if (supportFlash() && (flashMode != 2 || mRecorder.isSupportFlashAutoMode())) {
                mRecorder.setFlashMode(getFlashMode(flashMode));
            }
        }
    }

    private String getFlashMode(int flashMode) {
        // Index 1 gives "on", 2 gives "auto", and 0 or any other value gives "off".
        String mode = "off";
        switch (flashMode) {
            case 1:
                mode = "on";
                break;
            case 2:
                mode = "auto";
                break;
        }
        return mode;
    }

    private String getCfgPath() {  //私有文件夹
        // Returns the directory path with a trailing separator, or null if the directory cannot be
        // opened; callers skip resolution setup when it is null.
        File dir = null;
        try {
            dir = FileUtil.getDir(WowoDir.lanrerix_profileVideo);
        } catch (Exception e) {
            Log4Android.e(e);
        }
        String path = null;
        if (dir != null) {
            path = dir.getAbsolutePath() + File.separator;
        }
        return path;
    }

    /***************************************************滤镜************************************************************************************/
    public List<MMPresetFilter> getFilterList() {
        // Later calls reuse the first non-empty list; an empty result is fetched again on the next
        // call.
        if (mPresentFilterlist.isEmpty()) {
            mPresentFilterlist.addAll(FiltersManager.getInstance().getPresetFilters(AppContext.getContext()));
        }
        return mPresentFilterlist;
    }

    private void initFilters() {
        MultiRecorder recorder = mRecorder;
        // Runs on the preview task thread; if paused in the meantime, nothing is set up.
        if (recorder == null || !mIsResumed) {
            return;
        }
        getFilterList();
        // A new chooser replaces any earlier one at each preview start.
        mFilterChooser = new FilterChooser();
        BasicFilter filter = mFilterChooser.getVideoProcessFilter();
        if (filter != null) {
            recorder.selectFaceDetectFilter(filter);
        }

        if (mNeedBeautyFilter) {
            if (mFilterChooser != null) {
                // The defaults give skin smoothing 0.45 and lighting 0.35; setSkinLevel also turns
                // face detection on.
                setSkinLevel(new float[]{0.45f, 0.35f});
            }

            // Face type 9 with eye and thin scales at 0 keeps face tracking active without
            // reshaping the face.
            recorder.setAwlFaceType(9);
            recorder.setFaceEyeScale(0.00f);
            recorder.setFaceThinScale(0.00f);

        }
    }

    @Override  //美颜
    public void setSkinLevel(float[] value) {
        // value must hold at least two entries: index 0 is skin level and index 1 is lighting.
        // Nothing happens before initFilters has built a chooser.
        if (mFilterChooser != null) {
            mNeedBeautyFilter = true;
            openFaceDetect(true);
            mFilterChooser.setSkinLevel(value[0]);
            mFilterChooser.setSkinLightingScale(value[1]);
        }
    }

    @Override   //大眼瘦脸
    public void setFaceEyeScale(float[] value) {
        // value[0] is the eye scale and value[1] is the thin-face scale; both need a recorder.
        if (mRecorder != null) {
            mNeedBeautyFilter = true;
            openFaceDetect(true);
            mRecorder.setAwlFaceType(9);
            mRecorder.setFaceEyeScale(value[0]);
            mRecorder.setFaceThinScale(value[1]);
        }
    }

    @Override
    public void openFaceDetect(boolean isNeed) {  //是否需要人脸追踪
        if (mRecorder != null) {
            mIsOpenFaceDetect = isNeed;
            mRecorder.setDoFaceDetect(isNeed);
            // Brightness is adjusted every 150 while detection is on, and 0 turns it off.
            mRecorder.setAdjustBrightnessInterval(isNeed ? 150 : 0);
        }
    }

    /*************************************************************************************************************************************/


    /****************************************************扫一扫**********************************************************************************************/
    private void updatePersonIdByFeatureId(int feature_id, List<String> persionIds) {
        // Person ids are forwarded only while the scanner exists, that is in scan mode.
        if (scanManager != null) {
            scanManager.updatePersonIdByFeatureId(feature_id, persionIds);
        }
    }

    @Override
    public void focusOnRect(Rect rect) {
        if (mRecorder != null) {
            mRecorder.focusOnRect(rect, null);
        }
    }
    /**************************************************************************************************************************************************************************/


    @Override
    public void setSignInUpListener(ISignInUp l) {
        // Clears the scan listener so results go only to the sign-in/up listener.
        mOnScanListener = null;
        mRecordToLoginListener = l;
    }

    public void setScanListener(OnScanListener onScanListener) {
        mRecordToLoginListener = null;
        mOnScanListener = onScanListener;
    }

    @Override  //扫一扫
    public void startScan(final boolean needSignUpCall, boolean signUp) {
        // The mode is stored first so prepare and the frame callback can call this again with the
        // same arguments.
        mSignUp = signUp;
        mNeedSignUpCall = needSignUpCall;
        if (signUp) {
            startRegister(needSignUpCall);  //方向注册
        } else {
            if (mRecorder != null) {
                // The old frame callback is removed before a new one is set, so frames never reach
                // both managers at once.
                mRecorder.setCameraDataCallback(null);
            }

            // Scanning is wired only when a recorder exists and needSignUpCall is true; otherwise
            // frames stay unhandled.
            if (mRecorder != null && needSignUpCall) {
                if (registerManager != null) {
                    registerManager.bindRegisterListener(null);   //解绑回调
                    registerManager.reset();
                    registerManager = null;
                }
                if (scanManager == null) {
                    scanManager = new MScanManager();
                }

                // mMRegisterConfig is used without a null check, so getMRConfig must have created
                // it first. Every third frame is analyzed, for up to 3 faces, with no cache
                // matching and no bitmap decoding.
                mMRegisterConfig.skipFrame = 3;   //跳帧识别
                mMRegisterConfig.matchCache = false;
                mMRegisterConfig.maxFace = 3;  //最多识别几张脸
                mMRegisterConfig.isNeedDecodeBitamp = false; //需要本地的照片，可以设置此参数为true
                mMNScanStep = MNRegisterStep.MN_REGISTER_STEP_FRONT;
                scanManager.bindScanListener(new OnScanListener() {
                    @Override
                    public void onScanBitmap(MNImage image) {  //扫码Bitmap

                    }

                    @Override
                    public void onScanner(final MNImage mnImage) {  //扫码回调
                        // Results are posted to the main thread and go to whichever listener is
                        // set; only the scan listener path also triggers the debug face event.
                        WowoMainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mRecordToLoginListener != null) {
                                    mRecordToLoginListener.onScanner(mnImage);
                                }
                                if (mOnScanListener != null) {
                                    changeConfigIfNeedDecodeBitmap(mnImage);
                                    mOnScanListener.onScanner(mnImage);
                                }
                            }
                        });
                    }
                });

                mRecorder.setCameraDataCallback(new ICamera.ICameraDataCallback() {
                    @Override
                    public void onData(byte[] data) {  //原生帧数据回调
                        // Frames are skipped while paused and for 2000 ms after preview start. If
                        // the scanner was released meanwhile, the scan is rebuilt instead of
                        // processing this frame.
                        if (mIsResumed && System.currentTimeMillis() - preViewTime >= 2 * 1000) {
                            if (scanManager == null) {
                                startScan(mNeedSignUpCall, mSignUp);
                                return;
                            }

                            if (mMRegisterConfig != null && mRecorder != null) {
                                // Rotation is copied on every frame because switching cameras
                                // changes it.
                                mMRegisterConfig.restoreDegree = mRecorder.getRestoreDegree();
                                mMRegisterConfig.rotateDegree = mRecorder.getRotateDegree();
                            }
                            scanManager.processVideoFrameBuffer(mMRegisterConfig, data);
                        }
                    }
                });

            }
        }

    }

    private void startRegister(final boolean needSignUpCall) {
        if (mRecorder != null) {
            // Clears any earlier frame callback; with needSignUpCall false this is all that runs,
            // which stops feeding frames.
            mRecorder.setCameraDataCallback(null);
        }
        if (mRecorder != null && needSignUpCall) {
            if (scanManager != null) {
                scanManager.bindScanListener(null);  //解绑回调
                scanManager = null;
            }
            // Registration tracks one face, analyzes every second frame and keeps decoded images.
            mMRegisterConfig.maxFace = 1;  //最多识别几张脸
            mMRegisterConfig.skipFrame = 2;   //跳帧识别
            mMRegisterConfig.isNeedDecodeBitamp = true; //true 需要识别图片原数据

            // Target box is a centered square two thirds of the screen wide. With 1080x1920, m =
            // 360 and the box is [180, 600, 900, 1320], 720 on each side.
            int mrect = (UIUtils.getScreenWidth() / 3);
            float[] mRect = {UIUtils.getScreenWidth() / 6, UIUtils.getScreenHeight() / 2 - mrect,
                    UIUtils.getScreenWidth() - UIUtils.getScreenWidth() / 6, UIUtils.getScreenHeight() / 2 + mrect};
            mMRegisterConfig.rightRect = mRect;

            if (registerManager == null) {
                registerManager = new MRegisterManager();
            }
            // Resets progress and saved images so each registration starts at the front step.
            registerManager.reset();
            registerManager.clearRegisterImages();
            mMNScanStep = MNRegisterStep.MN_REGISTER_STEP_FRONT;
            registerManager.bindRegisterListener(new OnRegisterListener() {
                @Override
                public void onErrorFactRect(final int errorX, final int errorY) {
                    WowoMainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecordToLoginListener != null) {
                                mRecordToLoginListener.onErrorFactRect(errorX, errorY);
                                Log4Android.e("zhaoxiang", "--------var1" + errorX + "-----" + errorY);
                            }
                        }
                    });


                }

                @Override
                public void onNoFace() {  //检测不到人脸
                    WowoMainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecordToLoginListener != null) {
                                mRecordToLoginListener.onNoFace();
                            }
                        }
                    });

                }

                @Override
                public void onNoFrontFace() {  //找不到正面脸

                }

                @Override
                public void onNoUnFrontFace() {

                }

                @Override
                public void onRect(float[] faceRect, float[] targetRect) {

                }

                @Override
                public void onStepFrontStart() {
                    WowoMainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecordToLoginListener != null) {
                                mRecordToLoginListener.onStepFrontStart();
                            }
                        }
                    });

                }

                @Override
                public void onStepFrontEnd(MNImage image) {
                    // 正脸结束
                    mMNScanStep = MNRegisterStep.MN_REGISTER_STEP_UNFRONT;
                }

                @Override
                public void onStepSideStart() {
                    // 掉头
                }

                @Override
                public void onStepLeftEnd(final MNImage image) {
                    WowoMainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecordToLoginListener != null) {
                                mRecordToLoginListener.onStepLeftEnd(image);
                            }
                        }
                    });
                }

                @Override
                public void onStepRightEnd(final MNImage image) {
                    WowoMainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecordToLoginListener != null) {
                                mRecordToLoginListener.onStepRightEnd(image);
                            }
                        }
                    });
                }

                @Override
                public void onStepTopEnd(final MNImage image) {
                    WowoMainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecordToLoginListener != null) {
                                mRecordToLoginListener.onStepTopEnd(image);
                            }
                        }
                    });
                }

                @Override
                public void onStepBottomEnd(final MNImage image) {  //方向注册结束
                    WowoMainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecordToLoginListener != null) {
                                mRecordToLoginListener.onStepBottomEnd(image);
                            }
                        }
                    });
                }

                @Override
                public void onFinish(final HashMap<Integer, MNImage> images) {
                    // Calling startRegister(false) only removes the frame callback, so no more
                    // frames reach the register manager once all angles are captured.
                    startRegister(false);   //再调一次
                    WowoMainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecordToLoginListener != null) {
                                mRecordToLoginListener.onFinish(images);
                            }
                        }
                    });
                }
            });

            mRecorder.setCameraDataCallback(new ICamera.ICameraDataCallback() {
                @Override
                public void onData(byte[] data) {
                    // Same 2000 ms warm-up as scanning, but a missing manager just drops the frame
                    // instead of restarting registration.
                    if (mIsResumed && System.currentTimeMillis() - preViewTime >= 2 * 1000) {
                        if (registerManager == null) {
                            return;
                        }

                        if (mMRegisterConfig != null && mRecorder != null) {
                            mMRegisterConfig.restoreDegree = mRecorder.getRestoreDegree();
                            mMRegisterConfig.rotateDegree = mRecorder.getRotateDegree();
                        }
                        // The current step is passed with every frame; onStepFrontEnd changes it
                        // from FRONT to UNFRONT.
                        registerManager.processRegisterVideoFrameBuffer(mMRegisterConfig, data, mMNScanStep);


                    }
                }
            });
        }
    }


    private void changeConfigIfNeedDecodeBitmap(MNImage mnImage) {
        // Only in debug mode, and only when the image carries a bitmap, is a ChangeFaceEvent
        // broadcast.
        if (AppContext.debugMode) {
            if (mnImage == null || mMRegisterConfig == null || mnImage.bitmap == null) {
                return;
            }
            NotifyDispatcher.dispatch(new ChangeFaceEvent(mnImage));
        }

    }


    @Override   //更新视频旋转角度
    public void updateAngle(int angle) {
        // Ignored until getMRConfig has built the config.
        if (mrConfig != null) {
            mrConfig.setVideoRotation(angle);
        }
    }


    //版本更新提示
    private void processUpdateEvent(UpdateEvent event) {
        // Events without an Android section or version code are ignored.
        if (null == event || event.android == null || TextUtils.isEmpty(event.android.versionCode)) {
            return;
        }

        final AndroidBean androidBean = event.android;
        //判断是否需要更新
        if (WowoKit.getOutVersionCode() < Integer.parseInt(androidBean.versionCode)) {
            MAlertDialog dialog = MAlertDialog.makeConfirm(mActivity,
                    "发现新版本，是否下载更新？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // The confirm button opens the download link with ACTION_VIEW, so a
                            // handler such as a browser decides what to do with it.
                            Uri uri = Uri.parse(androidBean.link);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            BaseActivity activity = mActivity;
                            if (!(activity instanceof Context)) {
                                activity.startActivity(intent);
                            } else {
                                VdsAgent.startActivity(activity, intent);
                            }
                        }
                    });

            mActivity.showDialog(dialog);
        }
    }
}
