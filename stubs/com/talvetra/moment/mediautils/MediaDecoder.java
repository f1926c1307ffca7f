// Stand-in for the engine's media decoder (MediaCodec in the native engine, not served): it walks the events of the
// track source (start to end in microseconds) at 30 frames a second, reporting each video frame's time and index,
// then completion. No pixels or samples are decoded.
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class MediaDecoder {
    private static final long FRAME_US = 33333;

    public interface DecoderListener {
        void onAudioFrame(ByteBuffer buffer, int size, long presentationTimeUs);

        void onAudioFormat(MediaFormat format);

        boolean onAudioBufferInfo(MediaCodec.BufferInfo info);

        void onVideoFrame(ByteBuffer buffer, int size, long presentationTimeUs, int samplePos);

        void onVideoFormat(MediaFormat format);

        void onStreamCount(int streamCount);

        void onSurfaceTexture(SurfaceTexture surfaceTexture);

        void onCompletion();

        void onStop();

        int getQueueSize();
    }

    public interface StartListener {
        void onStarted();
    }

    private EventRecorder trackSource;
    private DecoderListener listener;
    private StartListener startListener;
    private boolean mirrorEnabled;
    private int mode;
    private Thread thread;
    private volatile boolean paused;
    private volatile boolean released;
    private volatile long seekTo = -1;
    private volatile boolean restart;

    public void setMirrorEnabled(boolean mirrorEnabled) {
        this.mirrorEnabled = mirrorEnabled;
    }

    public void setTrackSource(EventRecorder trackSource) {
        this.trackSource = trackSource;
    }

    public void setDecoderListener(DecoderListener listener) {
        this.listener = listener;
    }

    public void setStartListener(StartListener startListener) {
        this.startListener = startListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean start() {
        if (trackSource == null || listener == null) {
            return false;
        }
        final List<long[]> ranges = new ArrayList<>();
        for (EventRecorder.Event event : trackSource.getEvents()) {
            long end = event.endTime;
            if (end < 0) {
                Stat stat = trackSource.getStats().get(event.name);
                end = stat instanceof MediaTrack ? ((MediaTrack) stat).getDuration() : 0;
            }
            if (end > event.startTime) {
                ranges.add(new long[]{event.startTime, end});
            }
        }
        if (ranges.isEmpty()) {
            return false;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(ranges);
            }
        }, "MediaDecoder");
        thread.start();
        return true;
    }

    private void play(List<long[]> ranges) {
        listener.onStreamCount(1);
        if (startListener != null) {
            startListener.onStarted();
        }
        do {
            restart = false;
            int index = 0;
            long base = 0;
            for (long[] range : ranges) {
                for (long t = range[0]; t < range[1] && !released && !restart; t += FRAME_US) {
                    while (paused && !released && !restart) {
                        sleep(10);
                    }
                    long seek = seekTo;
                    if (seek >= 0) {
                        seekTo = -1;
                        if (seek > t) {
                            continue;
                        }
                    }
                    listener.onVideoFrame(null, 0, base + t - range[0], index++);
                    sleep(FRAME_US / 1000);
                }
                base += range[1] - range[0];
            }
        } while (restart && !released);
        if (!released) {
            listener.onCompletion();
        }
        listener.onStop();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void restart() {
        restart = true;
        paused = false;
    }

    public void seekTo(long positionUs) {
        seekTo = positionUs;
    }

    public void release() {
        released = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
