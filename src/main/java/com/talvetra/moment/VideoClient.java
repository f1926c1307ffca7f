/*
 * Runs a camera-to-encoder video pipeline. Camera preview buffers arrive in onPreviewFrame and are
 * analysed on a preview HandlerThread: body landmarks, face or pet recognition, and preview-data
 * callbacks. They are then handed to a RenderThread, which uploads them as Y and UV buffers, draws
 * them to the preview surface and, while recording, to the encoder's input surface. Audio comes
 * from an AudioRecorder whose samples, speed-converted when needed, are written into the same
 * MovieEncoder. The preview thread and the render thread exchange frames through a single slot
 * guarded by frameLock and frameReady, while cameraLock guards camera, filter and recorder state
 * that the render thread re-reads on every pass. The expected call order is openCamera, which
 * starts the render thread, then startPreview, startRecording and finishRecording, with
 * stopPreview or release for teardown.
 */
package com.talvetra.moment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Surface;

import com.core.glcore.util.BitmapUtils;
import com.core.glcore.util.BodyLandmarkManager;
import com.core.glcore.util.CameraRotationUtil;
import com.core.glcore.util.FaceDataHelper;
import com.core.glcore.util.FaceRigHelper;
import com.core.glcore.util.LogUtil;
import com.core.glcore.util.SegmentationHelper;
import com.talvetra.mdlog.MDLog;
import com.talvetra.moment.mediautils.AudioRecorder;
import com.talvetra.moment.mediautils.AudioSpeedConverter;
import com.talvetra.moment.mediautils.MovieEncoder;
import com.talvetra.moment.mediautils.PreviewDataProcessor;
import com.dorviria.xeengine.cv.CVBody;
import com.momocv.bodylandmark.BodyLandmarkPostInfo;
import com.momocv.facerecog4pet.FaceRecog4Pet;
import com.momocv.facerecog4pet.FaceRecog4PetInfo;
import com.momocv.facerig.FaceRig;
import com.momocv.videoprocessor.VideoParams;
import com.momocv.videoprocessor.VideoProcessor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import unnamed.RecordCallbacks;
import unnamed.RecordResult;
import unnamed.FilterRenderer;
import unnamed.LayoutCallbacks;
import unnamed.Renderer;
import unnamed.ThreadIds;
import project.android.imageprocessing.filter.BasicFilter;
import unnamed.PlayerFilter;
import unnamed.MusicFilter;
import unnamed.PlayStatusListener;
import unnamed.CameraController;
import unnamed.CameraImpl;
import unnamed.CameraConfig;
import unnamed.Settings2;
import unnamed.CodecSample;
import com.core.glcore.config.Size;
import unnamed.MMCVInfoReceiver;
import unnamed.FaceRigResult;
import unnamed.VideoProcessState;
import unnamed.FrameHolder;
import unnamed.ParamsConfig;
import unnamed.GlPipeline;

/**
 * Registered as the camera controller's frame callback in openCamera, so onPreviewFrame receives
 * every preview buffer until release detaches it.
 */
public class VideoClient implements CameraController.FrameCallback {
    protected Object previewTarget;
    private PreviewDataProcessor pipeline;
    SurfaceTexture surfaceTexture;
    Settings2 settings;
    private final String logTag = "VideoClient";
    /**
     * Error listener calls pass these values negated: -302 when audio capture is unavailable at
     * record start, -303 when the camera fails to start or reports an error, and -305 when a
     * render pass throws.
     */
    final int startErrorCode = 302;
    final int cameraErrorCode = 303;
    final int renderErrorCode = 305;
    Renderer renderer;
    CameraController cameraController;
    /**
     * Tolerance used by isRectChanged, in the -1000..1000 focus coordinates that focusOnFace
     * produces; smaller moves or size changes do not trigger a refocus on the front camera.
     */
    int focusThreshold = 60;
    /**
     * Guards camera, recorder and filter state. finishRecording also waits on this monitor until
     * the render thread releases the record surface and calls notifyAll.
     */
    final Object cameraLock = new Object();
    private Object encodeLock = new Object();
    /**
     * Paired with renderReady for the start handshake between openCamera and RenderThread.run.
     */
    private final Object renderStartLock = new Object();
    private final Object recordLock = new Object();
    private final int maxPendingFrames = 2;
    /**
     * Guards the single-slot frame exchange: yBuffer, uvBuffer, frameTimestamp, frameReady and
     * frameQueue are written by enqueueFrame on the preview thread and consumed by the render
     * thread.
     */
    private final Object frameLock = new Object();
    /**
     * Held by the render thread around each renderFrame call.
     */
    private final Object renderLock = new Object();

    /**
     * Forces encodeMode to 1. This makes startRecording derive its fps from the measured render
     * rate and makes renderFrame pass requestParams to the encoder on each recorded frame.
     */
    public VideoClient(Settings2 settings2) {
        settings2.encodeMode = 1;
        if (settings2 != null) {
            this.setSettings(settings2);
        }

    }

    /**
     * Builds a fresh camera controller, renderer and preview data processor from the given
     * settings and clears the running and recording flags; all later calls share this settings
     * object and mutate its display and orientation fields.
     */
    public void setSettings(Settings2 settings2) {
        this.settings = settings2;
        this.cameraController = new CameraImpl(settings2);
        this.renderer = new Renderer(settings2);
        this.running = false;
        this.recording = false;
        this.pipeline = new PreviewDataProcessor();
    }

    /**
     * Tears down in dependency order: camera first, then recording, preview and the render thread,
     * then the analysis objects.
     */
    public void release() {
        synchronized(this.cameraLock) {
            if (this.cameraController != null) {
                // The frame callback is detached before the camera is released, so no further
                // onPreviewFrame calls arrive during teardown.
                this.cameraController.setFrameCallback(null);
                this.cameraController.release();
            }

            // finishRecording runs before stopPreview so the render thread is still looping when
            // finishRecording waits for it to drop the record surface. The nested locks are
            // re-entrant, and wait inside finishRecording releases cameraLock for the render
            // thread.
            if (this.renderer != null) {
                this.finishRecording();
                this.stopPreview();
            }

            if (this.pipeline != null) {
                this.pipeline.release();
                this.pipeline = null;
            }

            if (this.faceRig != null) {
                this.faceRig.Release();
                this.faceRig = null;
            }

        }
    }

    /**
     * Returns false only when camera prepare fails. Otherwise it starts the render thread on the
     * first call, blocks until that thread reports readiness, and sizes the display for the camera
     * orientation.
     */
    public boolean openCamera(int cameraFacingId, CameraConfig config) {
        synchronized(this.cameraLock) {
            if (!this.cameraController.prepare(cameraFacingId, config)) {
                LogUtil.error("Camera prepare Failed!");
                return false;
            } else {
                this.cameraController.setFrameCallback(this);
                this.focusRect = new Rect();
                MDLog.i("VideoClient", Build.MODEL);
                // The render thread is created once; later openCamera calls reuse it until
                // stopPreview sets renderThread to null.
                if (this.renderThread == null) {
                    this.renderReady = false;
                    this.renderThread = new RenderThread("ScreenRenderThread" + ThreadIds.next());
                    this.renderThread.start();
                    synchronized(this.renderStartLock) {
                        try {
                            // RenderThread sets renderReady under this same lock, so a thread that
                            // finished preparing before this block is not waited on and no wakeup
                            // is lost. Readiness is signalled even when renderer.prepare fails, so
                            // this wait does not hang on a failed renderer.
                            if (this.renderReady) {
                                this.renderStartLock.notifyAll();
                            } else {
                                this.renderStartLock.wait();
                            }
                        } catch (InterruptedException e) {
                            LogUtil.error(e.getMessage());
                        }
                    }
                }

                Size previewSize = new Size(this.settings.previewWidth, this.settings.previewHeight);
                // Fits the preview size to the target size for the current camera orientation.
                // updateLayout later overwrites displayWidth and displayHeight with its own
                // fitSize result.
                previewSize = CameraRotationUtil.scaleToFitAligned16(previewSize, new Size(this.settings.targetWidth, this.settings.targetHeight), this.cameraController.getOrientation());
                this.settings.displayWidth = previewSize.getWidth();
                this.settings.displayHeight = previewSize.getHeight();
                this.settings.cameraOrientation = this.cameraController.getOrientation();
                if (this.pipeline != null) {
                    // The rotation argument is the camera orientation when settings.rotation is 0,
                    // otherwise 270 - rotation. For example, rotation 90 gives 180 and rotation
                    // 180 gives 90. The same expression recurs throughout this class and is what
                    // getDisplayRotation returns.
                    this.pipeline.setPreviewParams(this.settings.previewWidth, this.settings.previewHeight, this.settings.rotation == 0 ? this.cameraController.getOrientation() : 270 - this.settings.rotation, this.cameraController.getOrientation(), this.cameraController.isFrontFacing(), 17);
                }

                // Stored in requestParams, which renderFrame hands to encoder.setParameters on
                // every encoded frame while encodeMode is 1.
                this.requestParams.putInt("request-sync", 1);
                LogUtil.debug("VideoClient", Build.MODEL);
                return true;
            }
        }
    }

    /**
     * Reconfigures a running camera while holding both cameraLock and frameLock, so the render
     * thread can neither take a frame nor change GL state mid-restart.
     */
    public boolean restartCamera(int cameraFacingId, CameraConfig config) {
        synchronized(this.cameraLock) {
            synchronized(this.frameLock) {
                try {
                    // Quitting the old preview looper drops queued frame tasks that were built for
                    // the previous camera configuration; a new HandlerThread is created after
                    // preview restarts.
                    this.previewThread.quit();
                    // Discards any frame the render thread has not yet taken, so no buffer from
                    // the old configuration is drawn.
                    this.frameReady = false;
                    this.cameraController.reset(cameraFacingId, config);
                    this.updateLayout();
                    if (this.progressCallback != null) {
                        this.progressCallback.onSizeChanged(this.settings.videoWidth, this.settings.videoHeight);
                    }

                    // Recomputed because reset may change the preview size. enqueueFrame uses
                    // frameSize both for its minimum-length check and to size yBuffer and
                    // uvBuffer.
                    this.frameSize = this.settings.previewWidth * this.settings.previewHeight;
                    // On failure the method returns with the old preview thread already quit and
                    // no new one started, so no frames are processed until a later successful
                    // restart.
                    if (!this.cameraController.startPreview(this.surfaceTexture)) {
                        if (this.errorListener != null) {
                            this.errorListener.onError(-303, 0, null);
                        }

                        return false;
                    }

                    if (this.pipeline != null) {
                        this.pipeline.setPreviewParams(this.settings.previewWidth, this.settings.previewHeight, this.settings.rotation == 0 ? this.cameraController.getOrientation() : 270 - this.settings.rotation, this.cameraController.getOrientation(), this.cameraController.isFrontFacing(), 17);
                    }

                    this.previewThread = new HandlerThread("previewDataProcess");
                    this.previewThread.start();
                    this.previewHandler = new Handler(this.previewThread.getLooper());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (this.errorListener != null) {
                        this.errorListener.onError(-303, 0, null);
                    }

                    return false;
                }
            }

            // previewActive with pendingFrames 2 makes consumePending skip the next two
            // renderFrame calls after a restart.
            this.previewStartTime = System.currentTimeMillis();
            this.previewStarted = true;
            this.previewActive = true;
            this.pendingFrames = 2;
            return true;
        }
    }

    /**
     * Does nothing if preview is already running. Otherwise it attaches the camera to the
     * renderer's SurfaceTexture, starts the preview thread and audio capture, and sets running,
     * which lets the render thread start building its GL surfaces.
     */
    public void startPreview(Object previewAttachObj) {
        synchronized(this.cameraLock) {
            if (!this.running) {
                this.previewTarget = previewAttachObj;
                // previewTarget is stored before running becomes true because initInputRenderer
                // only builds the preview window surface once previewTarget is non-null.
                this.surfaceTexture = this.renderer.getSurfaceTexture();
                this.frameSize = this.settings.previewWidth * this.settings.previewHeight;
                this.updateLayout();
                boolean result = this.cameraController.startPreview(this.surfaceTexture);
                // A camera error reports -303 with the camera's own error code and sets
                // cameraError, after which onPreviewFrame ignores all further buffers; nothing in
                // this class clears that flag.
                this.cameraController.setErrorCallback(new Camera.ErrorCallback() {
                    @Override
                    public void onError(int error, Camera camera) {
                        if (VideoClient.this.errorListener != null) {
                            VideoClient.this.errorListener.onError(-303, error, null);
                        }

                        VideoClient.this.cameraError = true;
                    }
                });
                // On a failed start the method returns with running still false, and no preview
                // thread or audio recorder is created, so startRecording will report -302.
                if (!result) {
                    if (this.errorListener != null) {
                        this.errorListener.onError(-303, 0, null);
                    }

                    return;
                }

                this.previewThread = new HandlerThread("previewDataProcess");
                this.previewThread.start();
                this.previewHandler = new Handler(this.previewThread.getLooper());
                // These locals hold audio settings despite their names. prepare receives
                // settings.audioSampleRate, 16, settings.audioChannels and bitrateKbps, and
                // videoBitrate is not used here.
                int encodingWidth = this.settings.audioSampleRate;
                int encodingHeight = this.settings.audioChannels;
                int videoBitrate = this.settings.audioBitrate;
                this.frameCapture = new AudioRecorder();
                this.frameCapture.prepare(encodingWidth, 16, encodingHeight, this.bitrateKbps);
                this.frameCapture.start();
                this.running = true;
            }

        }
    }

    /**
     * Releases camera, audio capture, preview thread and pet recogniser only when running, then
     * always releases the video processor.
     */
    public void stopPreview() {
        synchronized(this.cameraLock) {
            if (this.running) {
                if (this.cameraController != null) {
                    this.cameraController.release();
                }

                if (this.frameCapture != null) {
                    this.frameCapture.stop();
                    this.frameCapture.release();
                    this.frameCapture = null;
                }

                if (this.renderThread != null) {
                    // Only sets a flag. The render thread finishes its current pass, then releases
                    // the renderer and all GL pipelines on its own thread.
                    this.renderThread.stopRendering();
                    this.renderThread = null;
                }

                if (this.previewThread != null) {
                    this.previewThread.quit();
                }

                if (this.petFaceRecog != null) {
                    this.petFaceRecog.Release();
                    this.petFaceRecog = null;
                }

                this.previewTarget = null;
                this.running = false;
                // Reset so the started callback fires again on the first frame of the next preview
                // session.
                this.firstFrameSent = false;
            }
        }

        // The video processor is released under encodeLock, which runFaceProcessing holds while it
        // creates and uses this processor on the preview thread.
        synchronized(this.encodeLock) {
            if (this.videoProcessor != null) {
                this.videoProcessor.Release();
                this.videoProcessor = null;
            }

        }
    }

    /**
     * Returns at once. Encoder setup runs on a new thread, and success or failure is reported
     * through recordCallback.onResult.
     */
    public void startRecording() {
        if (this.frameCapture != null) {
            // If audio capture is not working it is restarted and -302 is reported, but recording
            // is not started; the caller has to call again.
            if (!this.frameCapture.isWorking()) {
                this.frameCapture.stop();
                this.frameCapture.start();
                if (this.errorListener != null) {
                    this.errorListener.onError(-302, 0, null);
                }

            } else {
                // Sticker and music paths are pushed to the preview data processor at every record
                // start, so changes made with setMusicPath take effect here.
                if (this.pipeline != null) {
                    this.pipeline.setStickerPath(this.stickerPath);
                    this.pipeline.setMusicPath(this.musicPath);
                }

                String outputPath = String.valueOf(System.currentTimeMillis());
                Thread t = new Thread(new Runnable() {
                    @Override
                    @RequiresApi(
                            api = 16
                    )
                    public void run() {
                        synchronized(VideoClient.this.recordLock) {
                            // Checked under recordLock, so overlapping startRecording calls start
                            // at most one encoder; later ones return while recording is true.
                            if (VideoClient.this.recording) {
                                return;
                            }

                            int inputWidth = VideoClient.this.settings.videoWidth;
                            int inputHeight = VideoClient.this.settings.videoHeight;
                            int fps = VideoClient.this.settings.frameRate;
                            int gop = VideoClient.this.settings.gop;
                            int rotation = VideoClient.this.settings.rotation;
                            float recordSpeed = VideoClient.this.settings.speed;
                            int videoOutWidth = VideoClient.this.settings.audioSampleRate;
                            int videoOutHeight = VideoClient.this.settings.audioChannels;
                            int videoBitrate = VideoClient.this.settings.audioBitrate;
                            // With encodeMode 0 the configured frame rate is used, and 0 becomes
                            // 30. Otherwise the measured render rate is used with a floor of 10:
                            // renderFps 24 gives 24, and renderFps 7 gives 10.
                            if (VideoClient.this.settings.encodeMode == 0) {
                                fps = fps == 0 ? 30 : fps;
                            } else {
                                fps = VideoClient.this.renderFps >= 10 ? VideoClient.this.renderFps : 10;
                            }

                            VideoClient.this.encoder = new MovieEncoder();
                            // Uses the outputPath field set through setOutputPath, not the
                            // timestamp string built before this thread started.
                            VideoClient.this.encoder.setOutputPath(VideoClient.this.outputPath);
                            VideoClient.this.encoder.setSpeed(recordSpeed);
                            // recordSpeed is copied into the field because renderFrame reads it to
                            // drop frames, the sample callback reads it to convert audio, and
                            // finishRecording reports it.
                            VideoClient.this.recordSpeed = recordSpeed;
                            // The speed converter exists only for non-unit speeds; a null scaler
                            // makes the sample callback pass samples through unchanged.
                            if (VideoClient.this.recordSpeed != 1.0F) {
                                VideoClient.this.scaler = new AudioSpeedConverter();
                                VideoClient.this.scaler.init(videoOutWidth, 16, videoOutHeight);
                                VideoClient.this.scaler.start();
                            }

                            VideoClient.this.encoder.setVideoConfig(inputWidth, inputHeight, fps, gop, 1, rotation, MovieEncoder.DEFAULT_CODEC);
                            VideoClient.this.encoder.setAudioConfig(videoOutWidth, 16, videoOutHeight, videoBitrate, VideoClient.this.bitrateKbps);
                            boolean isSuccess = VideoClient.this.encoder.start();
                            // On encoder start failure the encoder is stopped and cleared,
                            // onResult(false) is reported, and recording stays false.
                            if (!isSuccess) {
                                LogUtil.error("VideoClient", "Start encoding error !");
                                VideoClient.this.encoder.stop();
                                VideoClient.this.encoder = null;
                                if (VideoClient.this.recordCallback != null) {
                                    VideoClient.this.recordCallback.onResult(false);
                                }

                            } else {
                                // recordSurface is set before recording becomes true. The render
                                // thread creates its encoder surface only when recording is true
                                // and recordSurface is non-null, so this order lets it find the
                                // surface on its next pass.
                                VideoClient.this.recordSurface = VideoClient.this.encoder.getInputSurface();
                                if (VideoClient.this.frameCapture != null) {
                                    VideoClient.this.frameCapture.setSampleCallback(new AudioRecorder.SampleCallback() {
                                        @Override
                                        public void onSample(CodecSample sample) {
                                            // Each field is read once into a local, so
                                            // finishRecording setting encoder or scaler to null on
                                            // another thread cannot change them in the middle of
                                            // this callback.
                                            MovieEncoder sampleEncoder = VideoClient.this.encoder;
                                            AudioSpeedConverter sampleScaler = VideoClient.this.scaler;
                                            if (sampleEncoder != null) {
                                                if (sampleScaler != null) {
                                                    // The converter may return null for a sample, and
                                                    // nothing is written for that sample.
                                                    sample = sampleScaler.process(sample, VideoClient.this.recordSpeed);
                                                }
                                                // While recordPath is non-empty, each sample's bytes
                                                // are copied into a fresh heap buffer of
                                                // getInfo().size bytes before being written;
                                                // finishRecording clears recordPath first, which
                                                // stops this copying.
                                                if (sample != null && !TextUtils.isEmpty(VideoClient.this.recordPath)) {
                                                    ByteBuffer byteBuffer = ByteBuffer.allocate(sample.getInfo().size);
                                                    sample.getBuffer().position(0);
                                                    sample.getBuffer().get(byteBuffer.array(), 0, sample.getInfo().size);
                                                    sample.setBuffer(byteBuffer);
                                                }
                                                if (sample != null) {
                                                    sampleEncoder.writeSample(sample);
                                                }
                                            }
                                        }
                                    });
                                }

                                if (VideoClient.this.recordCallback != null) {
                                    VideoClient.this.recordCallback.onResult(true);
                                }

                                // recordStartTime uses the uptime clock, and finishRecording
                                // subtracts it to report the duration.
                                VideoClient.this.recording = true;
                                VideoClient.this.recordStartTime = SystemClock.uptimeMillis();
                            }
                        }
                    }
                }, "StartRecording" + ThreadIds.next());
                t.start();
            }
        } else {
            if (this.errorListener != null) {
                this.errorListener.onError(-302, 0, null);
            }

        }
    }

    /**
     * Returns null when not recording; the preview data processor is still stopped in that case.
     */
    public RecordResult finishRecording() {
        // Cleared first so any in-flight audio sample stops being copied before the encoder goes
        // away.
        this.recordPath = "";
        if (this.pipeline != null) {
            this.pipeline.stop();
        }

        synchronized(this.cameraLock) {
            try {
                if (!this.recording) {
                    return null;
                }

                this.recording = false;
                // Clearing recording tells the render thread to release recordGl. That thread
                // calls notifyAll on cameraLock when it does, and wait gives up cameraLock so the
                // render thread can take it. The wait is capped at 200 ms.
                this.cameraLock.wait(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (this.frameCapture != null) {
                // The sample callback is detached before the scaler and encoder are released and
                // nulled, so new samples stop reaching the encoder.
                this.frameCapture.setSampleCallback(null);
            }

            if (this.scaler != null) {
                this.scaler.release();
                this.scaler = null;
            }

            if (this.encoder != null) {
                this.encoder.stop();
                this.encoder = null;
            }

            if (this.finishCallback != null) {
                this.finishCallback.onFinish();
            }
        }

        // The duration is uptime milliseconds since the encoder started, measured after the 200 ms
        // wait and encoder stop. For example, starting at 10000 ms and finishing at 15300 ms
        // reports 5300.
        RecordResult result = new RecordResult();
        result.setPath(this.outputPath);
        result.setSpeed(this.recordSpeed);
        result.setDuration(SystemClock.uptimeMillis() - this.recordStartTime);
        return result;
    }

    public void setWhitenLevel(float whitenLevel) {
        this.whitenLevel = whitenLevel;
    }

    /**
     * The value 1 is stored as 9 and any other value is stored unchanged. The field's initial
     * value 1 does not pass through this mapping. The stored value becomes the warp type in
     * runFaceProcessing and is passed to prepareFaces.
     */
    public void setOrientation(int orientation) {
        if (orientation == 1) {
            orientation = 9;
        }

        this.orientation = orientation;
    }

    public void setSmoothLevel(float beautyLevel) {
        this.smoothLevel = beautyLevel;
    }

    public void setDetectEnabled(boolean detectFeature) {
        this.detectEnabled = detectFeature;
    }

    /**
     * Negative values are ignored. A value of 0 is accepted and stops dispatchFaceResult from
     * running, because processFrame requires the interval to be above zero; this also avoids a
     * modulo by zero.
     */
    public void setFaceDetectInterval(int interval) {
        if (interval < 0) {
            return;
        }

        this.faceDetectInterval = interval;
    }

    private boolean writeFile(String filePath, byte[] data) {
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            out.write(data);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Runs the built-in face analysis for one preview frame and writes its results into outState.
     * FaceRig output takes priority, then pet recognition in pet mode, and otherwise the video
     * processor.
     */
    private void runFaceProcessing(byte[] data, VideoProcessState outState) {
        if (this.settings != null) {
            // Pushes the preview width, height, rotation, camera orientation and facing into
            // SegmentationHelper's static setters before each frame, so they follow camera
            // switches.
            SegmentationHelper.setMode(this.settings.previewWidth);
            SegmentationHelper.setFormat(this.settings.previewHeight);
            SegmentationHelper.setFilterLevel(this.settings.rotation == 0 ? this.cameraController.getOrientation() : 270 - this.settings.rotation);
            SegmentationHelper.setQuality(this.cameraController.getOrientation());
            SegmentationHelper.setEnabled(this.cameraController.isFrontFacing());
        }

        // rawFrame and frameParams are shared with detectBody and are reused for every frame; both
        // methods run on the preview thread. wrap(data).array() returns data itself, so the frame
        // bytes are not copied.
        this.rawFrame.setFormat(17);
        this.rawFrame.setWidth(this.settings.previewWidth);
        this.rawFrame.setHeight(this.settings.previewHeight);
        this.rawFrame.setDataPtr(ByteBuffer.wrap(data).array());
        this.rawFrame.setDataLen(data.length);
        // The step is the preview width, so rows are taken as packed with no padding.
        this.rawFrame.setStep(this.settings.previewWidth);
        this.frameParams.setRotateDegree(this.settings.rotation == 0 ? this.cameraController.getOrientation() : 270 - this.settings.rotation);
        this.frameParams.setRestoreDegree(this.cameraController.getOrientation());
        this.frameParams.setFlipedShow(this.cameraController.isFrontFacing());
        this.frameParams.setAsynchronousFaceDetect(true);
        this.frameParams.setBeautySwitch(true);
        this.frameParams.setSkinSwitch(true);
        // These setters map differently named fields: orientation gives the warp type, smoothLevel
        // and whitenLevel the two warp levels, trackingEnabled the expression switch,
        // stabilizeEnabled the eye-classify switch and frontCamera the multi-face switch.
        this.frameParams.setWarpType(this.orientation);
        this.frameParams.setWarpLevel1(this.smoothLevel);
        this.frameParams.setWarpLevel2(this.whitenLevel);
        this.frameParams.setExpressionSwitch(this.trackingEnabled);
        this.frameParams.setEyeClassifySwitch(this.stabilizeEnabled);
        this.frameParams.setMultifacesSwitch(this.frontCamera);
        this.frameParams.setFaceAlignmentVersion(2);
        this.frameParams.setFov(45.0D);
        this.frameParams.setZFar(2000.0D);
        this.frameParams.setZNear(0.01D);
        this.frameParams.setFaceWarpGradualSwitch(false);
        FaceRigResult result = null;
        // When FaceRig produces a result, neither the pet recogniser nor the video processor runs
        // for this frame.
        if (FaceRigHelper.isEnabled()) {
            result = FaceRigHelper.process(this.rawFrame, this.frameParams);
        }

        outState.setFaceRigResult(result);
        if (result == null) {
            if (this.petMode) {
                // Pet recognition runs only while a feature is requested. onDetectState reports
                // every processed frame, and the feature is delivered once on state 0, after which
                // petFeatureNeeded is cleared until setPetFeatureNeeded(true) is called again.
                if (this.petFaceRecog != null && this.petFeatureNeeded) {
                    FaceRecog4PetInfo faceRecog4PetInfo = new FaceRecog4PetInfo();
                    this.petFaceRecog.ProcessFrame(this.rawFrame.getFrame(), (VideoParams)this.frameParams.getParams(), faceRecog4PetInfo);
                    if (this.petCallback != null) {
                        this.petCallback.onDetectState(faceRecog4PetInfo.ret_state_);
                        if (faceRecog4PetInfo.ret_state_ == 0 && this.petFeatureNeeded) {
                            this.petCallback.onFeature(this.petFaceRecog.getFeature());
                            this.petFeatureNeeded = false;
                        }
                    }
                }
            } else {
                synchronized(this.encodeLock) {
                    // The processor is created lazily on the preview thread under encodeLock;
                    // stopPreview releases and clears it under the same lock, so the next frame
                    // creates a new one.
                    if (this.videoProcessor == null) {
                        this.videoProcessor = new VideoProcessor();
                    }

                    // A pending model load runs only when exactly two paths are set, first then
                    // second. With any other count the flag stays set and is checked again on each
                    // frame.
                    if (this.modelLoadPending && this.modelPaths != null && this.modelPaths.size() == 2) {
                        this.videoProcessor.LoadModel(this.modelPaths.get(0), this.modelPaths.get(1));
                        this.modelLoadPending = false;
                    }

                    this.videoProcessor.ProcessFrame(this.rawFrame.getFrame(), (VideoParams)this.frameParams.getParams(), outState.getVideoInfo());
                    outState.prepareFaces(this.orientation);
                }
            }
        }

        // Pet mode clears both warp point arrays, so no face warping is applied while it is on.
        if (this.petMode) {
            outState.setSrcWarpPoints((float[])null);
            outState.setDstWarpPoints((float[])null);
        }

    }

    /**
     * Runs on the camera's callback thread. It counts capture fps and hands the buffer to the
     * preview handler thread, unless the render thread has not yet taken the previous frame.
     */
    @Override
    public void onPreviewFrame(final byte[] data) {
        if (!this.cameraError) {
            ++this.cameraFrameCount;
            // Reports the number of frames seen in a window longer than one second. fpsWindowStart
            // starts at 0, so the very first frame closes a window immediately and reports 1.
            if (System.currentTimeMillis() - this.fpsWindowStart > 1000L) {
                this.captureFps = this.cameraFrameCount;
                this.cameraFrameCount = 0;
                this.fpsWindowStart = System.currentTimeMillis();
                LogUtil.error("VideoClient", "Camera capture fps is " + this.captureFps);
            }

            // While frameReady is true the render thread still holds an untaken frame, and new
            // buffers are dropped instead of queued.
            if (!this.frameReady && data != null) {
                if (this.previewThread != null && this.previewHandler != null) {
                    this.previewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the handler thread because the render thread may
                            // not have consumed the previous frame by the time this task runs.
                            if (!VideoClient.this.frameReady && data != null) {
                                byte[] processData = VideoClient.this.applyCachedFrame(data);
                                VideoClient.this.processFrame(processData);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * While the background player reports playing, the first buffer seen is copied once and that
     * same copy is returned for every later frame. Once playback stops, the copy is dropped and
     * live buffers flow again.
     */
    byte[] applyCachedFrame(byte[] data) {
        byte[] processData = data;
        if (this.backgroundPlaying) {
            if (this.cachedFrame == null) {
                this.cachedFrame = Arrays.copyOf(data, data.length);
            }

            processData = this.cachedFrame;
        } else if (this.cachedFrame != null) {
            this.cachedFrame = null;
        }

        return processData;
    }

    /**
     * Runs body landmark detection on the shared rawFrame with tracking on, reusing one
     * BodyLandmarkPostInfo, and publishes the resulting body list through CVBody.setBodyInfo.
     */
    private void detectBody(byte[] data) {
        ParamsConfig params = new ParamsConfig(5);
        this.rawFrame.setFormat(17);
        this.rawFrame.setWidth(this.settings.previewWidth);
        this.rawFrame.setHeight(this.settings.previewHeight);
        this.rawFrame.setDataPtr(ByteBuffer.wrap(data).array());
        this.rawFrame.setDataLen(data.length);
        this.rawFrame.setStep(this.settings.previewWidth);
        params.setRotateDegree(this.settings.rotation == 0 ? this.cameraController.getOrientation() : 270 - this.settings.rotation);
        params.setRestoreDegree(this.cameraController.getOrientation());
        params.setFlipedShow(this.cameraController.isFrontFacing());
        params.setUseTracking(true);
        if (this.bodyLandmarkInfo == null) {
            this.bodyLandmarkInfo = new BodyLandmarkPostInfo();
        }

        BodyLandmarkManager.processFrame(this.rawFrame, params, this.bodyLandmarkInfo);
        CVBody.setBodyInfo(BodyLandmarkManager.toBodyList(this.bodyLandmarkInfo));
    }

    /**
     * Analyses one preview buffer on the preview thread in a fixed order: body landmarks,
     * preview-data callbacks, external or built-in face analysis, the frame listener, face-driven
     * focus, and finally handoff to the render thread.
     */
    private void processFrame(byte[] data) {
        long processStart = System.currentTimeMillis();
        if (BodyLandmarkManager.isReady()) {
            this.detectBody(data);
        }

        if (this.pipeline != null) {
            this.pipeline.onPreviewData(data);
        }

        VideoProcessState mmcvInfo = null;
        if (this.frameProcessor != null) {
            // An external frame processor takes precedence. When it returns a state, built-in face
            // processing is skipped even if detection is enabled.
            mmcvInfo = this.frameProcessor.processFrame(data, this.lastFrameTime);
            if (mmcvInfo != null) {
                mmcvInfo.prepareFaces(this.orientation);
            }
        }

        // A blank state is still created when no analysis ran, so enqueueFrame always receives an
        // object.
        if (mmcvInfo == null) {
            mmcvInfo = new VideoProcessState();
            if (this.detectEnabled) {
                this.runFaceProcessing(data, mmcvInfo);
            }
        }

        if (this.frameListener != null) {
            this.frameListener.onFrameDone();
        }

        // Covers only the analysis above; onRenderDone reports it as computeTime.
        this.processTimeMs = System.currentTimeMillis() - processStart;
        // The state's height field receives previewWidth and its format field receives
        // previewHeight. dispatchFaceResult reads them back in that order as frame width and
        // height for focusing.
        mmcvInfo.setHeight(this.settings.previewWidth);
        mmcvInfo.setFormat(this.settings.previewHeight);
        mmcvInfo.setRotation(this.settings.rotation == 0 ? this.cameraController.getOrientation() : 270 - this.settings.rotation);
        mmcvInfo.setFrameData(data);
        mmcvInfo.setReady(this.cameraController.isFrontFacing());
        // Face-driven focus needs both a positive interval and bodyDetect enabled.
        if (this.faceDetectInterval > 0 && this.bodyDetect) {
            this.dispatchFaceResult(mmcvInfo);
        }

        // The same data array is queued even when applyCachedFrame substituted a cached copy.
        this.enqueueFrame(data, mmcvInfo);
    }

    /**
     * Reports face presence on every call and steers focus. With faces present it focuses on the
     * first face every faceDetectInterval frames; with none present it runs a centred autofocus
     * after autoFocusInterval consecutive empty frames, on the front camera only.
     */
    private void dispatchFaceResult(VideoProcessState mmcvInfo) {
        if (mmcvInfo != null) {
            if (this.faceCallback != null) {
                boolean bHasFace = mmcvInfo.getFaceCount() != 0;
                this.faceCallback.onFaceDetected(bHasFace);
            }

            if (mmcvInfo.getFaceCount() > 0) {
                // With interval 100, the first face frame has counter 0, so it focuses and the
                // counter becomes 1. The next focus happens when the counter wraps back to a
                // multiple of 100, which is 100 face frames later.
                if (this.faceFrameCounter % this.faceDetectInterval == 0) {
                    this.faceFrameCounter = 0;
                    if (mmcvInfo.format > 0 && mmcvInfo.height > 0) {
                        float[] rect = mmcvInfo.getFace(0).getFaceRect();
                        // The face rect is read as x, y, width, height and converted to left, top,
                        // right, bottom before mapping.
                        this.focusOnFace(mmcvInfo.height, mmcvInfo.format, rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3], 1.0F);
                    }
                }

                ++this.faceFrameCounter;
                this.noFaceCounter = 0;
            } else {
                // The face counter is not reset when faces disappear, so the next focus on a face
                // waits for the counter to reach a multiple of the interval.
                ++this.noFaceCounter;
                if (this.noFaceCounter == this.autoFocusInterval) {
                    this.noFaceCounter = 0;
                    if (this.isPreviewMirrored()) {
                        this.triggerAutoFocus();
                    }
                }
            }

        }
    }

    /**
     * Clamps the rect to the frame and maps pixels to the -1000..1000 camera focus coordinate
     * space. For example, frameWidth 720 and left 180 give 180 * 2000 / 720 - 1000 = -500, and
     * right 540 gives 500. focusWeight is not used.
     */
    private void focusOnFace(float frameWidth, float frameHeight, float left, float top, float right, float bottom, float focusWeight) {
        left = left > 0.0F ? left : 0.0F;
        top = top > 0.0F ? top : 0.0F;
        right = right > frameWidth ? frameWidth : right;
        bottom = bottom > frameHeight ? frameHeight : bottom;
        Rect focusRect = new Rect(
                (int)(left * 2000.0F / frameWidth - 1000.0F),
                (int)(top * 2000.0F / frameHeight - 1000.0F),
                (int)(right * 2000.0F / frameWidth - 1000.0F),
                (int)(bottom * 2000.0F / frameHeight - 1000.0F));
        this.focusArea(focusRect, null);
    }

    /**
     * Forwards the analysis state to the current filter when it implements MMCVInfoReceiver; a
     * null state is passed through as is.
     */
    private void pushMmcvInfo(VideoProcessState moduleMmcvInfo) {
        if (this.mmcvReceiver != null) {
            this.mmcvReceiver.setMMCVInfo(moduleMmcvInfo);
        }

    }

    /**
     * Publishes one frame to the render thread. The frame is accepted only when the previous one
     * has been taken and data is at least frameSize * 3 / 2 bytes long.
     */
    private void enqueueFrame(final byte[] data, VideoProcessState moduleMmcvInfo) {
        synchronized(this.frameLock) {
            // Multiplication binds before the shift. For a 1280x720 preview, frameSize is 921600
            // and the minimum length is 1382400 bytes.
            if (!this.frameReady && data != null && data.length >= this.frameSize * 3 >> 1) {
                // Direct buffers are reallocated only when their capacity no longer matches, such
                // as after a preview size change: frameSize bytes for the Y block and frameSize /
                // 2 for the UV block.
                if (this.yBuffer == null || this.yBuffer.capacity() != this.frameSize) {
                    this.yBuffer = ByteBuffer.allocateDirect(this.frameSize);
                }

                if (this.uvBuffer == null || this.uvBuffer.capacity() != this.frameSize / 2) {
                    this.uvBuffer = ByteBuffer.allocateDirect(this.frameSize / 2);
                }

                try {
                    this.yBuffer.clear();
                    this.uvBuffer.clear();
                    this.yBuffer.position(0);
                    this.uvBuffer.position(0);
                    // The first frameSize bytes go to yBuffer and the next frameSize / 2 to
                    // uvBuffer. The positions are then reset to 0 so the render thread's bulk put
                    // reads each buffer from the start.
                    this.yBuffer.put(data, 0, this.frameSize);
                    this.uvBuffer.put(data, this.frameSize, this.frameSize / 2);
                    this.yBuffer.position(0);
                    this.uvBuffer.position(0);
                    this.frameTimestamp = moduleMmcvInfo.getTimestamp();
                    this.frameReady = true;
                } catch (Exception e) {
                    return;
                }

                if (moduleMmcvInfo != null) {
                    // The render thread takes the newest entry with pollLast and hands it to the
                    // filter, and FaceDataHelper is updated here with the same state.
                    this.frameQueue.addLast(moduleMmcvInfo);
                    FaceDataHelper.updateFaces(moduleMmcvInfo);
                }

                // Wakes the render thread if it is inside its timed wait for a frame.
                this.frameLock.notifyAll();
            }
        }
    }

    public void setRecordCallback(RecordCallbacks.RecordCallback cb) {
        synchronized(this.cameraLock) {
            this.recordCallback = cb;
        }

    }

    public void setFinishCallback(RecordCallbacks.FinishCallback cb) {
        synchronized(this.cameraLock) {
            this.finishCallback = cb;
        }

    }

    public void setErrorListener(RecordCallbacks.ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Filters are not applied here. The filter is stored and flagged, and the render thread
     * applies it on its next loop pass through applyPendingFilter. A filter that is not an
     * MMCVInfoReceiver clears the receiver, so analysis results stop being forwarded.
     */
    public void setFilter(BasicFilter filter) {
        synchronized(this.cameraLock) {
            if (filter instanceof MMCVInfoReceiver) {
                this.mmcvReceiver = (MMCVInfoReceiver)filter;
            } else {
                this.mmcvReceiver = null;
            }

            this.markFilterPending(filter);
        }
    }

    private void markFilterPending(BasicFilter filter) {
        synchronized(this.cameraLock) {
            this.filter = filter;
            this.filterPending = true;
        }
    }

    /**
     * Called only from the render thread loop, under cameraLock, so renderer.setFilter runs on the
     * render thread.
     */
    private void applyPendingFilter() {
        synchronized(this.cameraLock) {
            if (this.renderer != null && this.filter != null) {
                this.renderer.setFilter(this.filter);
            }

            this.filterPending = false;
        }
    }

    /**
     * Called on every render pass while running and does nothing once both pipelines exist. The
     * preview window surface is built on inputGl's eglContext and needs a previewTarget from
     * startPreview.
     */
    private void initInputRenderer() {
        if (this.inputGl == null) {
            this.inputGl = new GlPipeline();
            this.inputGl.createContext();
        }

        if (this.previewGl == null && this.inputGl != null && this.previewTarget != null) {
            this.previewGl = new GlPipeline();
            this.previewGl.createWindowSurface(this.inputGl.eglContext, this.previewTarget);
        }

    }

    /**
     * The encoder surface is built on inputGl's eglContext and only once startRecording has
     * published recordSurface.
     */
    private void initRecordRenderer() {
        if (this.inputGl != null && this.recordGl == null && this.recordSurface != null) {
            this.recordGl = new GlPipeline();
            this.recordGl.createEncoderSurface(this.inputGl.eglContext, this.recordSurface);
        }

    }

    // 相机重启后跳过前几帧
    boolean consumePending() {
        // After restartCamera sets pendingFrames to 2: the first call decrements it to 1 and
        // returns true; the second decrements it to 0, clears previewActive and returns true; the
        // third returns false, so rendering resumes.
        if (this.previewActive) {
            --this.pendingFrames;
            if (this.pendingFrames == 0) {
                this.previewActive = false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts rendered frames in windows longer than one second. The first call only starts the
     * window. Stats, when a listener is set, reuse one PreviewInfo object and carry capture fps,
     * render fps, the analysis time and both render timings.
     */
    protected void onRenderDone(long processTime, long waitTime) {
        if (this.renderFpsWindowStart == 0L) {
            this.renderFpsWindowStart = System.currentTimeMillis();
        }

        ++this.renderFrameCount;
        if (System.currentTimeMillis() - this.renderFpsWindowStart > 1000L) {
            this.renderFps = this.renderFrameCount;
            this.renderFrameCount = 0;
            this.renderFpsWindowStart = System.currentTimeMillis();
            LogUtil.error("VideoClient", "Render fps is " + this.renderFps);
        }

        if (this.statsListener != null) {
            if (this.renderStats == null) {
                this.renderStats = new FilterRenderer.PreviewInfo();
            }

            this.renderStats.cameraFps = this.captureFps;
            this.renderStats.screenFps = this.renderFps;
            this.renderStats.renderTime = processTime;
            this.renderStats.encodeTime = waitTime;
            this.renderStats.videoWidth = this.settings.videoWidth;
            this.renderStats.videoHeight = this.settings.videoHeight;
            this.renderStats.previewWidth = this.settings.previewWidth;
            this.renderStats.previewHeight = this.settings.previewHeight;
            this.renderStats.computeTime = this.processTimeMs;
            this.renderStats.rotation = this.settings.rotation == 0 ? this.cameraController.getOrientation() : 270 - this.settings.rotation;
            this.statsListener.onStats(this.renderStats);
        }

    }

    /**
     * Draws one frame unless post-restart frames are being skipped. Any exception is caught and
     * printed here, so the -305 handler in the render loop is not reached from this path.
     */
    void renderFrame(long pts) {
        if (!this.consumePending()) {
            long start = System.currentTimeMillis();

            try {
                // The preview is not drawn while a snapshot is being saved, so the captured frame
                // stays on screen until the save thread finishes.
                if (this.previewGl != null && !this.snapping) {
                    this.previewGl.makeCurrent();
                    this.renderer.setTimestamp(System.currentTimeMillis());
                    this.renderer.drawFrame(0);
                    // The capture happens between drawFrame and swapBuffers, while the freshly
                    // drawn frame is still in the current back buffer.
                    this.takeSnapshot();
                    this.previewGl.swapBuffers();
                    // The started callback fires once per preview session; stopPreview clears the
                    // flag.
                    if (!this.firstFrameSent) {
                        this.firstFrameSent = true;
                        if (this.startedCallback != null) {
                            this.startedCallback.onFirstFrame();
                        }
                    }
                }

                long processTime = System.currentTimeMillis() - start;
                if (this.recordGl != null) {
                    // The index advances only while an encoder surface exists. Frames are then
                    // dropped for slow speeds: below 0.5 every even index is skipped, which drops
                    // half the frames; from 0.5 up to below 0.8 every fourth index is skipped. At
                    // speed 0.6, indexes 4, 8, 12 and so on are not encoded.
                    ++this.frameIndex;
                    if (this.recording) {
                        if (this.recordSpeed < 0.5F && this.frameIndex % 2L == 0L) {
                            return;
                        }

                        if (this.recordSpeed < 0.8F && this.frameIndex % 4L == 0L) {
                            return;
                        }
                    }

                    if (this.settings.encodeMode == 1) {
                        this.encoder.setParameters(this.requestParams);
                    }

                    this.recordGl.makeCurrent();
                    this.renderer.drawToEncoder();
                    this.recordGl.swapBuffers();
                    // The external frame processor is told the frame's timestamp and the time it
                    // was drawn to the encoder.
                    if (this.frameProcessor != null) {
                        this.frameProcessor.onFrameTime(pts, System.currentTimeMillis());
                    }
                }

                // The wait time passed here is the time spent after the preview draw, which is
                // mostly the encoder draw; onRenderDone reports it as encodeTime.
                this.onRenderDone(processTime, System.currentTimeMillis() - start - processTime);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Surfaces built on inputGl's context are released before inputGl itself. Any failure stops
     * the sequence and is only printed.
     */
    private void releaseRenderers() {
        try {
            if (this.previewGl != null) {
                this.previewGl.release();
                this.previewGl = null;
            }

            if (this.recordGl != null) {
                this.recordGl.release();
                this.recordGl = null;
            }

            if (this.inputGl != null) {
                this.inputGl.release();
                this.inputGl = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSizeListener(VideoClient.SizeListener listener) {
        this.sizeListener = listener;
    }

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    /**
     * A non-empty recordPath makes the audio sample callback copy each sample into a heap buffer;
     * finishRecording resets it to an empty string.
     */
    public void setRecordParams(String savePath, int maxTimeMS, int minTimeMS) {
        if (this.recordPath != savePath) {
            this.recordPath = savePath;
            this.recordMode = maxTimeMS;
            this.recordRotation = minTimeMS;
        }
    }

    public String getOutputPath() {
        return this.outputPath;
    }

    public void setRenderMode(int mode) {
        if (mode == 1) {
            this.renderMode = 1;
        } else {
            this.renderMode = 0;
        }

    }

    /**
     * Reports whether the camera is front facing. Focus logic uses this to choose between
     * refocusing only on change and always refocusing.
     */
    public boolean isPreviewMirrored() {
        return this.cameraController.isFrontFacing();
    }

    /**
     * Unlike setFilter, a filter that is not an MMCVInfoReceiver leaves the previous receiver in
     * place. Play status 0 freezes the analysed frame through applyCachedFrame, -1 releases it,
     * and other states leave it as is.
     */
    public void setPlayerFilter(BasicFilter filter) {
        if (filter instanceof MMCVInfoReceiver) {
            this.mmcvReceiver = (MMCVInfoReceiver)filter;
        }

        if (filter instanceof MusicFilter) {
            this.playerFilter = (MusicFilter)filter;
        }

        if (filter instanceof PlayerFilter) {
            PlayerFilter playerFilter = (PlayerFilter)filter;
            playerFilter.setPlayStatusChangeListener(new PlayStatusListener.PlayStatusCallback() {
                @Override
                public void onPlayStatusChanged(int state) {
                    if (state == 0) {
                        VideoClient.this.backgroundPlaying = true;
                    } else if (state == -1) {
                        VideoClient.this.backgroundPlaying = false;
                    }

                }
            });
        }

        this.markFilterPending(filter);
    }

    public void updateFilter(BasicFilter filter) {
        this.renderer.updateFilter(filter);
    }

    /**
     * On the front camera, focus is sent only when the new rect differs from the last one by more
     * than focusThreshold. On other cameras every request is sent. The last rect is kept in
     * focusRect for the next comparison.
     */
    public void focusArea(Rect rect, Camera.AutoFocusCallback autoFocusCallback) {
        if (this.cameraController != null && (this.isRectChanged(this.focusRect, rect) || !this.isPreviewMirrored())) {
            this.focusRect.set(rect);
            this.cameraController.focus(this.focusRect, autoFocusCallback);
        }

    }

    // 对焦区域的大小或位置变化超过阈值时返回 true
    private boolean isRectChanged(Rect lastRect, Rect currentRect) {
        // With the default threshold 60: going from width 400 to 430 is within tolerance, so the
        // edges are compared, and a left edge that moved by 80 returns true. A width change of 70
        // returns true without comparing edges.
        float lw = lastRect.width();
        float lh = lastRect.height();
        float cw = currentRect.width();
        float ch = currentRect.height();
        if (Math.abs(cw - lw) <= this.focusThreshold && Math.abs(ch - lh) <= this.focusThreshold) {
            return Math.abs(lastRect.left - currentRect.left) > this.focusThreshold || Math.abs(lastRect.right - currentRect.right) > this.focusThreshold || Math.abs(lastRect.top - currentRect.top) > this.focusThreshold || Math.abs(lastRect.bottom - currentRect.bottom) > this.focusThreshold;
        } else {
            return true;
        }
    }

    public int getCameraRotation() {
        // Returns 90 when no camera controller exists.
        return this.cameraController == null ? 90 : this.cameraController.getOrientation();
    }

    public int getDisplayRotation() {
        // This is the same rotation expression passed to the pipeline and detectors: 270 -
        // rotation when a rotation is set, otherwise the camera orientation.
        return this.settings != null && this.settings.rotation != 0 ? 270 - this.settings.rotation : this.getCameraRotation();
    }

    private void triggerAutoFocus() {
        if (this.cameraController != null) {
            // A 200 by 200 area at the centre of the -1000..1000 focus space. On the front camera
            // it is still subject to the change test in focusArea.
            Rect rect = new Rect(-100, -100, 100, 100);
            this.focusArea(rect, null);
        }

    }

    public void setCameraListener(CameraController.CameraListener listener) {
        if (this.cameraController != null) {
            this.cameraController.setCameraListener(listener);
        }

    }

    /**
     * Fits the preview size to the target for the camera orientation, stores it as the display
     * size and hands it to the renderer. The layout listener captures this size and reports it to
     * sizeListener whenever the renderer signals a layout change.
     */
    public Size updateLayout() {
        synchronized(this.cameraLock) {
            Size size = CameraRotationUtil.fitSize(new Size(this.settings.previewWidth, this.settings.previewHeight), this.cameraController.getOrientation(), new Size(this.settings.targetWidth, this.settings.targetHeight), false);
            this.settings.displayWidth = size.getWidth();
            this.settings.displayHeight = size.getHeight();
            this.renderer.setLayoutListener(new LayoutCallbacks.LayoutListener() {
                @Override
                public void onLayoutChanged() {
                    if (VideoClient.this.sizeListener != null) {
                        VideoClient.this.sizeListener.onSizeChanged(size.getWidth(), size.getHeight());
                    }

                }
            });
            this.renderer.setPreviewLayout(size, this.cameraController.isFrontFacing(), this.cameraController.getOrientation());
            return size;
        }
    }

    public void setMirror(boolean enable) {
        this.flipEnabled = enable;
    }

    public void setFrameListener(VideoClient.FrameListener listener) {
        this.frameListener = listener;
    }

    public void setFrameProcessor(RecordCallbacks.FrameProcessorCallback processor) {
        this.frameProcessor = processor;
    }

    public void setFaceCallback(RecordCallbacks.FaceCallback cb) {
        this.faceCallback = cb;
    }

    public int getCaptureFps() {
        return this.captureFps;
    }

    public int getRenderFps() {
        return this.renderFps;
    }

    /**
     * Switches and restarts preview on the same SurfaceTexture, then requests a centred autofocus
     * whether or not the restart succeeded; a failed restart reports -303 and returns false.
     */
    public boolean switchCamera(int cameraFacing, CameraConfig config) {
        synchronized(this.cameraLock) {
            this.cameraController.switchCamera(cameraFacing, config);
            boolean ret = this.cameraController.startPreview(this.surfaceTexture);
            this.triggerAutoFocus();
            if (!ret) {
                if (this.errorListener != null) {
                    this.errorListener.onError(-303, 0, null);
                }

                return false;
            } else {
                return true;
            }
        }
    }

    private void saveBitmap(Bitmap bitmap, String filePath) throws Exception {
        BitmapUtils.save(bitmap, filePath);
    }

    /**
     * Reports onSnap(0, null) after a successful save and onSnap(-1, e) with the exception on
     * failure.
     */
    private void saveBitmapSafely(Bitmap bitmap, String filePath) {
        try {
            this.saveBitmap(bitmap, filePath);
            if (this.snapCallback != null) {
                this.snapCallback.onSnap(0, null);
            }
        } catch (Exception e) {
            if (this.snapCallback != null) {
                this.snapCallback.onSnap(-1, e);
            }
        }

    }

    /**
     * Handles a pending request at most once. snapping is set before capture and cleared by the
     * save thread when it finishes, and it stays clear if capture itself throws. The request flag
     * is cleared in both cases.
     */
    private void takeSnapshot() {
        if (this.snapRequested) {
            try {
                this.snapping = true;
                final Bitmap finalBm = this.renderer.capture(this.settings.rotation);
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VideoClient.this.saveBitmapSafely(finalBm, VideoClient.this.snapPath);
                        VideoClient.this.snapping = false;
                    }
                }, "SnapPicture" + ThreadIds.next());
                t.start();
            } catch (Exception e) {
                this.snapping = false;
                if (this.snapCallback != null) {
                    this.snapCallback.onSnap(-1, e);
                }
            }

            this.snapRequested = false;
        }

    }

    /**
     * The request is served on the next preview frame that is actually drawn, which needs
     * previewGl and no save in progress; a second request before then replaces the path.
     */
    public void requestSnapshot(String path) {
        this.snapPath = path;
        this.snapRequested = true;
    }

    public void setSnapCallback(RecordCallbacks.SnapCallback cb) {
        this.snapCallback = cb;
    }

    public boolean supportsFlash() {
        if (this.cameraController != null) {
            return this.cameraController.isFlashSupported();
        }

        return false;
    }

    public boolean supportsZoom() {
        if (this.cameraController != null) {
            return this.cameraController.isZoomSupported();
        }

        return false;
    }

    public void setFlashMode(String flashMode) {
        if (this.cameraController != null) {
            // "on" is sent as "torch", which keeps the light lit continuously; any other value is
            // passed through unchanged.
            if ("on".equals(flashMode)) {
                this.cameraController.setFlashMode("torch");
            } else {
                this.cameraController.setFlashMode(flashMode);
            }
        }

    }

    /**
     * Reads the whole file into an array sized by available() with one read call. Returns null if
     * the file cannot be opened.
     */
    private byte[] readFileBytes(String filePath) {
        byte[] buffer = null;
        FileInputStream inStream = null;

        try {
            inStream = new FileInputStream(filePath);
            buffer = new byte[inStream.available()];
            inStream.read(buffer);
            inStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return buffer;
    }

    /**
     * Stores the enable flag every time, but loads models only when no recogniser exists and the
     * flag is true. It returns false when a recogniser is already loaded, when disabled, or when
     * the first file could not be read; otherwise it returns LoadModel's result. Disabling does
     * not release the recogniser; stopPreview does.
     */
    public boolean loadPetModel(boolean enable, String projPath, String annoPath, String symbolPath) {
        this.petMode = enable;
        if (this.petFaceRecog == null && this.petMode) {
            this.petFaceRecog = new FaceRecog4Pet();
            byte[] projDat = this.readFileBytes(projPath);
            byte[] annoDat = this.readFileBytes(annoPath);
            byte[] symbolDat = this.readFileBytes(symbolPath);
            return projDat != null ? this.petFaceRecog.LoadModel(projDat, annoDat, symbolDat) : false;
        } else {
            return false;
        }
    }

    /**
     * Arms a single feature delivery; runFaceProcessing clears the flag after the first successful
     * detection.
     */
    public void setPetFeatureNeeded(boolean needed) {
        this.petFeatureNeeded = needed;
    }

    public void setPetCallback(RecordCallbacks.PetCallback callback) {
        this.petCallback = callback;
    }

    public void setTracking(boolean enable) {
        this.trackingEnabled = enable;
    }

    public void setStatsListener(FilterRenderer.StatsListener statsListener) {
        this.statsListener = statsListener;
    }

    public void setProgressCallback(RecordCallbacks.ProgressCallback cb) {
        this.progressCallback = cb;
    }

    public void addPreviewCallback(RecordCallbacks.PreviewCallback cb) {
        if (this.pipeline != null) {
            this.pipeline.addPreviewCallback(cb);
        }

    }

    public void addCallback(RecordCallbacks.Callback cb) {
        if (this.pipeline != null) {
            this.pipeline.addCallback(cb);
        }

    }

    public void removePreviewCallback(RecordCallbacks.PreviewCallback cb) {
        if (this.pipeline != null) {
            this.pipeline.removePreviewCallback(cb);
        }

    }

    public void addSticker(String absolutePath, String filePath, int delayMs) {
        if (absolutePath != null && filePath != null && this.pipeline != null) {
            this.pipeline.addSticker(absolutePath, filePath, delayMs);
        }

    }

    public void setStartedCallback(RecordCallbacks.StartedCallback cb) {
        this.startedCallback = cb;
    }

    public void setMusicPath(String path) {
        this.musicPath = path;
    }

    public void setStickerPath(String path) {
        this.stickerPath = path;
        if (this.pipeline != null) {
            this.pipeline.setStickerPath(this.stickerPath);
        }

    }

    /**
     * Marks the models for loading on the next video-processor frame; a list that does not have
     * exactly two entries keeps the load pending.
     */
    public void setModelPaths(List<String> paths) {
        this.modelPaths = paths;
        this.modelLoadPending = true;
    }

    public void setStabilize(boolean enable) {
        this.stabilizeEnabled = enable;
    }

    /**
     * Read at the next startRecording, so changing it mid-recording has no effect on the current
     * file.
     */
    public void setPlaybackSpeed(float speed) {
        if (this.settings != null) {
            this.settings.speed = speed;
        }

    }

    public void setZoomLevel(int zoom) {
        if (this.cameraController != null) {
            this.cameraController.setZoom(zoom);
        }

    }

    public int getMinZoom() {
        return this.cameraController != null ? this.cameraController.getMinZoom() : 0;
    }

    public int getMaxZoom() {
        return this.cameraController != null ? this.cameraController.getMaxZoom() : 0;
    }

    public void setFrontCamera(boolean isFrontCamera) {
        this.frontCamera = isFrontCamera;
    }

    public void setFlipped(boolean enable) {
        if (this.renderer != null) {
            this.renderer.setFlip(enable);
        }

    }

    public void setBodyDetect(boolean result) {
        this.bodyDetect = result;
    }

    private int clampInt(int value, int min, int max) {
        if (value > max) {
            return max;
        } else {
            return value < min ? min : value;
        }
    }

    public void onFlagChanged(boolean value) {
    }

    public void onBooleanChanged(Boolean value) {
    }

    /**
     * Set by the camera error callback; once true, onPreviewFrame ignores every buffer.
     */
    boolean cameraError;
    public boolean cameraFailed;
    protected int renderFrameCount;
    protected long renderFpsWindowStart;
    /**
     * Both rates start at 20 until their first one-second window closes. startRecording uses
     * renderFps with a floor of 10.
     */
    protected int renderFps = 20;
    protected int captureFps = 20;
    protected long processTimeMs;
    boolean running;
    private boolean recording;
    private boolean filterPending;
    private Surface recordSurface;
    private MovieEncoder encoder;
    private AudioRecorder frameCapture;
    private String outputPath;
    private RecordCallbacks.RecordCallback recordCallback;
    private RecordCallbacks.FinishCallback finishCallback;
    private RecordCallbacks.FaceCallback faceCallback;
    RecordCallbacks.PreviewCallback previewCallback;
    private AudioSpeedConverter scaler;
    /**
     * Speed of the current recording. Values below 0.8 make renderFrame drop frames, and any value
     * other than 1.0 routes audio through the speed converter.
     */
    private float recordSpeed = 1.0F;
    private CameraController.FrameCallback cameraCallback;
    RecordCallbacks.ErrorListener errorListener;
    private BasicFilter filter;
    private MMCVInfoReceiver mmcvReceiver;
    private MusicFilter playerFilter;
    /**
     * Holds the "request-sync" entry set in openCamera and is passed to the encoder on every
     * recorded frame while encodeMode is 1.
     */
    private Bundle requestParams = new Bundle();
    /**
     * Direct buffers filled by enqueueFrame under frameLock; the render thread copies them into
     * yBufferCopy and uvBufferCopy before drawing.
     */
    private ByteBuffer yBuffer;
    private ByteBuffer uvBuffer;
    /**
     * Heap copies owned by the render thread. They are sized from the current preview size and
     * discarded together with the direct buffers when that size changes.
     */
    private ByteBuffer yBufferCopy;
    private ByteBuffer uvBufferCopy;
    /**
     * Preview width times height in bytes for the Y block. enqueueFrame requires buffers of at
     * least one and a half times this length.
     */
    int frameSize;
    private long frameIndex;
    private long recordStartTime;
    private long previewStartTime;
    private long lastFrameTime;
    private long frameTimestamp;
    /**
     * Slot flag: set by enqueueFrame when a frame is published and cleared by the render thread
     * when it takes the frame or discards it on a size change, or by restartCamera.
     */
    private Boolean frameReady = false;
    private Boolean previewActive = false;
    /**
     * Number of render passes still to skip after a restart, counted down by consumePending while
     * previewActive is true.
     */
    protected int pendingFrames = 2;
    private RenderThread renderThread;
    GlPipeline previewGl;
    GlPipeline inputGl;
    GlPipeline recordGl;
    HandlerThread previewThread;
    Handler previewHandler;
    private boolean detectEnabled;
    private float smoothLevel;
    private float whitenLevel;
    private int orientation = 1;
    private int renderMode;
    private SizeListener sizeListener;
    private FrameListener frameListener;
    private long fpsWindowStart;
    private int cameraFrameCount;
    private int spareCounter;
    private boolean renderReady;
    private boolean backgroundPlaying;
    private boolean frontCamera;
    private boolean bodyDetect;
    private boolean flipEnabled;
    private boolean snapping;
    private boolean firstFrameSent;
    /**
     * Both intervals count preview frames handled by dispatchFaceResult: 100 face frames between
     * face refocuses and 100 empty frames before a centred autofocus.
     */
    private int faceDetectInterval = 100;
    private int autoFocusInterval = 100;
    private boolean previewStarted;
    /**
     * The last focus rect sent, compared by isRectChanged; openCamera replaces it with an empty
     * Rect.
     */
    private Rect focusRect = new Rect(0, 0, 0, 0);
    private int faceFrameCounter;
    private int noFaceCounter;
    private boolean autoFocusEnabled = true;
    private boolean snapRequested;
    private String snapPath;
    private RecordCallbacks.SnapCallback snapCallback;
    private String recordPath;
    private int recordMode;
    private int recordRotation;
    private RecordCallbacks.FrameProcessorCallback frameProcessor;
    private VideoProcessor videoProcessor;
    private FaceRig faceRig;
    /**
     * Frame frozen while background playback runs; see applyCachedFrame.
     */
    private byte[] cachedFrame;
    private BodyLandmarkPostInfo bodyLandmarkInfo;
    private int bitrateKbps = 1024;
    private boolean petMode;
    private boolean petFeatureNeeded;
    private FaceRecog4Pet petFaceRecog;
    private String musicPath;
    private String stickerPath;
    private List<String> modelPaths;
    private boolean trackingEnabled;
    private boolean stabilizeEnabled;
    private boolean modelLoadPending;
    private RecordCallbacks.PetCallback petCallback;
    private RecordCallbacks.ProgressCallback progressCallback;
    private RecordCallbacks.StartedCallback startedCallback;
    protected FilterRenderer.StatsListener statsListener;
    public FilterRenderer.PreviewInfo renderStats;
    /**
     * Shared by detectBody and runFaceProcessing and rewritten for each frame on the preview
     * thread.
     */
    FrameHolder rawFrame = new FrameHolder();
    ParamsConfig frameParams = new ParamsConfig(1);
    /**
     * Analysis states queued by enqueueFrame; the render thread removes the newest with pollLast
     * when it takes a frame.
     */
    LinkedList<VideoProcessState> frameQueue = new LinkedList<>();

    /**
     * Owns the renderer and all GL pipelines. Every GL call in this class runs on this thread,
     * from renderer.prepare through the final release. Each loop pass syncs GL surfaces and
     * filters under cameraLock, takes at most one frame under frameLock, then renders it under
     * renderLock.
     */
    private class RenderThread extends Thread {
        /**
         * Read from settings when the thread is constructed in openCamera; later changes to
         * settings.renderInterval do not affect a running thread.
         */
        private final int renderInterval = VideoClient.this.settings.renderInterval;
        private boolean stopRequested = false;

        RenderThread(String name) {
            super(name);
        }

        /**
         * The flag is checked only at the end of each loop pass, so the thread can finish one more
         * pass, including a timed wait for a frame, before it exits.
         */
        public void stopRendering() {
            synchronized(VideoClient.this.cameraLock) {
                this.stopRequested = true;
            }
        }

        @Override
        public void run() {
            boolean preparedResult = VideoClient.this.renderer.prepare(null, null);
            // On failure, readiness is still signalled so openCamera stops waiting, and the thread
            // exits without rendering; renderThread stays set, so openCamera does not start
            // another.
            if (!preparedResult) {
                LogUtil.error("Render prepare failed!");
                synchronized(VideoClient.this.renderStartLock) {
                    VideoClient.this.renderReady = true;
                    VideoClient.this.renderStartLock.notifyAll();
                }
            } else {
                synchronized(VideoClient.this.renderStartLock) {
                    VideoClient.this.renderReady = true;
                    VideoClient.this.renderStartLock.notifyAll();
                }

                do {
                    long startTime = System.currentTimeMillis();

                    long pts;
                    synchronized(VideoClient.this.cameraLock) {
                        // GL surfaces are built only while preview runs. If creation throws, both
                        // pipelines are released and cleared, and creation is retried on the next
                        // pass.
                        if (VideoClient.this.running) {
                            try {
                                VideoClient.this.initInputRenderer();
                            } catch (Exception e) {
                                e.printStackTrace();

                                try {
                                    if (VideoClient.this.inputGl != null) {
                                        VideoClient.this.inputGl.release();
                                        VideoClient.this.inputGl = null;
                                    }

                                    if (VideoClient.this.previewGl != null) {
                                        VideoClient.this.previewGl.release();
                                        VideoClient.this.previewGl = null;
                                    }
                                } catch (Exception releaseError) {
                                    releaseError.printStackTrace();
                                    VideoClient.this.previewGl = null;
                                    VideoClient.this.inputGl = null;
                                }
                            }
                        }

                        // The encoder surface follows the recording flag: it is created once
                        // recordSurface exists, and it is released when recording ends. The
                        // notifyAll wakes finishRecording, which waits on cameraLock for this
                        // release.
                        if (VideoClient.this.recording) {
                            VideoClient.this.initRecordRenderer();
                        } else if (VideoClient.this.recordGl != null) {
                            VideoClient.this.recordGl.release();
                            VideoClient.this.recordGl = null;
                            VideoClient.this.cameraLock.notifyAll();
                        }

                        if (VideoClient.this.filterPending) {
                            VideoClient.this.applyPendingFilter();
                        }
                    }

                    synchronized (VideoClient.this.frameLock) {
                        if (!VideoClient.this.frameReady) {
                            try {
                                // Waits up to renderInterval milliseconds for enqueueFrame to
                                // publish a frame.
                                VideoClient.this.frameLock.wait(this.renderInterval);
                            } catch (InterruptedException ignored) {
                            }
                        }

                        if (!VideoClient.this.frameReady) {
                            // continue in a do-while jumps to the stopRequested test, so a stop
                            // request is noticed even when no frames arrive.
                            continue;
                        }

                        // A preview size change since the last copy discards all four buffers and
                        // the pending frame. enqueueFrame then reallocates the direct buffers, and
                        // the next pass allocates new copies.
                        int currentFrameSize = VideoClient.this.settings.previewWidth * VideoClient.this.settings.previewHeight;
                        if (VideoClient.this.yBufferCopy != null && currentFrameSize != VideoClient.this.yBufferCopy.capacity()) {
                            VideoClient.this.yBufferCopy.clear();
                            VideoClient.this.yBufferCopy = null;
                            VideoClient.this.uvBufferCopy.clear();
                            VideoClient.this.uvBufferCopy = null;
                            VideoClient.this.yBuffer.clear();
                            VideoClient.this.yBuffer = null;
                            VideoClient.this.uvBuffer.clear();
                            VideoClient.this.uvBuffer = null;
                            VideoClient.this.frameReady = false;
                            continue;
                        }

                        if (VideoClient.this.yBufferCopy == null && currentFrameSize > 0) {
                            VideoClient.this.yBufferCopy = ByteBuffer.allocate(currentFrameSize);
                        }

                        if (VideoClient.this.uvBufferCopy == null && currentFrameSize > 0) {
                            VideoClient.this.uvBufferCopy = ByteBuffer.allocate(currentFrameSize / 2);
                        }

                        // The bulk put reads each source from position 0, which enqueueFrame set,
                        // and copies its remaining bytes into the copy. The preview thread can
                        // then refill the direct buffers as soon as frameReady is cleared below.
                        if (VideoClient.this.yBuffer != null && VideoClient.this.yBufferCopy != null) {
                            VideoClient.this.yBufferCopy.position(0);
                            VideoClient.this.yBufferCopy.put(VideoClient.this.yBuffer);
                        }

                        if (VideoClient.this.uvBuffer != null && VideoClient.this.uvBufferCopy != null) {
                            VideoClient.this.uvBufferCopy.position(0);
                            VideoClient.this.uvBufferCopy.put(VideoClient.this.uvBuffer);
                        }

                        VideoClient.this.yBufferCopy.position(0);
                        VideoClient.this.uvBufferCopy.position(0);
                        if (VideoClient.this.uvBufferCopy != null && VideoClient.this.yBufferCopy != null) {
                            VideoClient.this.renderer.updateYuvData(VideoClient.this.yBufferCopy, VideoClient.this.uvBufferCopy);
                        }

                        // The frame timestamp is captured under the lock and passed to
                        // renderFrame, which forwards it to the frame processor after encoding.
                        pts = VideoClient.this.frameTimestamp;
                        VideoClient.this.frameReady = false;
                        // The newest analysis state goes to the current filter before the frame is
                        // drawn, so the filter sees results matching the uploaded pixels.
                        VideoProcessState moduleMmcvInfo = VideoClient.this.frameQueue.pollLast();
                        VideoClient.this.pushMmcvInfo(moduleMmcvInfo);
                    }

                    // 渲染帧
                    synchronized(VideoClient.this.renderLock) {
                        try {
                            VideoClient.this.renderFrame(pts);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only exceptions escaping renderFrame reach this handler and are
                            // reported as -305.
                            if (VideoClient.this.errorListener != null) {
                                VideoClient.this.errorListener.onError(-305, 0, null);
                            }
                        }
                    }
                } while(!this.stopRequested);

                // Runs after stopRendering, on this thread, so the renderer and GL pipelines are
                // released on the thread that created them.
                VideoClient.this.renderer.release();
                VideoClient.this.releaseRenderers();
                MDLog.i("Render-momo", "---render---");
            }
        }
    }

    /**
     * Called from processFrame after analysis of each frame and before the frame is queued for
     * rendering.
     */
    public interface FrameListener {
        void onFrameDone();
    }

    /**
     * Called with the fitted display size when the renderer signals a layout change after
     * updateLayout.
     */
    public interface SizeListener {
        void onSizeChanged(int width, int height);
    }
}
