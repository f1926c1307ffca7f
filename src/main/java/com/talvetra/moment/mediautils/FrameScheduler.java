package com.talvetra.moment.mediautils;

import java.util.List;

import unnamed.FilterParam;

/**
 * Times the video frames of a playback with a filter recipe. Each param of the recipe is a range
 * (start..end, ms of the source) played slowed down by its maximum value: a frame in the range
 * is shown maxValue times (repeatCount extra frames, one frameInterval apart) and everything
 * after it moves later by the added time. Without params each frame is shown once at its own
 * time.
 */
public class FrameScheduler {
    /** One frame at 30 fps, in microseconds. */
    public static long frameInterval = 33333;

    private List<FilterParam> params;
    private int repeatCount;
    private long timestamp;
    private long duration = -1;

    public synchronized void setParams(List<FilterParam> params) {
        this.params = params;
    }

    /** Schedules the frame of source time pts (us): sets repeatCount and the output timestamp. */
    public synchronized void update(Object frame, int index, long pts) {
        repeatCount = 0;
        long added = 0;
        if (params != null) {
            for (FilterParam param : params) {
                long start = param.getStart() * 1000L;
                long end = param.getEnd() * 1000L;
                float factor = Math.max(param.getMaxValue(), 1f);
                if (pts >= end) {
                    added += (long) ((end - start) * (factor - 1f));
                } else if (pts >= start) {
                    added += (long) ((pts - start) * (factor - 1f));
                    repeatCount = Math.round(factor) - 1;
                }
            }
        }
        timestamp = pts + added;
        duration = Math.max(duration, timestamp / 1000);
    }

    public synchronized int getRepeatCount() {
        return repeatCount;
    }

    public synchronized long getTimestamp() {
        return timestamp;
    }

    /** The output length (ms) of the frames scheduled so far, -1 before the first. */
    public synchronized long getDuration() {
        return duration;
    }

    public synchronized void reset() {
        repeatCount = 0;
        timestamp = 0;
        duration = -1;
    }

    public synchronized void release() {
        params = null;
        reset();
    }
}
