package com.talvetra.wowo.scansignup;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.core.glcore.config.Size;
import com.dorviria.mcamera.mask.FaceDetectSingleLineGroup;
import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.mcamera.mask.StickerAdjustFilter;
import com.dorviria.mcamera.mask.TriggerTip;
import com.talvetra.framework.WowoUtils;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.BasePresenter2;

import unnamed.BeautyFilterManager;
import unnamed.CameraConfig;
import unnamed.FilterRenderer;
import unnamed.LogUtil;
import unnamed.MaskLoader;
import unnamed.WowoService;

/**
 * The front camera preview of a screen that tries masks on the user's face (the personalisation
 * screen): open, start, pause and stop the camera with the screen, and put a mask on the face.
 */
public class BaseRecordPresenter extends BasePresenter2<IBaseRecordView> implements SurfaceHolder.Callback {

    private BaseActivity activity;
    private IBaseRecordView recordView;
    private FilterRenderer cameraManager;
    private CameraConfig cameraConfig;
    private SurfaceHolder surfaceHolder;
    private boolean surfaceReady;
    private boolean started;
    private boolean startPending;
    private StickerAdjustFilter stickerFilter;
    private BeautyFilterManager stickerRenderer;
    private MaskModel currentMask;

    public BaseRecordPresenter(BaseActivity activity, IBaseRecordView view, SurfaceView surfaceView) {
        super(activity);
        this.activity = activity;
        this.recordView = view;
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(this);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        surfaceHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        if (cameraManager != null) {
            cameraManager.setPreviewSize(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        surfaceHolder = null;
    }

    public boolean openCamera() {
        if (activity == null) {
            return false;
        }
        if (cameraManager == null) {
            cameraManager = new FilterRenderer();
        }
        cameraManager.setPreviewDisplay(surfaceHolder);
        cameraManager.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        cameraManager.setMirrored(true);
        started = cameraManager.start(activity, getCameraConfig());
        return started;
    }

    private CameraConfig getCameraConfig() {
        if (cameraConfig == null) {
            cameraConfig = CameraConfig.create();
            cameraConfig.setFrameRate(30);
            cameraConfig.setPreviewSize(new Size(720, 1280));
            cameraConfig.setPictureSize(new Size(720, 1280));
            cameraConfig.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
            cameraConfig.setAutoFocus(false);
            cameraConfig.setRotation(Surface.ROTATION_90);
            cameraConfig.setVideoSize(new Size(1280, 720));
        }
        return cameraConfig;
    }

    /**
     * Starts the preview once the camera is open and the surface is there, off the main thread.
     */
    public void startCamera() {
        if (!started || !surfaceReady || startPending || cameraManager == null) {
            return;
        }
        startPending = true;
        final FilterRenderer camera = cameraManager;
        WowoService.execute(2, new Runnable() {
            @Override
            public void run() {
                synchronized (BaseRecordPresenter.this) {
                    if (camera != cameraManager) {
                        return;
                    }
                    try {
                        camera.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        camera.prepare();
                        camera.setPreviewDisplay(surfaceHolder);
                        camera.startPreview();
                        setupStickerFilter(camera);
                        camera.setEnabled(true);
                    } catch (Throwable t) {
                        LogUtil.logThrowableWithTag("Moment", t);
                    }
                }
            }
        });
    }

    private synchronized void setupStickerFilter(FilterRenderer camera) {
        stickerFilter = new StickerAdjustFilter(WowoUtils.getAppContext());
        stickerFilter.setScaleWidth(getCameraConfig().getPreviewSize().getWidth());
        stickerFilter.setScaleHeight(getCameraConfig().getPreviewSize().getHeight());
        stickerFilter.setDefaultCameraDirection(camera.getCameraFacing());
        stickerRenderer = new BeautyFilterManager(true, !WowoUtils.isLowEndDevice(), stickerFilter);
        FaceDetectSingleLineGroup group = stickerRenderer.getFilterGroup();
        if (group != null) {
            camera.setFaceGroup(group);
        }
        if (currentMask != null) {
            MaskLoader.apply(currentMask, stickerFilter, stickerRenderer, 1f, 0, true);
        }
    }

    /**
     * Puts the mask on the face (null takes the mask off) and shows the tip it asks for.
     */
    public synchronized void applyMask(MaskModel mask, boolean showTip) {
        currentMask = mask;
        if (stickerFilter != null) {
            if (mask == null) {
                MaskLoader.reset(stickerFilter, stickerRenderer, stickerRenderer == null ? 0 : stickerRenderer.getSkinLevel());
            } else {
                MaskLoader.apply(mask, stickerFilter, stickerRenderer, 1f, 0, true);
            }
        }
        TriggerTip tip = mask == null ? null : mask.getTriggerTip();
        if (recordView != null) {
            if (showTip && tip != null) {
                recordView.updateTriggerTipView(View.VISIBLE, tip.getContent());
            } else {
                recordView.updateTriggerTipView(View.GONE, null);
            }
        }
    }

    /**
     * Closes the camera; the next openCamera opens it again.
     */
    public void pauseCamera() {
        synchronized (this) {
            if (cameraManager != null) {
                cameraManager.release();
                cameraManager = null;
            }
            startPending = false;
            started = false;
        }
    }

    public void stopCamera() {
        pauseCamera();
    }

    public synchronized void releaseResources() {
        if (stickerRenderer != null) {
            stickerRenderer.detachRenderer();
            stickerRenderer = null;
        }
        stickerFilter = null;
    }

    public void destroy() {
        stopCamera();
        activity = null;
        recordView = null;
    }
}
