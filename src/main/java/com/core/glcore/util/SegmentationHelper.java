/*
 * Produces a one-byte-per-pixel mask for video frames with a Segmentation model that is loaded
 * lazily from modelPath, and keeps all of its state in static fields. segmentFrame wraps an NV21
 * buffer and the current settings into a FrameHolder and a ParamsConfig and calls segment. segment
 * loads the model bytes on first use, runs ProcessFrame into one reused mask buffer, and returns
 * that same buffer for a few later calls, set by syncInterval, before it runs the model again.
 * With no model path it returns the existing mask or a new zero-filled one. release frees the
 * segmenter and clears the model, mask and counter, so the next call loads the model again.
 */
package com.core.glcore.util;

import android.graphics.ImageFormat;

import com.momocv.segmentation.Segmentation;
import com.momocv.segmentation.SegmentationInfo;
import com.momocv.segmentation.SegmentationParams;

import java.io.FileInputStream;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.FrameHolder;
import unnamed.ParamsConfig;
import unnamed.VideoProcessState;

public class SegmentationHelper {
    private static Segmentation    segmenter;
    private static SegmentationInfo segmentationInfo = new SegmentationInfo();

    private static byte[] modelData;
    private static String modelPath;

    private static boolean enabled;
    private static int mode;
    private static int format;
    private static int syncInterval;
    private static int filterLevel;
    private static int quality = 90;
    /**
     * Counts down the calls that may reuse the last mask; it is reset to syncInterval on each
     * model run.
     */
    private static AtomicInteger pendingFrames = new AtomicInteger(0);

    static {
        enabled = true;
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        SegmentationHelper.mode = mode;
    }

    public static int getFormat() {
        return format;
    }

    public static void setFormat(int format) {
        SegmentationHelper.format = format;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SegmentationHelper.enabled = enabled;
    }

    public static int getFilterLevel() {
        return filterLevel;
    }

    public static void setFilterLevel(int filterLevel) {
        SegmentationHelper.filterLevel = filterLevel;
    }

    public static int getQuality() {
        return quality;
    }

    public static void setQuality(int quality) {
        SegmentationHelper.quality = quality;
    }

    public static String getModelPath() {
        return modelPath;
    }

    public static void setModelPath(String modelPath) {
        SegmentationHelper.modelPath = modelPath;
    }

    public static void setSyncInterval(int syncInterval) {
        SegmentationHelper.syncInterval = syncInterval;
    }

    public static byte[] segment(FrameHolder frame, ParamsConfig config) {
        if (modelPath == null) {
            if (segmentationInfo.mask_ == null) {
                // The mask is sized once from the first frame at width times height bytes; later
                // frames of a different size still get that first buffer.
                segmentationInfo.mask_ = new byte[frame.getWidth() * frame.getHeight()];
            }
            return segmentationInfo.mask_;
        }
        // 在同步间隔内直接复用上一次的掩码
        if (pendingFrames.getAndDecrement() > 0 && segmentationInfo.mask_ != null) {
            return segmentationInfo.mask_;
        }
        if (modelData == null) {
            FileInputStream in = null;
            try {
                in = new FileInputStream(modelPath);
                // Sizes the buffer from available() and reads into it once; any failure clears
                // modelData, so every later call tries to load again.
                modelData = new byte[in.available()];
                in.read(modelData);
                if (segmenter == null) {
                    segmenter = new Segmentation();
                }
                if (!segmenter.LoadModel(modelData)) {
                    modelData = null;
                }
            } catch (Throwable t) {
                modelData = null;
                t.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }

        }
        if (modelData != null) {
            if (segmenter == null) {
                segmenter = new Segmentation();
            }
            if (segmentationInfo.mask_ == null) {
                segmentationInfo.mask_ = new byte[frame.getWidth() * frame.getHeight()];
            }
            // The counter is reset before processing, so the model runs again only after the reuse
            // window is used up.
            pendingFrames.set(syncInterval);
            segmenter.ProcessFrame(frame.getFrame(), (SegmentationParams) config.getParams(), segmentationInfo);
        }
        pendingFrames.decrementAndGet();
        // If the model never loads, this returns the mask as it stands, which is null until some
        // earlier call has allocated it.
        return segmentationInfo.mask_;
    }

    public static byte[] segmentFrame(VideoProcessState state, int width, int height) {
        // A null state or a zero width or height returns null without touching the counter.
        if (state != null && width != 0 && height != 0) {
            FrameHolder frame = new FrameHolder();
            ParamsConfig config = new ParamsConfig();
            frame.setFormat(ImageFormat.NV21);
            frame.setDataPtr(state.frameData);
            frame.setDataLen(state.frameData.length);
            frame.setWidth(width);
            frame.setHeight(height);
            frame.setStep(width);
            // The helper's settings are carried into ParamsConfig: enabled into the flip flag,
            // filterLevel into the rotate degree and quality into the restore degree.
            config.setFlipedShow(SegmentationHelper.isEnabled());
            config.setRotateDegree(SegmentationHelper.getFilterLevel());
            config.setRestoreDegree(SegmentationHelper.getQuality());
            return segment(frame, config);
        } else {
            return null;
        }
    }

    /**
     * mode, format, enabled, filterLevel, quality and modelPath are kept, so a later segment call
     * reloads the same model with the same settings.
     */
    public static void release() {
        if (segmenter != null) {
            segmenter.Release();
            segmenter = null;
        }
        if (segmentationInfo.mask_ != null) {
            segmentationInfo.mask_ = null;
        }
        if (modelData != null) {
            modelData = null;
        }
        if (pendingFrames != null) {
            pendingFrames.set(0);
        }
        syncInterval = 0;
    }
}
