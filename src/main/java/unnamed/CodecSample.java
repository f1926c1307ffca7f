/*
 * Carries one codec sample as a ByteBuffer, a MediaCodec.BufferInfo and a track index. Two
 * constructors allocate or adopt a buffer and start with empty info. The third copies a codec
 * buffer's bytes and info fields into storage the sample owns.
 */
package unnamed;

import android.media.MediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class CodecSample {

    public static final int TYPE_INPUT = 0;
    public static final int TYPE_OUTPUT = 1;

    private ByteBuffer buffer = null;
    private MediaCodec.BufferInfo info = null;
    private int trackIndex = -1;

    public CodecSample(int size) {
        this.buffer = ByteBuffer.allocate(size);
        this.info = new MediaCodec.BufferInfo();
    }

    public CodecSample(ByteBuffer buffer) {
        this.buffer = buffer;
        this.info = new MediaCodec.BufferInfo();
    }

    /**
     * Copies srcInfo.size bytes from position 0 of source and advances source by that many.
     * Casting to Buffer binds position and rewind to the Buffer methods, which avoids the
     * covariant ByteBuffer overrides from Java 9 on older runtimes.
     */
    public CodecSample(ByteBuffer source, MediaCodec.BufferInfo srcInfo) {
        this.buffer = ByteBuffer.allocate(srcInfo.size);

        ((Buffer) source).position(0);
        source.get(buffer.array(), 0, srcInfo.size);
        ((Buffer) buffer).rewind();

        this.info = new MediaCodec.BufferInfo();
        info.size = srcInfo.size;
        info.offset = srcInfo.offset;
        info.flags = srcInfo.flags;
        info.presentationTimeUs = srcInfo.presentationTimeUs;
    }

    /**
     * trackIndex stays -1 until this is called.
     */
    public void setInfo(int size, int offset, int flags, long presentationTimeUs, int trackIndex) {
        info.size = size;
        info.offset = offset;
        info.flags = flags;
        info.presentationTimeUs = presentationTimeUs;
        this.trackIndex = trackIndex;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public MediaCodec.BufferInfo getInfo() {
        return info;
    }

}
