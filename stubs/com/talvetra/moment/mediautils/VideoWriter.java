// Stand-in for the engine's video encoder and muxer (MediaCodec/MediaMuxer in the native engine, not served): it
// writes the samples it is given, as they come, to the output file.
package com.talvetra.moment.mediautils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import unnamed.CodecSample;
import unnamed.RecordCallbacks;

public class VideoWriter {
    public static final int DEFAULT_ENCODER = 0;

    public interface DurationProvider {
        long getDuration();
    }

    private String outputPath;
    private RecordCallbacks.ErrorListener errorListener;
    private DurationProvider durationProvider;
    private boolean autoStart;
    private FileOutputStream out;
    private final Object inputSurface = new Object();

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setVideoParams(int width, int height, int frameRate, int bitrate, int bitrateMode, int keyFrameInterval, int encoder) {
    }

    public void setAudioParams(int sampleRate, int bitDepth, int channelCount, int bufferSize, int frameSize) {
    }

    public void setErrorListener(RecordCallbacks.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void enableAutoStart() {
        autoStart = true;
    }

    public void setDurationProvider(DurationProvider durationProvider) {
        this.durationProvider = durationProvider;
    }

    public boolean prepare() {
        if (outputPath == null) {
            return false;
        }
        try {
            out = new FileOutputStream(outputPath);
            return true;
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(-1, 0, e.getMessage());
            }
            return false;
        }
    }

    /** The surface the pipeline draws into. */
    public Object getInputSurface() {
        return inputSurface;
    }

    public synchronized void writeSample(CodecSample sample) {
        if (out == null || sample == null || sample.getBuffer() == null) {
            return;
        }
        try {
            ByteBuffer buffer = sample.getBuffer();
            byte[] data = new byte[sample.getInfo().size];
            buffer.duplicate().get(data, 0, Math.min(data.length, buffer.remaining()));
            out.write(data);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(-1, 0, e.getMessage());
            }
        }
    }

    public synchronized void release() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }
}
