package com.talvetra.moment.mediautils;

import android.media.MediaMetadataRetriever;

/**
 * Reads a video file's meta data (duration in microseconds, size, rotation, frame rate) without
 * decoding it. init must succeed before the getters give anything but 0.
 */
public class VideoDataRetrieverBySoft {

    private MediaMetadataRetriever retriever;
    private long durationUs;
    private int width;
    private int height;
    private int rotation;
    private int frameRate;

    public boolean init(String path) {
        release();
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return false;
            }
            durationUs = Long.parseLong(duration) * 1000L;
            width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            int frames = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            // frames per second over the whole duration, e.g. 300 frames in 10 s give 30
            frameRate = durationUs > 0 ? (int) (frames * 1000000L / durationUs) : 0;
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getDuration() {
        return durationUs;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }
}
