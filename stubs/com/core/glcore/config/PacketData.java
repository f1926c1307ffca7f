// Stand-in for the glcore SDK's media packet (com.core.glcore.config.PacketData): a byte buffer
// and its MediaCodec buffer info.
package com.core.glcore.config;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class PacketData {
    private ByteBuffer frameBuffer;
    private final MediaCodec.BufferInfo frameBufferInfo = new MediaCodec.BufferInfo();

    public PacketData(int size) {
        frameBuffer = ByteBuffer.allocate(size);
    }

    public PacketData(ByteBuffer buffer) {
        frameBuffer = buffer;
    }

    public ByteBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public void setFrameBuffer(ByteBuffer buffer) {
        frameBuffer = buffer;
    }

    public MediaCodec.BufferInfo getFrameBufferInfo() {
        return frameBufferInfo;
    }

    /** size in bytes, offset into the buffer, decode time stamp, presentation time (us), flags. */
    public void setBuffInfo(int size, int offset, long decodeTimeUs, long presentationTimeUs, int flags) {
        frameBufferInfo.set(offset, size, presentationTimeUs, flags);
    }
}
