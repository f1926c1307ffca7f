// Stand-in for the engine's volume stage (native, not served): scales 16-bit PCM samples by the volume.
package com.talvetra.moment.mediautils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.CodecSample;

public class VolumeProcessor extends AudioProcessor {
    private float volume = 1f;

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public CodecSample process(CodecSample in, int length, long timestamp) {
        if (volume == 1f || in == null || in.getBuffer() == null) {
            return in;
        }
        ByteBuffer buffer = in.getBuffer().duplicate().order(ByteOrder.LITTLE_ENDIAN);
        int start = buffer.position();
        for (int i = start; i + 1 < start + length && i + 1 < buffer.limit(); i += 2) {
            int v = (int) (buffer.getShort(i) * volume);
            buffer.putShort(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, v)));
        }
        return in;
    }

    @Override
    public void release() {
    }
}
