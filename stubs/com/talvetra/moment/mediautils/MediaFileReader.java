// Stand-in for the engine's media file reader (native demuxer, not served): opens a file and reads its size,
// rotation, duration and audio format from the platform's metadata retriever.
package com.talvetra.moment.mediautils;

import android.media.MediaMetadataRetriever;

import java.io.File;

import unnamed.GlPipeline;
import unnamed.RecordCallbacks;

public class MediaFileReader extends MediaTrack {
    private int sampleRate;
    private int channelCount;
    private int width;
    private int height;
    private int rotation;
    private long durationUs;
    private boolean looping;
    private GlPipeline glContext;
    private RecordCallbacks.ErrorListener errorListener;

    public void setAudioFormat(int sampleRate, int bitDepth, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    public void setGlContext(GlPipeline glContext) {
        this.glContext = glContext;
    }

    public void setErrorListener(RecordCallbacks.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public boolean open(String path, int flags) {
        if (path == null || !new File(path).isFile()) {
            if (errorListener != null) {
                errorListener.onError(-1, 0, "cannot open " + path);
            }
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            durationUs = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public long getDuration() {
        return durationUs;
    }

    @Override
    public void release() {
        glContext = null;
    }
}
