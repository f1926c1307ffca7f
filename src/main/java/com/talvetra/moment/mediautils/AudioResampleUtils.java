package com.talvetra.moment.mediautils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stretches 16-bit PCM in time for the speed effects: scale 0.5 gives half as many sample frames,
 * 2 twice as many (linear interpolation between neighbouring frames).
 */
public class AudioResampleUtils {
    private int channels = 1;
    private int bytesPerSample = 2;

    public void initScaleInfo(int sampleRate, int channels, int bits) {
        this.channels = channels > 0 ? channels : 1;
        this.bytesPerSample = bits > 0 ? bits / 8 : 2;
    }

    /**
     * Reads size bytes of in from position 0 and writes the stretched frames at position 0 of out,
     * leaving out's position at 0. Returns the number of bytes written.
     */
    public int scalePcmData(ByteBuffer in, int size, float scale, ByteBuffer out) {
        int frameSize = channels * bytesPerSample;
        int inFrames = size / frameSize;
        if (inFrames <= 0 || scale <= 0 || bytesPerSample != 2) {
            return 0;
        }
        int outFrames = (int) (inFrames * scale);
        if (outFrames * frameSize > out.capacity()) {
            outFrames = out.capacity() / frameSize;
        }
        ByteBuffer src = in.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer dst = out.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outFrames; i++) {
            float pos = i / scale;
            int index = Math.min((int) pos, inFrames - 1);
            int next = Math.min(index + 1, inFrames - 1);
            float frac = pos - index;
            for (int c = 0; c < channels; c++) {
                short a = src.getShort((index * channels + c) * 2);
                short b = src.getShort((next * channels + c) * 2);
                dst.putShort((i * channels + c) * 2, (short) (a + (b - a) * frac));
            }
        }
        out.position(0);
        return outFrames * frameSize;
    }
}
