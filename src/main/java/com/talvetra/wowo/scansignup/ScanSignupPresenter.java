/*
 * Runs a mirrored camera preview on a SurfaceView and feeds its frames to one of two face
 * pipelines: a multi-face scan through MScanManager, or a staged registration through
 * MRegisterManager. Whichever pipeline setScanState picks replaces the renderer's single
 * frame-processor callback, and results are posted through PostHandler to the ScanCallback. The
 * surface callbacks record readiness, openCamera builds the renderer and replays the last scan
 * state, and startCamera prepares the preview and sticker chain on a worker. scanConfig is one
 * shared object that UI-side calls and frame callbacks both rewrite, and the started flag gates
 * all frame work.
 */
package com.talvetra.wowo.scansignup;

import android.app.Activity;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.dorviria.mcamera.mask.FaceDetectSingleLineGroup;
import com.dorviria.mcamera.mask.Mask;
import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.mcamera.mask.StickerAdjustFilter;
import com.dorviria.mcamera.mask.StickerBlendFilter;
import com.dorviria.mcamera.mask.TriggerTip;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNRegisterStep;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MRegisterManager;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnRegisterListener;
import com.dorviria.scan.listener.OnScanListener;
import com.momocv.videoprocessor.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeautyFilterManager;
import unnamed.CameraConfig;
import unnamed.CameraController;
import unnamed.FilterItem;
import unnamed.FilterManager;
import unnamed.FilterRenderer;
import unnamed.AppUtils;
import unnamed.LogUtil;
import unnamed.LocalImageScanTask;
import unnamed.MainThreadExecutor;
import unnamed.MaskLoader;
import unnamed.PostHandler;
import unnamed.RecordCallbacks;
import unnamed.ScanSignUpListener;
import com.core.glcore.config.Size;
import unnamed.VideoProcessState;
import unnamed.WowoService;

public class ScanSignupPresenter extends BasePresenter2<ScanSignupView> implements ScanSignUpListener, SurfaceHolder.Callback, ScanController {

    /**
     * Multi-face scan engine, created lazily by setScanState or startScan and dropped by
     * releaseResources.
     */
    private MScanManager scanManager;

    /**
     * True once startCamera has queued its worker task, which stops a second queue until
     * pauseCamera or stopCamera clears it.
     */
    private boolean startPending;
    /**
     * Camera and render pipeline; null whenever the camera is released, and most methods quietly
     * do nothing in that state.
     */
    private FilterRenderer cameraManager;

    /**
     * Gates both frame processors (they return an empty state while false) and startCamera.
     */
    private boolean started;

    /**
     * Step passed to the register engine with each frame; reset to FRONT by setScanState and
     * advanced to UNFRONT by onStepFrontEnd on the engine's callback thread.
     */
    private MNRegisterStep registerStep = MNRegisterStep.MN_REGISTER_STEP_FRONT;

    private CameraConfig cameraConfig;
    private boolean surfaceReady;
    private Activity activity;

    /**
     * Shared by both frame processors to skip alternate frames and never reset, so its parity
     * carries over when the pipeline is switched.
     */
    private int frameCounter;

    /**
     * Created by configureCamera during the first getCameraConfig, which openCamera calls before
     * setScanState; the scan branch of setScanState relies on that order because it dereferences
     * this without a null check.
     */
    private MRegisterScanConfig scanConfig;
    private MRegisterManager registerManager;
    private SurfaceHolder surfaceHolder;
    /**
     * The last arguments to setScanState, stored so openCamera can reinstall the same pipeline on
     * a new renderer.
     */
    private boolean scanEnabled;
    private boolean registerMode;
    /**
     * Set by surfaceCreated so that only the first surfaceChanged after it starts the preview.
     */
    private boolean previewPending;
    /**
     * Receiver of forwarded results; each posted runnable reads it when it runs, so clearing it
     * drops results already queued.
     */
    private ScanCallback scanListener;

    private List<FilterItem> stickerList = new ArrayList<>();

    private BeautyFilterManager stickerRenderer;
    private StickerAdjustFilter stickerFilter;
    /**
     * Default eye and thin reshaping values, used wherever a mask supplies a negative value; the
     * two below are the default skin level and lighting scale.
     */
    private float defaultEyeScale = 0.0f;
    private float defaultThinScale = 0.0f;
    private float defaultScaleX = 0.6f;
    private float defaultScaleY = 0.15f;
    private float stickerScale;
    private boolean faceAdjusted = false;
    /**
     * When true, setupStickerFilter applies the default skin and lighting values and resets the
     * camera's face reshaping.
     */
    private boolean autoAdjust = true;
    /**
     * Written into scanConfig.euler on every processed frame of the scan pipeline; registerEuler
     * is the register pipeline's counterpart.
     */
    private float[] scanEuler = {
            20, 15, 10
    };
    private float[] registerEuler = {
            40, 45, 50
    };

    public ScanSignupPresenter(PresenterHost host, Activity activity, SurfaceView surfaceView) {
        super(host);
        this.activity = activity;
        // Registering here makes the surface lifecycle methods below the only writers of
        // surfaceReady and surfaceHolder.
        surfaceView.getHolder().addCallback(this);
    }

    public void resetEffects() {
        if (stickerFilter != null && stickerRenderer != null) {
            // Captures the current skin level so MaskLoader.reset restores the sticker chain with
            // it rather than a fixed value.
            stickerScale = stickerRenderer.getSkinLevel();
            MaskLoader.reset(stickerFilter, stickerRenderer, stickerScale);
            currentMask = null;
        }

        if (cameraManager != null) {
            cameraManager.setFaceMode(9);
            cameraManager.setEyeScale(defaultEyeScale);
            cameraManager.setThinScale(defaultThinScale);
        }
        // With the defaults (defaultScaleX 0.6 > 0) needsFaceAdjust is true, so effects stay
        // enabled with a 150 fade after a reset.
        setCameraEnabled(needsFaceAdjust());
        faceAdjusted = false;
    }


    @Override
    public void setScanCallback(ScanCallback callback) {
        scanListener = callback;
        // saveFeatures follows whether anyone listens for results; with no callback, startScan
        // reinstalls the scan processor, replacing a register processor if one is active.
        if (null != scanConfig) {
            scanConfig.saveFeatures = callback != null;
        }
        if (null == callback) {
            startScan();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        previewPending = true;
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        if (cameraManager == null) return;

        // The preview size is pushed on every change, but the preview itself starts only once per
        // surface creation and only while started is true.
        cameraManager.setPreviewSize(width, height);
        if (previewPending && started) {
            previewPending = false;
            startCamera();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // startCamera's worker checks surfaceReady again, so a surface destroyed after queuing
        // stops the setup before it touches the holder.
        surfaceHolder = null;
    }

    @Override
    public boolean openCamera() {
        // Detaches every callback of an existing renderer before it is reused, so no stale frame
        // processor or preview display remains bound.
        clearCameraCallbacks(cameraManager);
        if (cameraManager == null) {
            cameraManager = new FilterRenderer();
        }
        LocalImageScanTask.setScanRunning(false);
        LocalImageScanTask.isScannerBound = false;
        cameraManager.setPreviewDisplay(surfaceHolder);

        cameraConfig = getCameraConfig();
        cameraManager.setCameraId(0);
        cameraManager.setMirrored(true);

        // Replaying the stored scan state after start installs a frame processor; without it the
        // renderer would run with no pipeline attached.
        final boolean started = cameraManager.start(activity, cameraConfig);
        setScanState(scanEnabled, registerMode);
        return started;
    }

    @Override
    public void pauseCamera() {
        if (cameraManager != null) {
            // The renderer is released and dropped, but started stays true so that after
            // openCamera builds a new one, surfaceChanged or startCamera can restart the preview.
            cameraManager.release();
            startPending = false;
            clearCameraCallbacks(cameraManager);
            cameraManager = null;
        }
        started = true;
    }

    @Override
    public void stopCamera() {
        super.onPause();
        // Clearing started first makes any frame callback still in flight return an empty state.
        started = false;
        startPending = false;
        if (cameraManager == null) {
            return;
        }

        cameraManager.release();
        clearCameraCallbacks(cameraManager);
        cameraManager = null;
        super.onPause();
    }

    public CameraConfig getCameraConfig() {
        // Later calls return the cached config with camera id 1, the value of CAMERA_FACING_FRONT,
        // so its earlier settings are kept.
        if (cameraConfig != null) {
            cameraConfig.setCameraId(1);
            return cameraConfig;
        }

        cameraConfig = CameraConfig.create();
        cameraConfig.setFrameRate(30);
        cameraConfig.setPreviewSize(new Size(720, 1280));
        cameraConfig.setPictureSize(new Size(720, 1280));

        cameraConfig.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        cameraConfig.setAutoFocus(false);
        cameraConfig.setRotation(Surface.ROTATION_90);
        cameraConfig.setVideoSize(new Size(1280, 720));
        // Sets the shared scanConfig to 1280x720 for the front camera, matching the video size
        // above; the preview stays 720x1280.
        configureCamera(true, 1280, 720);
        return cameraConfig;
    }

    @Override
    public void setScanState(boolean enabled, boolean registerMode) {
        // Both flags are stored before the early returns so that openCamera can replay a request
        // that was ignored while no renderer existed.
        this.registerMode = registerMode;
        this.scanEnabled = enabled;
        if (registerMode) {
            startRegisterScan(enabled);
        } else {
            if (cameraManager == null || !enabled) return;
            // Unbinding and resetting the register engine stops it from sending step callbacks
            // into the scan session.
            if (registerManager != null) {
                registerManager.bindRegisterListener(null);
                registerManager.reset();
            }
            scanConfig.maxFace = 3;
            scanConfig.matchCache = false;
            scanConfig.saveFeatures = true;
            scanConfig.isNeedDecodeBitamp = false;
            registerStep = MNRegisterStep.MN_REGISTER_STEP_FRONT;
            if (scanManager == null) {
                scanManager = new MScanManager();
            }
            scanManager.bindScanListener(new OnScanListener() {
                @Override
                public void onScanner(MNImage image) {
                    // Only the first face of a frame is checked, and a result is forwarded only
                    // when its features_quality_ equals 1.
                    if (image == null || ValueUtils.isEmpty(image.faces)) return;
                    if (image.faces.get(0).features_quality_ == 1) {
                        if (cameraManager == null) return;
                        // saveFeatures stays off after the first good frame until setScanState or
                        // setScanCallback sets it again.
                        scanConfig.saveFeatures = false;
                        PostHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (scanListener == null) return;
                                scanListener.onScanner(image);
                            }
                        });
                    }
                }

                @Override
                public void onScanBitmap(MNImage image) {
                }
            });
            // startScan installs the frame processor that feeds this listener; binding the
            // listener alone does not route any frames.
            startScan();
        }
    }

    private void startRegisterScan(boolean enabled) {
        if (cameraManager == null || !enabled) return;

        if (scanManager != null) {
            // Unbinding the scan listener means only register callbacks reach the ScanCallback
            // while this pipeline runs.
            scanManager.bindScanListener(null);
        }

        scanConfig.maxFace = 1;
        scanConfig.saveFeatures = true;
        scanConfig.isNeedDecodeBitamp = true;
        // Central region inset by a sixth of the screen on each side; on a 1080x1920 screen it is
        // [180, 320, 900, 1600].
        scanConfig.rightRect = new float[]{DisplayUtils.getScreenWidth() / 6, DisplayUtils.getScreenHeight() / 6, DisplayUtils.getScreenWidth() - DisplayUtils.getScreenWidth() / 6, (DisplayUtils.getScreenHeight() / 6) * 5};
        if (registerManager == null) {
            registerManager = new MRegisterManager();
        }
        // The engine is reset and its collected images cleared, so every registration restarts
        // from the front step with nothing carried over.
        registerManager.reset();
        registerManager.clearRegisterImages();
        registerStep = MNRegisterStep.MN_REGISTER_STEP_FRONT;


        registerManager.bindRegisterListener(new OnRegisterListener() {
            @Override
            public void onErrorFactRect(int rectResult, int quality) {
                LogUtil.logErrorWithTag("zhaoxiang", "onErrorFactRect" + rectResult + "----quality" + quality);
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onErrorFactRect(rectResult, quality);
                    }
                });
            }

            @Override
            public void onNoFace() {
                LogUtil.logErrorWithTag("zhaoxiang", "");
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onNoFace();
                    }
                });
            }

            @Override
            public void onNoFrontFace() {
                LogUtil.logErrorWithTag("zhaoxiang", "onNoFrontFace");
            }

            @Override
            public void onNoUnFrontFace() {
                LogUtil.logErrorWithTag("zhaoxiang", "onNoUnFrontFace");
            }

            @Override
            public void onRect(final float[] fs, final float[] fs1) {
                LogUtil.logErrorWithTag("zhaoxiang", "onRect");
                // Rectangles are forwarded only when AppUtils.debugMode is set; otherwise they are
                // only logged.
                if (!AppUtils.debugMode) return;
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onRect(fs, fs1);
                    }
                });
            }

            @Override
            public void onStepFrontStart() {
                LogUtil.logErrorWithTag("zhaoxiang", "onStepFrontStart");
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onStepFrontStart();
                    }
                });
            }

            @Override
            public void onStepFrontEnd(final List<MNImage> list) {
                LogUtil.logErrorWithTag("zhaoxiang", "onStepFrontEnd");
                // The step advances on the engine's callback thread before posting, so the next
                // processed frame already uses UNFRONT.
                registerStep = MNRegisterStep.MN_REGISTER_STEP_UNFRONT;
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onStepFrontEnd(list);
                    }
                });
            }

            @Override
            public void onStepSideStart() {
                LogUtil.logErrorWithTag("zhaoxiang", "onStepSideStart");
            }

            @Override
            public void onStepLeftEnd(final MNImage mnImage) {
                LogUtil.logErrorWithTag("zhaoxiang", "onStepLeftEnd");
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onStepLeftEnd(mnImage);
                    }
                });
            }

            @Override
            public void onStepRightEnd(final MNImage mnImage) {
                LogUtil.logErrorWithTag("zhaoxiang", "onStepRightEnd");
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onStepRightEnd(mnImage);
                    }
                });
            }

            @Override
            public void onStepTopEnd(final MNImage mnImage) {
                LogUtil.logErrorWithTag("zhaoxiang", "onStepTopEnd");
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onStepTopEnd(mnImage);
                    }
                });
            }

            @Override
            public void onStepBottomEnd(final MNImage mnImage) {
                LogUtil.logErrorWithTag("zhaoxiang", "onStepBottomEnd");
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onStepBottomEnd(mnImage);
                    }
                });
            }

            @Override
            public void onFinish(final List<MNImage> list) {
                LogUtil.logErrorWithTag("zhaoxiang", "onFinish");
                if (null != registerManager) {
                    // Turns feature saving off once registration finishes, so later frames do not
                    // keep saving features.
                    scanConfig.saveFeatures = false;
                }
                PostHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener == null) return;
                        scanListener.onFinish(list);
                    }
                });
            }
        });
        cameraManager.setFrameProcessorCallback(new RecordCallbacks.FrameProcessorCallback() {

            @Override
            public VideoProcessState processFrame(byte[] data, long ts) {
                final VideoProcessState state = new VideoProcessState();
                if (!started) {
                    return state;
                }
                // The register processor exits early without a register engine, which
                // releaseResources may have cleared.
                if (null == registerManager) return state;
                frameCounter++;
                // Only even counter values are processed: a counter going 1, 2, 3, 4 handles
                // frames 2 and 4, halving the register load on every device.
                if (frameCounter % 2 != 0) return state;
                if (scanConfig != null && null != cameraManager) {
                    // Orientation is read from the renderer on every processed frame, so a
                    // rotation change applies from the next frame on.
                    scanConfig.restoreDegree = cameraManager.getRestoreDegree();
                    scanConfig.rotateDegree = cameraManager.getRotateDegree();
                    scanConfig.isFrontCamera = true;
                    scanConfig.euler = registerEuler;
                    scanConfig.resetFeatureId = -1;
                }
                final VideoInfo info = registerManager.processRegisterVideoFrameBuffer(scanConfig, data, registerStep);
                state.setVideoInfo(info);
                return state;
            }

            @Override
            public void onFrameTime(long pts, long renderTimeMs) {
            }
        });
    }

    private void startScan() {
        if (cameraManager == null) {
            return;
        }

        if (scanManager == null) {
            scanManager = new MScanManager();
        }

        // Replaces any frame processor already set, including the register one, so calling this
        // ends a running registration.
        cameraManager.setFrameProcessorCallback(new RecordCallbacks.FrameProcessorCallback() {
            @Override
            public VideoProcessState processFrame(byte[] data, long ts) {
                final VideoProcessState state = new VideoProcessState();
                if (!started) {
                    return state;
                }
                // Other devices process each frame, and only here does the scan pipeline advance
                // frameCounter.
                if (WowoUtils.isLowEndDevice()) {
                    // skip every other frame on low-end devices
                    frameCounter++;
                    if (frameCounter % 2 != 0) return state;
                }
                if (scanConfig != null && null != cameraManager) {
                    scanConfig.restoreDegree = cameraManager.getRestoreDegree();
                    scanConfig.rotateDegree = cameraManager.getRotateDegree();
                    // Bitmap decoding is forced off on every scan frame, overriding the true value
                    // that startRegisterScan leaves behind.
                    scanConfig.isNeedDecodeBitamp = false;
                    scanConfig.isFrontCamera = true;
                    scanConfig.euler = scanEuler;
                    scanConfig.resetFeatureId = -1;
                }

                final VideoInfo info;
                if (null == scanManager) return state;
                info = scanManager.processVideoFrameBuffer(scanConfig, data);
                if (null != info) {
                    state.setVideoInfo(info);
                }
                return state;
            }

            @Override
            public void onFrameTime(long pts, long renderTimeMs) {
            }
        });
    }

    private MaskModel currentMask;
    private StickerStateHandler stickerListener = new StickerStateHandler();

    @Override
    public void applyMask(MaskModel mask, boolean reset) {
        if (reset) {
            resetEffects();
        }
        if (mask == null) {
            return;
        }
        setCameraEnabled(true);

        float eyeScale = 0.4f;

        // The returned array holds, in order, face type, eye scale, thin scale, skin level,
        // lighting scale, expression switch and eye-classify switch; negative values mean "use the
        // default". Model type 6 passes 6 and false, any other type passes 0 and true.
        final float[] noClassify = MaskLoader.apply(mask, stickerFilter, stickerRenderer,
                        eyeScale,
                        mask.getModelType() == 6 ? 6 : 0,
                        mask.getModelType() != 6);
        if (stickerRenderer != null) {
            stickerScale = stickerRenderer.getSkinLevel();
        }
        // Resetting the last state makes StickerStateHandler act on the next sticker state even if
        // it equals the previous one.
        stickerListener.lastStickerState = -1;

        if (scanConfig != null) {
            scanConfig.faceExpressionSwitch = noClassify[5] > 0;
            scanConfig.eyeClassicSwitch = noClassify[6] > 0;
        }
        // 当前是大头贴而且没有捏脸形变的话 才需要去调用
        if (cameraManager != null && isWrapMask(mask) && !hasDistortion(mask)) {
            eyeScale = noClassify[1];
            final float thinScale = noClassify[2];
            // For example noClassify[1] = -1 and [2] = 0.3 sets faceAdjusted, then scanConfig gets
            // eye 0 (the default) and thin 0.3.
            if (eyeScale >= 0 || thinScale >= 0) {
                faceAdjusted = true;
            }
            if (scanConfig != null) {
                scanConfig.skinSwitch = true;
                scanConfig.beautySwitch = true;
                scanConfig.awlFaceType = (int) noClassify[0];
                scanConfig.faceEyeScale = eyeScale >= 0 ? eyeScale : defaultEyeScale;
                scanConfig.faceThinScale = thinScale >= 0 ? thinScale : defaultThinScale;
            }
        }
        if (stickerRenderer != null) {
            final float v3 = noClassify[3];
            final float v4 = noClassify[4];
            // A negative value falls back to the default, so -1 for skin gives 0.6 and -1 for
            // lighting gives 0.15.
            if (v3 >= 0) {
                stickerRenderer.setSkinLevel(v3);
            } else {
                stickerRenderer.setSkinLevel(defaultScaleX);
            }
            if (v4 >= 0) {
                stickerRenderer.setLightingScale(v4);
            } else {
                stickerRenderer.setLightingScale(defaultScaleY);
            }
        }
        currentMask = mask;
        showTriggerTip();
    }

    private void showTriggerTip() {
        if (currentMask == null) return;
        final TriggerTip tip = currentMask.getTriggerTip();
        if (tip == null) return;
        final String content = tip.getContent();

        if (!TextUtils.isEmpty(content)) {
            if (getView() != null) {
                getView().showTip(View.VISIBLE, content);
            }
            // The presenter's hashCode tags the hide task, so a newer tip cancels an older pending
            // hide and keeps its own full 2000 delay.
            MainThreadExecutor.INSTANCE.removeByTag(hashCode());
            MainThreadExecutor.INSTANCE.postDelayed(hashCode(), new Runnable() {
                @Override
                public void run() {
                    clearTriggerTip();
                }
            }, 2000L);
        } else {
            // An empty tip text hides the tip at once and cancels any hide still pending.
            clearTriggerTip();
        }
    }

    private void clearTriggerTip() {
        MainThreadExecutor.INSTANCE.removeByTag(hashCode());
        if (getView() != null) {
            getView().showTip(View.GONE, "");
        }
    }

    private void configureCamera(final boolean front, int width, int height) {
        if (scanConfig == null) {
            scanConfig = MRegisterScanConfig.obtain();
        }
        scanConfig.width = width;
        scanConfig.height = height;
        scanConfig.isFrontCamera = front;
        scanConfig.mobileLevel = 2;
        scanConfig.debug = (ObjectBoxUtils.getScanDebugSetting() == 2);
    }

    @Override
    public void startCamera() {
        // Both flags are checked here and again inside the worker, since the surface or camera can
        // go away before the task runs.
        if (!started || !surfaceReady) {
            return;
        }
        if (startPending) {
            return;
        }

        // Preparing and starting the preview runs off the calling thread, and setupStickerFilter
        // therefore runs on that worker as well.
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                if (!started || !surfaceReady) {
                    return;
                }
                try {
                    cameraManager.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    cameraManager.prepare();
                    cameraManager.setPreviewDisplay(surfaceHolder);
                    cameraManager.startPreview();
                    setupStickerFilter();
                    cameraManager.setEnabled(true);
                    // A sign-up scan started meanwhile keeps its register processor.
                    if (!registerMode) {
                        startScan();
                    }
                } catch (Throwable t) {
                    // Any failure, such as a renderer dropped by pauseCamera meanwhile, is only
                    // logged; startPending stays true until pauseCamera or stopCamera clears it.
                    LogUtil.logThrowableWithTag("Moment", t);
                }
            }
        });
        startPending = true;
    }

    /**
     * The casts pick the typed overload for each null; clearing all of these means the released
     * renderer no longer calls back into this presenter.
     */
    private synchronized void clearCameraCallbacks(FilterRenderer cameraManager) {
        if (cameraManager == null) {
            return;
        }

        cameraManager.setCameraListener((CameraController.CameraListener) null);
        cameraManager.setErrorListener((RecordCallbacks.ErrorListener) null);
        cameraManager.setStateCallback((RecordCallbacks.StateCallback) null);
        cameraManager.setInfoListener((RecordCallbacks.InfoListener) null);
        cameraManager.setProgressListener((RecordCallbacks.ProgressListener) null);
        cameraManager.setFinishCallback((RecordCallbacks.FinishCallback) null);
        cameraManager.setPreviewDisplay((SurfaceHolder) null);
        cameraManager.setFrameProcessorCallback(null);
    }

    @Override
    public void releaseResources() {
        // Listeners are unbound before each release so no callback arrives afterwards; the nulled
        // fields make setScanState create fresh engines.
        if (null != stickerRenderer) {
            stickerRenderer.detachRenderer();
            stickerRenderer = null;
        }

        if (scanManager != null) {
            scanManager.bindScanListener(null);
            scanManager.release();
            scanManager = null;
        }

        if (registerManager != null) {
            registerManager.bindRegisterListener(null);
            registerManager.release();
            registerManager = null;
        }
    }

    @Override
    public void onStart() {
        activity = null;
        super.onStart();
    }


    /**
     * Applies face reshaping through scanConfig on sticker state changes for masks that applyMask
     * leaves alone: masks without a wrap type, or wrap masks with a distortion.
     */
    private class StickerStateHandler implements StickerBlendFilter.StickerStateChangeListener {
        int lastStickerState = -1;

        @Override
        public void stickerStateChanged(int stickerId, int state) {
            if (lastStickerState == state) return;
            if (currentMask == null) return;
            if (isWrapMask(currentMask) && !hasDistortion(currentMask)) {
                return;
            }
            // 这里需要保持一个记录 防止多次缓存同一个状态
            int faceType = 9;
            float thin = defaultThinScale;
            float eye = defaultEyeScale;

            // State 0 on a wrap mask uses the mask's own wrap type and scales; any other state
            // restores face type 9 with the default scales.
            if (state == 0 && currentMask != null && isWrapMask(currentMask)) {
                faceType = currentMask.getWrapType();
                thin = currentMask.getFaceScale();
                eye = currentMask.getFaceFacialFeatureScale();
            }

            if (scanConfig != null) {
                scanConfig.beautySwitch = true;
                scanConfig.skinSwitch = true;
                scanConfig.awlFaceType = faceType;
                scanConfig.faceThinScale = thin;
                scanConfig.faceEyeScale = eye;
            }

            lastStickerState = state;
        }

        @Override
        public void faceDetected(boolean detected) {
        }

        @Override
        public void playStateChanged(int state, boolean success) {

        }

        @Override
        public void stickerGestureTypeChanged(String gestureType, boolean detected) {

        }
    }

    private void setupStickerFilter() {
        // Runs on startCamera's worker; stickerFilter is scaled to the configured preview size,
        // 720x1280 with the defaults.
        if (cameraManager == null || !started) return;
        loadStickerList();

        stickerFilter = new StickerAdjustFilter(WowoUtils.getAppContext());
        stickerFilter.setIsUseStickerOptimization(true);
        stickerFilter.setScaleWidth(cameraConfig.getPreviewSize().getWidth());
        stickerFilter.setScaleHeight(cameraConfig.getPreviewSize().getHeight());

        // 在贴纸信息状态改变时的回调监听当前观测者的切换状态 这里用作大头贴画面捏脸的处理
        stickerFilter.setStickerStateChangeListener(stickerListener);
        if (cameraConfig != null) {
            stickerFilter.setDefaultCameraDirection(cameraManager.getCameraFacing());
        }
        // On low-end devices the second flag is false, giving a lighter beauty filter chain.
        stickerRenderer = new BeautyFilterManager(true, !WowoUtils.isLowEndDevice(), stickerFilter);
        FaceDetectSingleLineGroup group = stickerRenderer.getFilterGroup();
        if (null != group) {
            // Handing the filter group to the renderer connects the sticker and beauty chain to
            // the camera frames.
            cameraManager.setFaceGroup(group);
        }
        if (!autoAdjust) {
            return;
        }
        if (stickerRenderer != null) {
            applyFilterParams(new float[]{defaultScaleX, defaultScaleY});
        }
        // 相机恢复为原状
        cameraManager.setFaceMode(9);
        cameraManager.setEyeScale(0);
        cameraManager.setThinScale(0);
    }

    private boolean isWrapMask(MaskModel mask) {
        return mask.getWrapType() > 0;
    }

    private boolean hasDistortion(MaskModel mask) {
        // Only the first distortion entry is checked, and it counts as a distortion when its
        // trigger type is positive.
        final List<Mask> masks = mask.getDistortionList();
        if (masks == null || masks.isEmpty()) {
            return false;
        }

        final Mask msk = masks.get(0);
        if (msk == null) return false;
        final int triggerType = msk.getTriggerType();
        return triggerType > 0;
    }

    private List<FilterItem> loadStickerList() {
        // The list is filled only while empty, so an empty result from FilterManager is fetched
        // again on the next call.
        if (stickerList.isEmpty()) {
            stickerList.addAll(FilterManager.getInstance().getFilters(AppUtils.getAppContext()));
        }
        return stickerList;
    }

    private boolean needsFaceAdjust() {
        // True with the field defaults, since defaultScaleX is 0.6.
        return defaultScaleX > 0 || defaultEyeScale > 0;
    }

    /**
     * 美肤
     */
    public void applyFilterParams(float[] params) {
        // params needs at least two entries: index 0 is the skin level, index 1 the lighting
        // scale; does nothing before setupStickerFilter has built the renderer.
        if (stickerRenderer != null) {
            setCameraEnabled(true);
            stickerRenderer.setSkinLevel(params[0]);
            stickerRenderer.setLightingScale(params[1]);
        }
    }

    /**
     * 捏脸
     */
    public void applyCameraParams(float[] params) {
        // params[0] is the eye scale and params[1] the thin scale, applied with face mode 9, the
        // same mode resetEffects restores.
        if (cameraManager == null) {
            return;
        }
        setCameraEnabled(true);
        cameraManager.setFaceMode(9);
        cameraManager.setEyeScale(params[0]);
        cameraManager.setThinScale(params[1]);
    }

    public void setCameraEnabled(boolean enabled) {
        if (cameraManager == null) {
            return;
        }
        cameraManager.setEnabled(enabled);
        // Enabling uses a fade of 150 and disabling switches off with no fade.
        cameraManager.setFadeDuration(enabled ? 150 : 0);
    }
}
