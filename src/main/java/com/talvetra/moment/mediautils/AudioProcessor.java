/*
 * Base class for audio stages that transform CodecSample frames. configure or setAudioInfo store
 * the stream format that subclasses read. process and processAudioFrame convert between
 * CodecSample and PacketData, so a subclass can override either one. The other hooks return true
 * by default, and release is left to each subclass.
 */
package com.talvetra.moment.mediautils;

import android.media.MediaCodec;

import com.core.glcore.config.PacketData;

import unnamed.CodecSample;

public abstract class AudioProcessor {

    protected int sampleRate;
    protected int channelCount;
    protected int bitDepth;
    /**
     * Copies of the format set only by setAudioInfo; configure alone leaves them unset.
     */
    protected int mSampleRate;
    protected int mSampleChannels;
    protected int mSampleBits;

    public void configure(int sampleRate, int channelCount, int bitDepth) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitDepth = bitDepth;
    }

    /** The recorder's name for configure: sample rate, bits per sample, channels. */
    public void setAudioInfo(int sampleRate, int bits, int channels) {
        // The argument order differs from configure: bits and channels swap places.
        configure(sampleRate, channels, bits);
        mSampleRate = sampleRate;
        mSampleBits = bits;
        mSampleChannels = channels;
    }

    /** Starts the stage over from the beginning of its input. */
    public boolean reset() {
        return true;
    }

    protected boolean isActive() {
        return true;
    }

    protected boolean prepare() {
        return true;
    }

    /**
     * A stage overrides process or processAudioFrame (PacketData is the recorder's name for a
     * CodecSample); each one hands the frame to the other.
     */
    public CodecSample process(CodecSample in, int length, long timestamp) {
        // The length and timestamp arguments replace the sample's own size and time. The result's
        // buffer and info are copied back into the same sample object, keeping its track index, so
        // callers get back the object they passed in; null from the stage passes through.
        PacketData data = new PacketData(in.getBuffer());
        data.setBuffInfo(length, in.getInfo().offset, 0, timestamp, in.getInfo().flags);
        PacketData out = processAudioFrame(data, length, timestamp);
        if (out == null) {
            return null;
        }
        in.setBuffer(out.getFrameBuffer());
        MediaCodec.BufferInfo info = out.getFrameBufferInfo();
        in.setInfo(info.size, info.offset, info.flags, info.presentationTimeUs, in.getTrackIndex());
        return in;
    }

    public PacketData processAudioFrame(PacketData data, int size, long pts) {
        // Mirror of process: the PacketData's buffer is wrapped in a new sample with track index
        // 0, and the result is copied back into data.
        CodecSample sample = new CodecSample(data.getFrameBuffer());
        MediaCodec.BufferInfo info = data.getFrameBufferInfo();
        sample.setInfo(size, info.offset, info.flags, pts, 0);
        CodecSample out = process(sample, size, pts);
        if (out == null) {
            return null;
        }
        data.setFrameBuffer(out.getBuffer());
        data.setBuffInfo(out.getInfo().size, out.getInfo().offset, 0, out.getInfo().presentationTimeUs, out.getInfo().flags);
        return data;
    }

    public abstract void release();
}
