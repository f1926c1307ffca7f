/*
 * MomoRecorder is a facade over a lazily created VideoClient that handles camera preview,
 * recording, face effects and model loading. Many settings and listeners are cached in fields so
 * they can be set before prepare, which creates the client and replays them onto it. Lifecycle
 * calls take the syncOp lock, and most methods become no-ops while the client is null, before
 * prepare or after release. Visual size changes come back from the client through
 * onVisualSizeChanged and are applied to the SurfaceHolder on the main thread.
 */
package com.talvetra.moment.recorder;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.core.glcore.camera.ICamera;
import com.core.glcore.config.MRConfig;
import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;
import com.core.glcore.cv.ObjectDetector;
import com.core.glcore.util.Log4Cam;
import com.core.glcore.util.SegmentationHelper;
import com.talvetra.moment.VideoClient;
import com.talvetra.moment.config.MRecorderActions;
import com.talvetra.moment.model.VideoFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;

/**
 * Registers itself with the client in prepare as the visual size listener, so client size changes
 * resize the held SurfaceHolder.
 */
public class MomoRecorder implements VideoClient.VisualSizeChangeListener {

    private final String TAG = "MomoRecorder";

    /**
     * Held weakly so the recorder does not keep the context alive, and set on every prepare.
     */
    WeakReference<Context> mActivity;
    /**
     * Created by initVideoClient and set to null by release; null checks on it decide whether a
     * call reaches the client or is dropped.
     */
    VideoClient mVideoClient;

    //录制与停止录制事件监听器
    private MRecorderActions.OnRecordStartListener mOnRecordingStartedListener = null;
    private MRecorderActions.OnRecordStoppedListener mOnRecordingStoppedListener = null;
    private MRecorderActions.OnErrorListener mOnErrorListener = null;

    //人脸检测与拍照监听器
    private MRecorderActions.OnFacedetectedListener facedetectedListener = null;
    private MRecorderActions.OnTakePhotoListener takePhotoListener = null;

    private MRecorderActions.OnMMCVModelUploadListener mmcvModelUploadListener = null;

    /**
     * Cached so prepare can hand it to a client that did not exist when the listener was set.
     */
    private ICamera.onCameraSetListener cameraSetListener;

    private MRecorderActions.OnBarenessCheckListener barenessCheckListener = null;
    private MRecorderActions.OnMMCVModelUploadListener barenessUploadListener = null;

    /**
     * The face settings below are cached on every set and pushed to the client again in prepare,
     * so values set before prepare still take effect.
     */
    private boolean doFaceDetect = false;
    private boolean drawPointerDebug = false;
    private int faceBeautiful = 0;
    private float eyeScale;
    private float faceThinScale = 0;
    private int awlType = 1;

    //Surface显示的大小
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    //Surfaceholder
    WeakReference<SurfaceHolder> mHolder;

    /**
     * Lock serializing prepare, preview, recording, camera switching, release and several setters;
     * Java monitors are reentrant, so release can call setters that lock it again.
     */
    final Object syncOp = new Object();
    /**
     * Filled in place by initCoreParams and setVisualSize; the same instance is what
     * initVideoClient passes to a new client.
     */
    private MRCoreParameters mrCoreParameters = new MRCoreParameters();

    private MRConfig mrConfig;

    /**
     * Bound to the main looper so surface resizes run on the UI thread; release clears its pending
     * posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MomoRecorder() {
    }

    public void setDrawPointerDebug(boolean isDrawDebug) {
        drawPointerDebug = isDrawDebug;
        if (mVideoClient != null) {
            mVideoClient.setDrawPointerDebug(drawPointerDebug);
        }
    }

    public void setAdjustBrightnessInterval(int interval) {
        if (mVideoClient != null) mVideoClient.setAdjustBrightnessInterval(interval);
    }

    /**
     * Creates a client only when none exists, so a later call keeps the existing client and
     * ignores the new parameters.
     */
    public void initVideoClient(MRCoreParameters coreParam) {
        if (null == mVideoClient) {
            mVideoClient = new VideoClient(coreParam);
        }
    }

    /**
     * Fills the shared parameters from the config, makes sure a client exists, then pushes every
     * cached listener and face setting before calling the client's own prepare, whose result is
     * returned. A second prepare on a live client reuses it but still refreshes the parameters and
     * listeners.
     */
    public boolean prepare(final Context context, int cameraID, final MRConfig config) {

        synchronized (syncOp) {
            mActivity = new WeakReference<Context>(context);

            mrConfig = config;
            initCoreParams(config);

            initVideoClient(mrCoreParameters);
            mVideoClient.setVisualSizeChangeListener(this);
            mVideoClient.setOnRecordingStartedListener(mOnRecordingStartedListener);
            mVideoClient.setOnRecordingStopedListener(mOnRecordingStoppedListener);
            mVideoClient.setOnCameraSetListener(cameraSetListener);
            mVideoClient.setOnerrorListener(mOnErrorListener);

            mVideoClient.setDoFaceDetected(doFaceDetect);
            mVideoClient.setFaceBeautiful(faceBeautiful);
            mVideoClient.setFaceEyeScale(eyeScale);
            mVideoClient.setFaceThinScale(faceThinScale);
            mVideoClient.setAwlFaceType(awlType);
            mVideoClient.setDrawPointerDebug(drawPointerDebug);

            // The anonymous callback keeps the config from this prepare call and copies its
            // rotation back into the shared parameters whenever the client reports a parameter
            // change.
            mVideoClient.setCheckParameterListener(new VideoClient.OnParameterChangedListener() {
                @Override
                public void onParameterChanged() {
                    mrCoreParameters.videoRotation = config.getVideoRotation();

                }
            });

            mVideoClient.setOnFaceDetectedListener(facedetectedListener);
            mVideoClient.setTakePhotoListener(takePhotoListener);
            mVideoClient.setMmcvModelUploadListener(mmcvModelUploadListener);

            mVideoClient.setOnBarenessCheckListener(barenessCheckListener);
            mVideoClient.setBarenessUploadListener(barenessUploadListener);
            return mVideoClient.prepare(cameraID, config);
        }
    }

    /**
     * Requires prepare to have run, since the client is used without a null check.
     */
    public void startPreview(Object surfaceTexture) {
        synchronized (syncOp) {
            mVideoClient.startPreview(surfaceTexture);
        }
    }

    /**
     * The holder is remembered even with no client, so updateSurfaceSize and the no-argument
     * startPreview can use it later.
     */
    public void startPreview(SurfaceHolder surfaceHolder) {
        synchronized (syncOp) {
            mHolder = new WeakReference<>(surfaceHolder);
            if (mVideoClient != null) {
                mVideoClient.startPreview(surfaceHolder.getSurface());
            }
        }
    }

    /**
     * Sizes are stored in fields and read only when the posted runnable runs, so quick updates
     * such as 720x1280 followed by 1080x1920 before the first post runs apply 1080x1920 twice.
     * Does nothing when no holder was given or it has been collected.
     */
    protected void updateSurfaceSize(int width, int height) {
        if (mHolder != null) {
            final SurfaceHolder holder = mHolder.get();
            if (holder != null) {
                surfaceHeight = height;
                surfaceWidth = width;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.setFixedSize(surfaceWidth, surfaceHeight);
                    }
                });
            }
        }
    }

    /**
     * SegmentationHelper is released even when no client exists.
     */
    public void stopPreview() {
        synchronized (syncOp) {
            if (mVideoClient != null) {
                mVideoClient.stopPreview();
            }
            SegmentationHelper.release();
        }
    }

    public void setMediaOutPath(String outputPath) {
        synchronized (syncOp) {
            if (mVideoClient != null) {
                mVideoClient.setMediaOutputPath(outputPath);
            }
        }
    }

    /**
     * Refreshes the rotation from the stored config and re-pushes the record listeners before
     * starting. A non-empty argument replaces the output path; a null or empty one falls back to
     * the path set earlier through setMediaOutPath, and if that is also empty a RuntimeException
     * is thrown. With no client nothing happens and no check is made.
     */
    public void startRecording(@Nullable String outputpath) {
        synchronized (syncOp) {

            if (mVideoClient != null) {
                mrCoreParameters.videoRotation = mrConfig.getVideoRotation();

                mVideoClient.setOnRecordingStartedListener(mOnRecordingStartedListener);
                mVideoClient.setOnRecordingStopedListener(mOnRecordingStoppedListener);

                if (!TextUtils.isEmpty(outputpath)) {
                    mVideoClient.setMediaOutputPath(outputpath);
                } else if (TextUtils.isEmpty(mVideoClient.getMediaOutPath())) {
                    throw new RuntimeException("Video Output is Null!");
                }

                mVideoClient.startRecording();
            }
        }
    }

    /**
     * Returns null when there is no client. SegmentationHelper is released only on that path; with a
     * client, stopRecording returns the client's fragment.
     */
    public VideoFragment stopRecording() {
        synchronized (syncOp) {
            VideoFragment fragment = null;
            if (mVideoClient != null) {
                fragment = mVideoClient.stopRecording();
            } else {
                SegmentationHelper.release();
            }

            return fragment;
        }
    }

    /**
     * Copies video, encoder and audio settings from the config into the shared parameters; prepare
     * runs it before initVideoClient so a new client starts from the current config.
     */
    private void initCoreParams(MRConfig config) {

        mrCoreParameters.visualWidth = config.getVisualSize().getWidth();
        mrCoreParameters.visualHeight = config.getVisualSize().getHeight();
        mrCoreParameters.videoBitrate = config.getVideoBitRate();
        mrCoreParameters.videoFPS = config.getVideoFPS();
        mrCoreParameters.videoRotation = config.getVideoRotation();
        mrCoreParameters.previewBufferCount = config.getPreviewBufferCount();
        mrCoreParameters.threadPauseTimeForData = config.getThreadPauseForData();
        mrCoreParameters.encoderGopMode = config.getEncoderGopMode();
        mrCoreParameters.scaleMode = config.getScaleMode();
        mrCoreParameters.scaleRatio = config.getScaleRatio();

        mrCoreParameters.useDefaultEncodeSize = config.getUseDefaultEncodeSize();

        mrCoreParameters.audioRecoderSampleRate = config.getAudioSampleRate();
        mrCoreParameters.audioRecoderChannelConfig = config.getAudioChannels();
    }

    /**
     * The stored config from prepare goes to the client together with the new camera id.
     */
    public void switchCamera(int cameraid) {
        synchronized (syncOp) {
            if (mVideoClient != null) {
                mVideoClient.switchCamera(cameraid, mrConfig);
            }
        }
    }

    /**
     * Like switchCamera, passes the config stored by prepare along with the camera id.
     */
    public void resetCamera(int cameraid) {
        synchronized (syncOp) {
            if (mVideoClient != null) {
                mVideoClient.resetCamera(cameraid, mrConfig);
            }
        }
    }

    /**
     * Caches the listener for prepare and startRecording, which both push it to the client again.
     */
    public void setOnRecordStartedListener(MRecorderActions.OnRecordStartListener listener) {
        synchronized (syncOp) {
            mOnRecordingStartedListener = listener;
            if (mVideoClient != null) {
                mVideoClient.setOnRecordingStartedListener(listener);
            }
        }
    }

    public void setOnRecordStoppedListener(MRecorderActions.OnRecordStoppedListener listener) {
        synchronized (syncOp) {
            mOnRecordingStoppedListener = listener;
            if (mVideoClient != null) {
                mVideoClient.setOnRecordingStopedListener(listener);
            }
        }
    }

    /**
     * Cached so prepare applies it to a client created later.
     */
    public void setDoFaceDetect(final boolean dofaceDetect) {
        synchronized (syncOp) {
            doFaceDetect = dofaceDetect;
            if (mVideoClient != null) {
                mVideoClient.setDoFaceDetected(dofaceDetect);
            }
        }
    }

    public void setFaceBeautiful(final int faceBeautiful) {
        synchronized (syncOp) {
            this.faceBeautiful = faceBeautiful;
            if (mVideoClient != null) {
                mVideoClient.setFaceBeautiful(faceBeautiful);
            }
        }
    }

    public void focusOnRect(Rect rect, Camera.AutoFocusCallback cb) {
        if (null != mVideoClient) mVideoClient.focusOnRect(rect, cb);
    }

    /**
     * Unlike the setters above, this one does not take syncOp, but still caches the value for
     * prepare.
     */
    public void setFaceEyeScale(final float eyeScale) {
        this.eyeScale = eyeScale;
        if (mVideoClient != null) {
            mVideoClient.setFaceEyeScale(eyeScale);
        }
    }

    public void setFaceThinScale(float faceThinScale) {
        this.faceThinScale = faceThinScale;
        if (mVideoClient != null) {
            mVideoClient.setFaceThinScale(faceThinScale);
        }
    }

    public void setAwlFaceType(int ftype) {
        this.awlType = ftype;
        if (mVideoClient != null) {
            mVideoClient.setAwlFaceType(awlType);
        }
    }

    /**
     * Called by the client after its visual size changes; forwards to updateSurfaceSize, which
     * resizes the held surface.
     */
    @Override
    public void onVisualSizeChanged(int visualwidth, int visualHeight) {
        updateSurfaceSize(visualwidth, visualHeight);
    }

    /**
     * Listeners are cleared first, then the size listener is detached before the client is
     * released so no resize callback reaches this recorder during teardown. Nulling the client
     * makes later calls no-ops until prepare builds a new one.
     */
    public void release() {
        synchronized (syncOp) {
            unsetListeners();
            if (mVideoClient != null) {
                mVideoClient.setVisualSizeChangeListener(null);
                mVideoClient.release();
                mVideoClient = null;
            }
            if (mHolder != null) {
                mHolder.clear();
            }
            if (handler != null) {
                // Pending posts are dropped on release. updateSurfaceSize posts through this handler.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    //设置所有的监听为null
    private void unsetListeners() {

        setOnRecordStartedListener(null);
        setOnRecordStoppedListener(null);
        setOnErrorListener(null);
        setOnPreparedListener(null);

        setOnCameraSetListener(null);
        setOnFPSChangeListener(null);
    }

    /**
     * Returns false for a null or empty path without touching the file system.
     */
    private boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        return file.exists();
    }

    /**
     * The model loads only when the file exists; otherwise the call is silently ignored.
     */
    public void loadGestureModel(String modelPath) {
        if (isFileExist(modelPath)) {
            ObjectDetector.getInstance().loadModel(modelPath);
        }
    }

    /**
     * Stored on the static segmentation helper, so this works with or without a client.
     */
    public void loadSegmentModel(String modelPath) {
        SegmentationHelper.setModelPath(modelPath);
    }

    public void loadFaceModel() {
    }



    /**
     * Reports false while there is no client.
     */
    public boolean isFrontCamera() {
        boolean isfront = false;
        if (null != mVideoClient) {
            isfront = mVideoClient.isFrontCamera();
        }
        return isfront;
    }

    public void selectFaceDetectFilter(BasicFilter filter) {
        if (mVideoClient != null) {
            mVideoClient.selectDetectFilter(filter);
        }
    }

    public void addFilterToDestory(BasicFilter filter) {
        if (mVideoClient != null) {
            mVideoClient.addFilterToDestroy(filter);
        }
    }

    /**
     * Only records the holder; the no-argument startPreview reads it.
     */
    public void setPreviewDisplay(SurfaceHolder surfaceHolder) {
        synchronized (syncOp) {
            mHolder = new WeakReference<SurfaceHolder>(surfaceHolder);
        }
    }

    /**
     * Needs a holder from setPreviewDisplay that is still reachable, otherwise an Exception with
     * "Invalid surfaceHolder" is thrown. On success the preview starts on its surface and the
     * visual size is set to the surface frame; any failure, including one from the client, is
     * logged and rethrown.
     */
    public void startPreview() throws Throwable {
        synchronized (syncOp) {
            try {
                if (mHolder != null && mHolder.get() != null) {
                    mVideoClient.startPreview(mHolder.get().getSurface());
                    setVisualSize(mHolder.get().getSurfaceFrame().width(), mHolder.get().getSurfaceFrame().height());
                } else {
                    throw new java.lang.Exception("Invalid surfaceHolder");
                }
            } catch (Throwable e) {
                Log4Cam.e(e.getMessage());
                throw e;
            }
        }
    }

    /**
     * Cached so prepare hands it to a client created later.
     */
    public void setOnErrorListener(MRecorderActions.OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
        if (null != mVideoClient) {
            mVideoClient.setOnerrorListener(mOnErrorListener);
        }
    }

    public void setOnPreparedListener(MRecorderActions.OnPreparedListener onPreparedListener) {
    }

    public void setOnFPSChangeListener(MRecorderActions.OnFpsChangeListener onFpsChangeListener) {

    }

    public void setOnCameraSetListener(ICamera.onCameraSetListener cameraSetListener) {
        synchronized (syncOp) {
            this.cameraSetListener = cameraSetListener;
            if (null != mVideoClient) {
                mVideoClient.setOnCameraSetListener(cameraSetListener);
            }
        }
    }

    /**
     * Writes the new size into the shared parameters before asking the client to update. Returns
     * the client's resulting size, or null when there is no client.
     */
    public Size setVisualSize(int width, int height) {
        Size size = null;
        mrCoreParameters.visualWidth = width;
        mrCoreParameters.visualHeight = height;
        if (mVideoClient != null) {
            size = mVideoClient.updateVisualSize();
        }
        return size;
    }

    /**
     * Returns 0 when there is no client.
     */
    public int getCameraFPS() {
        int cameraFPS = 0;
        if (null != mVideoClient) {
            cameraFPS = mVideoClient.getCameraFPS();
        }
        return cameraFPS;
    }

    /**
     * Returns 0 when there is no client, as getCameraFPS does.
     */
    public int getRenderFPS() {

        int renderFPS = 0;
        if (null != mVideoClient) {
            renderFPS = mVideoClient.getRenderFPS();
        }
        return renderFPS;
    }

    /**
     * Cached so a client created by a later prepare still receives it.
     */
    public void setFacedetectedListener(MRecorderActions.OnFacedetectedListener facedetectedListener) {
        this.facedetectedListener = facedetectedListener;
        if (null != mVideoClient) {
            mVideoClient.setOnFaceDetectedListener(facedetectedListener);
        }
    }

    public void takePhoto(String path) {
        if (null != mVideoClient) {
            mVideoClient.snapPicture(path);
        }
    }

    /**
     * Cached and replayed by prepare like the face detection listener.
     */
    public void setOnTakePhotoListener(MRecorderActions.OnTakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
        if (null != mVideoClient) {
            mVideoClient.setTakePhotoListener(takePhotoListener);
        }
    }

    public boolean isSupportFlashOnMode() {
        boolean issupport = false;
        if (null != mVideoClient) {
            issupport = mVideoClient.isSupportFlashOnMode();
        }
        return issupport;
    }

    public boolean isSupportFlashAutoMode() {
        boolean issupport = false;
        if (null != mVideoClient) {
            issupport = mVideoClient.isSupportFlashAutoMode();
        }
        return issupport;
    }

    public void setFlashMode(String mode) {
        if (null != mVideoClient) {
            mVideoClient.setFlashMode(mode);
        }
    }

    //数字人特效接口
    public void setDigimonMode(boolean open, String resource,String face_model,String face_engine){
        if (null != mVideoClient) {
            mVideoClient.setDigimonMode(open,resource,face_model,face_engine);
        }
    }

    /**
     * Only forwarded; with no client the value is dropped and prepare does not reapply it.
     */
    public void setNeedFeatureData(boolean need){
        if (null != mVideoClient) {
            mVideoClient.setNeedFeatureData(need);
        }
    }

    /**
     * Not cached; a listener set before prepare is lost.
     */
    public void setOnFeatureDetectedListener(MRecorderActions.OnFeatureDetectedListener listener){
        if (null != mVideoClient) {
            mVideoClient.setOnFeatureDetectedListener(listener);
        }
    }

    //人脸表情检测模块开关
    public void setFaceExpressionDetectSwitch(boolean isActive){
        if (null != mVideoClient) {
            mVideoClient.setFaceExpressionDetectSwitch(isActive);
        }
    }

    public void setPreviewInfoListener(MultiRecorder.cameraPreviewInfo info) {
        if (null != mVideoClient) {
            mVideoClient.setPreviewInfoListener(info);
        }
    }

    public void setOnEncodeSizeChangeListener(MRecorderActions.OnEncodeSizeChangeListener onEncodeSizeChangeListener){
        if (null != mVideoClient) {
            mVideoClient.setOnEncodeSizeChangeListener(onEncodeSizeChangeListener);
        }
    }

    /**
     * Cached so prepare can attach it to a newly created client.
     */
    public void setMmcvModelUploadListener(MRecorderActions.OnMMCVModelUploadListener listener) {
        this.mmcvModelUploadListener = listener;
        if (null != mVideoClient) {
            mVideoClient.setMmcvModelUploadListener(mmcvModelUploadListener);
        }
    }

    /**
     * Cached and replayed by prepare, like the model upload listener.
     */
    public void setOnBarenessCheckListener(MRecorderActions.OnBarenessCheckListener listener) {
        this.barenessCheckListener = listener;
        if (null != mVideoClient) {
            mVideoClient.setOnBarenessCheckListener(barenessCheckListener);
        }
    }

    public void setBarenessUploadListener(MRecorderActions.OnMMCVModelUploadListener listener) {
        this.barenessUploadListener = listener;
        if (null != mVideoClient) {
            mVideoClient.setBarenessUploadListener(barenessUploadListener);
        }
    }

    /**
     * Not cached; the callback only reaches a client that already exists.
     */
    public void setCameraDataCallback(ICamera.ICameraDataCallback cb) {
        if (null != mVideoClient) {
            mVideoClient.setCameraDataCallback(cb);
        }
    }

    public void setDataRecycleModel(String modelPath, String configPath, int countPerMin) {
            if (null != mVideoClient) {
                mVideoClient.setDataRecycleModel(modelPath, configPath, countPerMin);
            }
    }

    public void setBarenessDetectModel(String modelPath) {
        if (null != mVideoClient) {
            mVideoClient.setBarenessDetectModel(modelPath);
        }
    }

    public void setBarenessUploadImagePath(String imagePath) {
        if (null != mVideoClient) {
            mVideoClient.setBarenessImagePath(imagePath);
        }
    }

    /**
     * 使用自定义资源初始化人脸检测
     *
     * @param faceDetectModelPath 人脸模型文件路径
     */
    public void setFaceDetectModelPath(List<String> faceDetectModelPath) {
        // Forwarded only when a client exists; the list is not kept for a later prepare.
        if (null != mVideoClient) {
            mVideoClient.setFaceDetectModelPath(faceDetectModelPath);
        }
    }

    public void setEyeClassicSwitch(boolean eyeClassicSwitch) {
        if (null != mVideoClient) {
            mVideoClient.setEyeClassicSwitch(eyeClassicSwitch);
        }
    }

    /**
     * Falls back to 90 when there is no client.
     */
    public int getRestoreDegree() {
        return mVideoClient == null ? 90 : mVideoClient.getRestoreDegree();
    }

    /**
     * Also falls back to 90 without a client.
     */
    public int getRotateDegree() {
        return mVideoClient == null ? 90 : mVideoClient.getRotateDegree();
    }

    public void setZoomLevel(int level) {
        synchronized (syncOp) {
            if (mVideoClient != null) {
                mVideoClient.setZoomLevel(level);
            }
        }
    }

    /**
     * Returns 0 when there is no client, read under the lock.
     */
    public int getCurrentZoomLevel() {
        synchronized (syncOp) {
            return mVideoClient != null ? mVideoClient.getCurrentZoomLevel() : 0;

        }
    }

    /**
     * Returns 0 without a client and, unlike getCurrentZoomLevel, does not take the lock.
     */
    public int getMaxZoomLevel() {
        return mVideoClient != null ? mVideoClient.getMaxZoomLevel() : 0;
    }

    /**
     * Not cached; a value set before prepare is dropped.
     */
    public void setMultiFaceEnabled(boolean enabled) {
        if (null != mVideoClient) {
            mVideoClient.setMultiFaceEnabled(enabled);
        }
    }
}
