package com.talvetra.moment.mediautils;

import unnamed.CodecSample;

/**
 * Stage run on each audio frame. configure supplies the format that subclasses read when opening
 * decoders.
 */
public abstract class AudioProcessor {

    protected int sampleRate;
    protected int channelCount;
    protected int bitDepth;

    public void configure(int sampleRate, int channelCount, int bitDepth) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitDepth = bitDepth;
    }

    protected boolean isActive() {
        return true;
    }

    protected boolean prepare() {
        return true;
    }

    public abstract CodecSample process(CodecSample in, int length, long timestamp);

    public abstract void release();
}
