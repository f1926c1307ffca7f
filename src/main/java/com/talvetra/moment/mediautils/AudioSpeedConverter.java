package com.talvetra.moment.mediautils;

import java.nio.ByteBuffer;

import unnamed.CodecSample;

/**
 * Fits recorded audio to the recording speed: at speed 2 each sample comes out half as long, at
 * 0.5 twice as long, so the sound stays with the sped-up or slowed video. Time stamps are divided
 * by the speed.
 */
public class AudioSpeedConverter {
    private AudioResampleUtils utils;
    private ByteBuffer out;

    public void init(int sampleRate, int bits, int channels) {
        utils = new AudioResampleUtils();
        utils.initScaleInfo(sampleRate, channels, bits);
    }

    public void start() {
        out = null;
    }

    /** The sample at the speed, or null when nothing is left of it. */
    public CodecSample process(CodecSample sample, float speed) {
        if (utils == null || sample == null || speed <= 0) {
            return sample;
        }
        int size = sample.getInfo().size;
        int capacity = (int) (size / speed) + 16;
        if (out == null || out.capacity() < capacity) {
            out = ByteBuffer.allocate(capacity);
        }
        ByteBuffer in = sample.getBuffer();
        int length = utils.scalePcmData(in, size, 1.0f / speed, out);
        if (length <= 0) {
            return null;
        }
        CodecSample result = new CodecSample(length);
        result.getBuffer().put(out.array(), 0, length);
        result.getBuffer().position(0);
        result.setInfo(length, 0, sample.getInfo().flags, (long) (sample.getInfo().presentationTimeUs / speed), sample.getTrackIndex());
        return result;
    }

    public void release() {
        utils = null;
        out = null;
    }
}
