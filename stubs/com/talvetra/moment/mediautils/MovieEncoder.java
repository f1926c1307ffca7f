// Stand-in for the video encoder and muxer of the recording engine (MediaCodec + MediaMuxer, a device): it takes the
// configuration and the samples; no video file is written.
package com.talvetra.moment.mediautils;

import android.os.Bundle;
import android.view.Surface;

import unnamed.CodecSample;

public class MovieEncoder {
    public static final String DEFAULT_CODEC = "video/avc";

    private String outputPath;
    private float speed = 1.0f;
    private boolean started;
    private long samples;

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setVideoConfig(int width, int height, int fps, int gop, int bitrateMode, int rotation, String codec) {
    }

    public void setAudioConfig(int sampleRate, int bits, int channels, int bitrate, int bufferSize) {
    }

    public boolean start() {
        started = outputPath != null;
        return started;
    }

    public Surface getInputSurface() {
        return null;
    }

    public void setParameters(Bundle params) {
    }

    public void writeSample(CodecSample sample) {
        if (started) {
            samples++;
        }
    }

    public void stop() {
        started = false;
    }
}
