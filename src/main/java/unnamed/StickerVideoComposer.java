/*
 * Renders a source bitmap with stickers and an effect configuration into a video file. Callers set
 * the output path, config, source bitmap, output geometry and listener, add stickers with
 * applySticker, then call startComposing. That method records into a temporary file beside the
 * output and moves it into place when recording completes. Progress, success with the final path,
 * and errors reach the Callback. release runs after each success, error or failed start to drop
 * the listener and free the bitmap, recorder and sticker filter.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;

import com.talvetra.framework.WowoUtils;
import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.ValueUtils;
import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.mcamera.mask.MaskStore;
import com.dorviria.mcamera.mask.Sticker;
import com.dorviria.mcamera.mask.StickerAdjustFilter;

import project.android.imageprocessing.filter.BasicFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StickerVideoComposer {

    public interface Callback {
        void onSuccess(String path);

        void onProgress(float percent);

        void onError(String msg);
    }

    private MediaPlaybackController mediaRecorder;
    private String outputPath;

    private Callback listener;
    private StickerAdjustFilter stickerFilter;
    private EffectModel config;

    private Bitmap sourceBitmap;
    private int outWidth, outHeight;
    private int offsetX, offsetY;
    private int rotation;
    private boolean mirror;

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    public void setConfig(EffectModel config) {
        this.config = config;
    }

    /**
     * The composer takes over this bitmap: release recycles it.
     */
    public void setSourceBitmap(Bitmap source) {
        this.sourceBitmap = source;
    }

    public void setParams(int outWidth, int outHeight, int offsetX, int offsetY, int rotation, boolean mirror) {
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
        this.mirror = mirror;

    }

    /**
     * Call before startComposing: the filter is created here and handed to the render chain there,
     * so a filter first created later is not used. An unknown sticker id returns without effect.
     */
    public void applySticker(String stickerId, Rect placement) {
        final MaskModel maskModel = MaskStore.getInstance().getMask(WowoUtils.getAppContext(), stickerId);

        if (maskModel == null) {
            return;
        }

        // Each call takes a fresh sequence id, used as the sticker's key both when adding it and
        // when placing it.
        int stickerId1 = SeqIdGenerator.instance.nextSeqId();

        if (stickerFilter == null) {
            stickerFilter = new StickerAdjustFilter(WowoUtils.getAppContext());
        }

        List<Sticker> stickers = maskModel.getStickers();

        int stickerInitWidth = 0;
        int stickerInitHeight = 0;

        if (!ValueUtils.isEmpty(stickers)) {
            for (Sticker sticker : stickers) {
                ArrayList<Long> list = new ArrayList<>();
                list.add(1000L);
                // Every sticker's start times are replaced by a single entry of 1000.
                sticker.setStartTimes(list);

                // The first positive image width and height found among the stickers set the base
                // size.
                if (stickerInitWidth <= 0) {
                    stickerInitWidth = sticker.getImageWidth();
                }

                if (stickerInitHeight <= 0) {
                    stickerInitHeight = sticker.getImageHeight();
                }
            }
        }

        float scale = 1f;
        if (stickerInitWidth > 0 && stickerInitHeight > 0) {
            // Takes the larger ratio so the sticker covers the placement: a 300x200 placement over
            // a 100x100 sticker gives max(3, 2) = 3. Without a usable base size the scale stays 1.
            scale = Math.max(((float) placement.width()) / stickerInitWidth, ((float) placement.height()) / stickerInitHeight);
        }

        stickerFilter.setIsUseStickerOptimization(true);
        stickerFilter.addHaniSticker(maskModel, String.valueOf(stickerId1));

        PointF center = new PointF(placement.centerX(), placement.centerY());
        stickerFilter.updateRectForTrigger(
                center,
                0,
                scale,
                false,
                String.valueOf(stickerId1));

    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    public void startComposing() {
        // Without an output path nothing starts and no callback fires.
        if (TextUtils.isEmpty(outputPath)) {
            return;
        }

        final File file = new File(outputPath);
        // The temporary name is the current time in milliseconds plus .mp4_, placed in the
        // output's parent directory.
        String dstPath = System.currentTimeMillis() + ".mp4_";
        final File tempFile = new File(file.getParent(), dstPath);

        mediaRecorder = new MediaPlaybackController();
        mediaRecorder.configureVideo(outWidth, outHeight, offsetX, offsetY, rotation, mirror);
        mediaRecorder.setStopListener(null);
        mediaRecorder.setErrorListener(new RecordCallbacks.ErrorListener() {
            @Override
            public void onError(int what, int extra, String msg) {
                if (listener != null) {
                    listener.onError(msg);
                }
                // release clears the listener, so no later callback reaches the caller after an
                // error.
                release();
            }
        });
        mediaRecorder.setProgressListener(new RecordCallbacks.ProgressListener() {
            @Override
            public void onProgress(float percent) {
                if (listener != null) {
                    listener.onProgress(percent);
                }
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    // The temporary file is moved over the output path only when it exists; a
                    // missing file or a failed move is reported as an error with a fixed message.
                    if (tempFile.exists()) {
                        try {
                            FileUtil.moveFile(tempFile, file);
                            listener.onSuccess(file.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            listener.onError("合成失败");
                        }
                    } else {
                        listener.onError("合成失败");
                    }
                }
                release();
            }
        });

        // A false return means the recorder could not be prepared, so the filter chain is never
        // built.
        if (!mediaRecorder.startWithConfig(null, FilterConfig.toSettings(this.config), tempFile.getAbsolutePath(), false)) {
            if (listener != null) {
                listener.onError("prepare error");
            }
            release();
        } else {
            // Blends the source bitmap with the sticker filter; with no sticker applied, the
            // filter passed is null.
            BasicFilter filter = FilterManager.getInstance().createBlendChainWithSticker(sourceBitmap, null, stickerFilter);
            mediaRecorder.setEffectConfig(filter);

            if (!mediaRecorder.startPlayback()) {
                if (listener != null) {
                    listener.onError("start error");
                }
                release();
            }
        }
    }

    /**
     * 停止视频合成
     */
    public void release() {
        // Cleared first, so recorder callbacks arriving during or after teardown report nothing.
        listener = null;

        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }

        if (stickerFilter != null) {
            stickerFilter.destroy();
            stickerFilter = null;
        }
    }

}
