package com.talvetra.moment.mediautils;

import java.nio.ByteBuffer;

/**
 * Receives the encoded samples a media pipeline is fed (for example to write them to a file),
 * and the video size when the format is known.
 */
public interface DataSink {
    void setVideoSize(int width, int height, int rotation);

    void writeSample(ByteBuffer buffer, int size, long pts);
}
