/*
 * Renders a beauty effect (skin level and lighting scale) over one still Bitmap on a
 * FastImageProcessingView and hands each captured output Bitmap to a ProcessCallback. start, or
 * init followed by setSourceBitmap, builds the chain BitmapInputRenderer → the filter group from
 * BeautyFilterManager → PipelineEndpoint → FrameCaptureFilter, whose capture listener forwards to
 * the callback. applyDefaultFilter sets the levels and then calls startPreview, which pushes face
 * state into the group, requests a render and sets capture pending. Face state in mmcvInfo is
 * built by converting the bitmap to NV21 and running VideoProcessor, retrying while no face is
 * found. Teardown is split between clearTargets, queued through the view, and release.
 */
package com.talvetra.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.view.SurfaceHolder;

import com.talvetra.framework.WowoUtils;
import com.talvetra.moment.mediautils.YuvEditor;
import com.dorviria.mcamera.mask.FaceDetectSingleLineGroup;
import com.momocv.videoprocessor.VideoParams;
import com.momocv.videoprocessor.VideoProcessor;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.filter.BasicFilter;

import unnamed.BeautyFilterManager;
import unnamed.BitmapInputRenderer;
import unnamed.FilterManager;
import unnamed.FrameHolder;
import unnamed.ParamsConfig;
import unnamed.PipelineEndpoint;
import unnamed.VideoProcessState;

/**
 * Every change to filter state is wrapped in pipeline.pauseRender()/resumeRender() followed by
 * surfaceView.requestRender(), so new values are applied before the next frame is drawn.
 */
public class BeautyProcessor {
	private FastImageProcessingView surfaceView;
	private FaceDetectSingleLineGroup faceDetector;
	private FrameCaptureFilter pipeline;
	private BeautyFilterManager renderer;
	private PipelineEndpoint outputFilter;
	private Bitmap sourceBitmap;
	private BitmapInputRenderer inputSource;

	/**
	 * width and height are copied from the source bitmap and size the pixel array, the NV21 frame
	 * and the face state. orientation feeds both the restore degree and the state's orientation.
	 */
	private int width, height, orientation;
	/**
	 * The NV21 buffer is converted once and then reused by every later detection pass, so each
	 * retry sees the same pixels.
	 */
	private byte[] yuvData;
	private FrameHolder frameData;
	VideoProcessor processor;
	private VideoProcessState mmcvInfo;

	private boolean paused;
	private List<String> paths;
	/**
	 * Counts detection passes that found no face. Nothing here resets it, so the retry budget is
	 * shared by every processing call on this instance.
	 */
	private int retryCount = 0;
	private ProcessCallback callback;
	private Context context;
	ParamsConfig videoParams = new ParamsConfig(1);
	/**
	 * Guards startPreview so it runs only once. No method in this class sets it back to false.
	 */
	private AtomicBoolean running = new AtomicBoolean(false);
	private boolean releaseOnSurfaceDestroy = false;
	private SurfaceHolder.Callback surfaceCallback;

	public boolean isRunning() {
		if (running == null) {
			return false;
		}
		return running.get();
	}

	/**
	 * The context argument is not read. The bitmap is set with recycling turned off, so the caller
	 * keeps ownership of it.
	 */
	public boolean start(Context context, Bitmap bitmap, final FastImageProcessingView preview) {
		surfaceView = preview;
		sourceBitmap = bitmap;

		// initRenderer must run before the chain is wired, because it creates the faceDetector
		// that receives targets below.
		initRenderer();
		width = sourceBitmap.getWidth();
		height = sourceBitmap.getHeight();
		pipeline = new FrameCaptureFilter();
		surfaceView.setPipeline(pipeline);

		inputSource = new BitmapInputRenderer(surfaceView, sourceBitmap);
		inputSource.setRecycleBitmap(false);

		outputFilter = new PipelineEndpoint(pipeline);
		faceDetector.addTarget(outputFilter);
		inputSource.addTarget(faceDetector);

		pipeline.setInput(inputSource);
		pipeline.resumeRender();
		// This anonymous surface callback is not stored, so a later setSourceBitmap cannot remove
		// it.
		preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (releaseOnSurfaceDestroy) {
                    surfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            clearTargets();
                        }
                    });
                }
            }
        });
        pipeline.setOnFrameCapturedListener(new FrameCaptureFilter.OnFrameCapturedListener() {
            @Override
            public void onFrameCaptured(Bitmap bitmap) {
                if (callback != null) {
                    callback.onResult(bitmap);
                }
            }
        });
        // Points the filter manager's output at the same capture filter the view renders with.
        renderer.outputTarget = pipeline;
        return true;
    }

    /**
     * Prepares only the view and the capture filter. setSourceBitmap must follow before any filter
     * or preview call, because renderer and faceDetector are still null until then.
     */
    public boolean init(Context context, FastImageProcessingView preview) {
        this.context = context;
        surfaceView = preview;
        pipeline = new FrameCaptureFilter();
        surfaceView.setPipeline(pipeline);
        return true;
    }

    /**
     * Requires init first, because it uses surfaceView and pipeline. Each call replaces the
     * previous surface callback.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        initRenderer();
        sourceBitmap = bitmap;
        width = sourceBitmap.getWidth();
        height = sourceBitmap.getHeight();

        inputSource = new BitmapInputRenderer(surfaceView, sourceBitmap);
        inputSource.setRecycleBitmap(false);

        outputFilter = new PipelineEndpoint(pipeline);
        faceDetector.addTarget(outputFilter);
        inputSource.addTarget(faceDetector);

        pipeline.setInput(inputSource);
        pipeline.resumeRender();
        pipeline.setOnFrameCapturedListener(new FrameCaptureFilter.OnFrameCapturedListener() {
            @Override
            public void onFrameCaptured(Bitmap bitmap) {
                if (callback != null) {
                    callback.onResult(bitmap);
                }
            }
        });
        // Removes the previous callback first, so repeated calls keep only one teardown hook on
        // the holder.
        if (surfaceCallback != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        surfaceCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (releaseOnSurfaceDestroy) {
                    surfaceView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            clearTargets();
                        }
                    });
                }
            }
        };
        surfaceView.getHolder().addCallback(surfaceCallback);
        renderer.outputTarget = pipeline;
    }

    /**
     * Turning this on also queues an immediate teardown when a view exists, not only one on a
     * later surface destruction.
     */
    public void setReleaseOnSurfaceDestroy(boolean releaseOnSurfaceDestroy) {
        this.releaseOnSurfaceDestroy = releaseOnSurfaceDestroy;
        if (releaseOnSurfaceDestroy && surfaceView != null) {
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    clearTargets();
                }
            });
        }
    }

    private void initRenderer() {
        // Builds a new filter manager on each call. The second flag is true unless the device is
        // classed as low-end.
        renderer = new BeautyFilterManager(false, !WowoUtils.isLowEndDevice(), null);
        faceDetector = renderer.getFilterGroup();
    }

    public void applyDefaultFilter() {
        // params[0] is the skin level and params[1] the lighting scale, so any array passed to
        // applyFilterParams needs at least two entries.
        float[] params = {0.35F, 0.25F};

        // 设置美颜参数，并渲染
        applyFilterParams(params);

        // 开始美颜
        startPreview();
    }

    /**
     * 应用美颜效果
     */
    private void applyFilterParams(float[] params) {
        // Only renderer is checked. pipeline and surfaceView are assumed set, which holds after
        // start or setSourceBitmap because both assign all three.
        if (renderer != null) {
            pipeline.pauseRender();
            renderer.setSkinLevel(params[0]);
            renderer.setLightingScale(params[1]);
            // Face state is pushed only when detection found at least one face, so a failed
            // detection leaves the group's previous state in place.
            if (mmcvInfo != null && mmcvInfo.getFaceCount() > 0) {
                faceDetector.setMMCVInfo(mmcvInfo);
            }
            pipeline.resumeRender();
            surfaceView.requestRender();
        }
    }

    /**
     * 对图片进行视觉处理
     */
    private void processFrame() {
        // Limits detection to six passes. With retryCount at 0 through 5 a pass runs, and each
        // failure adds one, so at 6 the next recursive call returns at once.
        if (retryCount > 5) {
            return;
        }

        // 将bitmap转成yuv
        if (yuvData == null) {
            yuvData = toYuvBytes(width, height, sourceBitmap);
        }
        // A failed conversion returns null, and the method then stops without touching the face
        // state.
        if (yuvData == null)
            return;

        if (frameData == null) {
            frameData = new FrameHolder();
            frameData.setFormat(ImageFormat.NV21);
            frameData.setWidth(width);
            frameData.setHeight(height);
            // wrap(...).array() gives back the same array, so the frame points at yuvData itself
            // rather than at a copy.
            frameData.setDataPtr(ByteBuffer.wrap(yuvData).array());
            frameData.setDataLen(yuvData.length);
            // The step is the row stride. It equals width because the NV21 luma plane has one byte
            // per pixel.
            frameData.setStep(width);
        }

        if (videoParams == null) {
            videoParams = new ParamsConfig(1);
        }

        videoParams.setRotateDegree(0);
        videoParams.setRestoreDegree(orientation);
        videoParams.setFlipedShow(false);
        videoParams.setBeautySwitch(true);
        videoParams.setSkinSwitch(true);
        videoParams.setDetectSingleFrame(true);

        if (processor == null) {
            processor = new VideoProcessor();
        }
        if (mmcvInfo == null) {
            mmcvInfo = new VideoProcessState();
        }
        // Detection writes its results into the VideoInfo held by mmcvInfo. The setters after it
        // then stamp the frame data, size and orientation onto that same state.
        processor.ProcessFrame(frameData.getFrame(), (VideoParams) videoParams.getParams(), mmcvInfo.getVideoInfo());
        mmcvInfo.prepareFaces(0);
        mmcvInfo.setReady(false);
        mmcvInfo.setRotation(0);
        mmcvInfo.setOrientation(orientation);
        mmcvInfo.setFrameData(yuvData);
        mmcvInfo.setWidth(width);
        mmcvInfo.setHeight(height);
        // No face was found, so the method recurses on the unchanged buffer. On success it returns
        // with mmcvInfo filled but does not push it to the filters.
        if (mmcvInfo.getFaceCount() <= 0) {
            retryCount++;
            processFrame();
            return;
        }
    }

    /**
     * Note the argument order: warpLevel2 comes before warpLevel1. Unlike processFrame, a
     * successful pass pushes the state to the filters through updateMmcvInfo.
     */
    private void processFrameWithParams(int warpType, float warpLevel2, float warpLevel1) {
        if (retryCount > 5) return;
        if (this.yuvData == null) {
            this.yuvData = this.toYuvBytes(this.width, this.height, this.sourceBitmap);
        }
        if (this.yuvData == null) return;
        if (this.frameData == null) {
            this.frameData = new FrameHolder();
            this.frameData.setFormat(ImageFormat.NV21);
            this.frameData.setWidth(this.width);
            this.frameData.setHeight(this.height);
            this.frameData.setDataPtr(ByteBuffer.wrap(this.yuvData).array());
            this.frameData.setDataLen(this.yuvData.length);
            this.frameData.setStep(this.width);
        }
        if (this.videoParams == null) {
            this.videoParams = new ParamsConfig(1);
        }
        this.videoParams.setRotateDegree(0);
        this.videoParams.setRestoreDegree(this.orientation);
        this.videoParams.setFlipedShow(false);
        this.videoParams.setBeautySwitch(true);
        this.videoParams.setSkinSwitch(true);
        this.videoParams.setDetectSingleFrame(true);
        this.videoParams.setWarpType(warpType);
        this.videoParams.setWarpLevel1(warpLevel1);
        this.videoParams.setWarpLevel2(warpLevel2);
        if (this.processor == null) {
            this.processor = new VideoProcessor();
        }
        if (this.mmcvInfo == null) {
            this.mmcvInfo = new VideoProcessState();
        }
        this.processor.ProcessFrame(this.frameData.getFrame(), (VideoParams) this.videoParams.getParams(), this.mmcvInfo.getVideoInfo());
        // prepareFaces gets the warp type here, where processFrame passes 0.
        this.mmcvInfo.prepareFaces(warpType);
        this.mmcvInfo.setReady(false);
        this.mmcvInfo.setRotation(0);
        this.mmcvInfo.setOrientation(this.orientation);
        this.mmcvInfo.setFrameData(this.yuvData);
        this.mmcvInfo.setWidth(this.width);
        this.mmcvInfo.setHeight(this.height);
        if (this.mmcvInfo.getFaceCount() <= 0) {
            ++this.retryCount;
            this.processFrameWithParams(warpType, warpLevel2, warpLevel1);
            return;
        }
        this.updateMmcvInfo(this.mmcvInfo);
    }

    /**
     * Allocates one int per pixel. For example, 1080×1920 needs 2,073,600 ints, about 8 MB, before
     * conversion. Any conversion exception becomes null.
     */
    private byte[] toYuvBytes(final int width, final int height, final Bitmap bitmap) {
		final int[] argb = new int[width * height];
		bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        try {
            return YuvEditor.getInstance().convertArgbToYuv(argb, width, height);
        } catch (Exception e) {
            return null;
        }
    }

	private void updateMmcvInfo(final VideoProcessState state) {
		if (faceDetector != null) {
			pipeline.pauseRender();
			faceDetector.setMMCVInfo(state);
			pipeline.resumeRender();
			surfaceView.requestRender();
		}
	}

    /**
     * The order matters here. Face state is set while rendering is paused, a render is then
     * requested, and capture-pending is set last.
     */
    public void startPreview() {
        if (isRunning()) {
            return;
        }

        running.set(true);
        pipeline.pauseRender();
        if (mmcvInfo != null) {
            faceDetector.setMMCVInfo(mmcvInfo);
        }
        pipeline.resumeRender();
        surfaceView.requestRender();
        pipeline.setCapturePending(true);
    }

    public void setCallback(ProcessCallback callback) {
        this.callback = callback;
    }

    /**
     * Scales a bitmap only when it is valid and wider than maxW. Height alone never triggers
     * scaling, so 800×3000 with maxW 1080 passes through unchanged, while 2000×500 is scaled. Null
     * or recycled bitmaps pass through as they are.
     */
    private BasicFilter composeBitmaps(Bitmap bitmap, Bitmap mask, int maxW, int maxH) {
        Bitmap bmp = isValidBitmap(bitmap) && bitmap.getWidth() > maxW ? BitmapUtils2.scaleBitmap(bitmap, maxW, maxH) : bitmap;
        Bitmap msk = isValidBitmap(mask) && mask.getWidth() > maxW ? BitmapUtils2.scaleBitmap(mask, maxW, maxH) : mask;
        return FilterManager.getInstance().createBlendChain(bmp, msk);
    }

    private boolean isValidBitmap(Bitmap bmp) {
        return bmp != null && !bmp.isRecycled();
    }

    /**
     * Frees the native processor and cached frame data, and resets the shared FilterManager. It
     * does not detach the chain. clearTargets does that.
     */
    public void release() {
        yuvData = null;
        frameData = null;
        mmcvInfo = null;
        if (processor != null) {
            processor.Release();
            processor = null;
        }
        FilterManager.getInstance().reset();
    }

    /**
     * Each part is null-checked because teardown can be queued before start or setSourceBitmap has
     * built the chain.
     */
    private void clearTargets() {
        if (faceDetector != null) {
            faceDetector.clearTarget();
        }
        if (inputSource != null) {
            inputSource.clearTarget();
        }
        if (outputFilter != null) {
            outputFilter.destroy();
        }
        if (pipeline != null) {
            pipeline.releaseResources();
        }
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    /**
     * onResult receives the bitmap delivered by the capture filter's listener.
     */
    public interface ProcessCallback {
        void onResult(Bitmap bitmap);
        void onEmpty();
    }
}
