package com.talvetra.framework.image.util;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.image.bean.Video;
import com.talvetra.framework.log.WowoLog;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Shrinks a local video so that it fits inside maxSize ({short side, long side}), keeping its aspect
 * ratio and its audio. The work runs on its own thread; the listener is called on the main thread.
 * The output goes to the cache's "local_trans" folder, which VideoUtils.deleteTempFile cleans.
 */
public class VideoCompressUtil {

    public interface CompressVideoListener {
        void onStartCompress();

        void onUpdateCompress(float progress);

        void onFinishCompress(Video video);

        void onErrorCompress(Video video);
    }

    private static final long TIMEOUT_US = 10000L;

    public static void compressVideo(final Video video, final int[] maxSize, final CompressVideoListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        File dir = new File(WowoKit.getContext().getCacheDir(), "local_trans");
        dir.mkdirs();
        final Video result = new Video(new File(dir, "trans_" + System.currentTimeMillis() + ".mp4").getAbsolutePath());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartCompress();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    ok = transcode(video.path, result.path, maxSize, handler, listener);
                } catch (Throwable e) {
                    WowoLog.e(e);
                    ok = false;
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            result.size = (int) new File(result.path).length();
                            listener.onFinishCompress(result);
                        } else {
                            listener.onErrorCompress(result);
                        }
                    }
                });
            }
        }, "VideoCompress").start();
    }

    private static int findTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean transcode(String src, String dst, int[] maxSize, Handler handler,
                                     final CompressVideoListener listener) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            int track = findTrack(extractor, "video/");
            if (track < 0) {
                return false;
            }
            extractor.selectTrack(track);
            MediaFormat inFormat = extractor.getTrackFormat(track);
            int srcW = inFormat.getInteger(MediaFormat.KEY_WIDTH);
            int srcH = inFormat.getInteger(MediaFormat.KEY_HEIGHT);
            long durationUs = inFormat.containsKey(MediaFormat.KEY_DURATION) ? inFormat.getLong(MediaFormat.KEY_DURATION) : 0L;
            // Fit inside {short, long}, keep the aspect ratio, even sides for the encoder.
            float scale = Math.min(1f, Math.min(maxSize[0] / (float) Math.min(srcW, srcH), maxSize[1] / (float) Math.max(srcW, srcH)));
            int dstW = Math.max(2, ((int) (srcW * scale)) & ~1);
            int dstH = Math.max(2, ((int) (srcH * scale)) & ~1);

            MediaFormat outFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, dstW, dstH);
            outFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outFormat.setInteger(MediaFormat.KEY_BIT_RATE, dstW * dstH * 4);
            outFormat.setInteger(MediaFormat.KEY_FRAME_RATE, inFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? inFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30);
            outFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

            decoder = MediaCodec.createDecoderByType(inFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inFormat, null, null, 0);
            decoder.start();
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            encoder.configure(outFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            if (inFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                muxer.setOrientationHint(inFormat.getInteger(MediaFormat.KEY_ROTATION));
            }
            audioExtractor.setDataSource(src);
            int audioTrack = findTrack(audioExtractor, "audio/");
            int muxAudio = -1;
            int muxVideo = -1;

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decodeDone = false;
            boolean encodeDone = false;
            while (!encodeDone) {
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int n = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                        if (n < 0) {
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, n, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decodeDone) {
                    int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                    if (out >= 0) {
                        boolean end = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        int encIn = encoder.dequeueInputBuffer(-1);
                        if (end || info.size == 0) {
                            encoder.queueInputBuffer(encIn, 0, 0, info.presentationTimeUs, end ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        } else {
                            Image frame = decoder.getOutputImage(out);
                            Image target = encoder.getInputImage(encIn);
                            scaleYuv(frame, target);
                            encoder.queueInputBuffer(encIn, 0, dstW * dstH * 3 / 2, info.presentationTimeUs, 0);
                        }
                        decoder.releaseOutputBuffer(out, false);
                        decodeDone = end;
                        if (durationUs > 0) {
                            final float progress = Math.min(1f, info.presentationTimeUs / (float) durationUs);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onUpdateCompress(progress);
                                }
                            });
                        }
                    }
                }
                int encOut = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (encOut == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxVideo = muxer.addTrack(encoder.getOutputFormat());
                    if (audioTrack >= 0) {
                        muxAudio = muxer.addTrack(audioExtractor.getTrackFormat(audioTrack));
                    }
                    muxer.start();
                } else if (encOut >= 0) {
                    if (info.size > 0 && muxVideo >= 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        muxer.writeSampleData(muxVideo, encoder.getOutputBuffer(encOut), info);
                    }
                    encodeDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.releaseOutputBuffer(encOut, false);
                }
            }
            if (muxVideo < 0) {
                return false;
            }
            // The audio is copied as it is.
            if (muxAudio >= 0) {
                audioExtractor.selectTrack(audioTrack);
                ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
                int n;
                while ((n = audioExtractor.readSampleData(buffer, 0)) >= 0) {
                    info.set(0, n, audioExtractor.getSampleTime(), audioExtractor.getSampleFlags());
                    muxer.writeSampleData(muxAudio, buffer, info);
                    audioExtractor.advance();
                }
            }
            muxer.stop();
            return true;
        } finally {
            extractor.release();
            audioExtractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception e) {
                    WowoLog.e(e);
                }
            }
        }
    }

    /**
     * Nearest-neighbour scaling of each of the three YUV 4:2:0 planes.
     */
    private static void scaleYuv(Image src, Image dst) {
        for (int p = 0; p < 3; p++) {
            Image.Plane from = src.getPlanes()[p];
            Image.Plane to = dst.getPlanes()[p];
            int div = p == 0 ? 1 : 2;
            int sw = src.getWidth() / div;
            int sh = src.getHeight() / div;
            int dw = dst.getWidth() / div;
            int dh = dst.getHeight() / div;
            ByteBuffer in = from.getBuffer();
            ByteBuffer out = to.getBuffer();
            for (int y = 0; y < dh; y++) {
                int sy = y * sh / dh;
                for (int x = 0; x < dw; x++) {
                    int sx = x * sw / dw;
                    out.put(y * to.getRowStride() + x * to.getPixelStride(),
                            in.get(sy * from.getRowStride() + sx * from.getPixelStride()));
                }
            }
        }
    }
}
