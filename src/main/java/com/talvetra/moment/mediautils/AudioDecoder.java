package com.talvetra.moment.mediautils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.RecordCallbacks;

/**
 * Decodes an audio file into 16-bit PCM for the audio effects (mixing, pitch shift). It reads
 * PCM WAV files and converts them to the output format asked for (sample rate and channels);
 * other files are reported to the error listeners and do not open.
 */
public class AudioDecoder {
    private int outSampleRate;
    private int outBitDepth = 16;
    private int outChannels;
    private boolean loop;
    private byte[] pcm;
    private int readPos;
    private RecordCallbacks.ErrorListener errorListener;

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setOutputFormat(int sampleRate, int bitDepth, int channelCount) {
        outSampleRate = sampleRate;
        outBitDepth = bitDepth;
        outChannels = channelCount;
    }

    public void setErrorListener(RecordCallbacks.ErrorListener listener) {
        errorListener = listener;
    }

    public boolean open(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            file.close();
            ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            if (data.length < 12 || buf.getInt(0) != 0x46464952 || buf.getInt(8) != 0x45564157) {
                return fail("not a PCM WAV file: " + path);
            }
            int pos = 12;
            int channels = 0, rate = 0, bits = 0;
            while (pos + 8 <= data.length) {
                int id = buf.getInt(pos);
                int len = buf.getInt(pos + 4);
                if (id == 0x20746d66) { // "fmt "
                    if (buf.getShort(pos + 8) != 1) {
                        return fail("compressed audio is not supported: " + path);
                    }
                    channels = buf.getShort(pos + 10);
                    rate = buf.getInt(pos + 12);
                    bits = buf.getShort(pos + 22);
                } else if (id == 0x61746164) { // "data"
                    if (bits != 16 || channels <= 0) {
                        return fail("only 16-bit PCM is supported: " + path);
                    }
                    len = Math.min(len, data.length - pos - 8);
                    pcm = convert(buf, pos + 8, len / (2 * channels), channels, rate);
                    readPos = 0;
                    return true;
                }
                pos += 8 + len + (len & 1);
            }
            return fail("no audio data: " + path);
        } catch (IOException e) {
            return fail(e.getMessage());
        }
    }

    /** Converts the frames to the output channel count and sample rate. */
    private byte[] convert(ByteBuffer in, int offset, int frames, int channels, int rate) {
        if (outSampleRate <= 0) {
            outSampleRate = rate;
        }
        if (outChannels <= 0) {
            outChannels = channels;
        }
        int outFrames = (int) ((long) frames * outSampleRate / rate);
        ByteBuffer out = ByteBuffer.allocate(outFrames * outChannels * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < outFrames; i++) {
            int src = (int) ((long) i * rate / outSampleRate);
            for (int c = 0; c < outChannels; c++) {
                out.putShort(in.getShort(offset + (src * channels + Math.min(c, channels - 1)) * 2));
            }
        }
        return out.array();
    }

    private boolean fail(String message) {
        if (errorListener != null) {
            errorListener.onError(-1, 0, message);
        }
        return false;
    }

    public void start() {
        readPos = 0;
    }

    public int getSampleRate() {
        return outSampleRate;
    }

    public int getBitDepth() {
        return outBitDepth;
    }

    /**
     * Appends up to len decoded bytes to buffer at offset (growing nothing: it stops at the
     * buffer's end). Returns the number of bytes written, 0 at the end of the file.
     */
    public int decodeInto(ByteBuffer buffer, int len, int offset) {
        if (pcm == null) {
            return 0;
        }
        int n = Math.min(Math.min(len, pcm.length - readPos), buffer.capacity() - offset);
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(pcm, readPos, buffer.array(), buffer.arrayOffset() + offset, n);
        readPos += n;
        return n;
    }

    /** Fills count bytes of buffer from position 0 with the next decoded bytes (from the start again when looping). */
    public void fillBuffer(ByteBuffer buffer, int count) {
        buffer.clear();
        int written = 0;
        while (pcm != null && pcm.length > 0 && written < count) {
            if (readPos >= pcm.length) {
                if (!loop) {
                    break;
                }
                readPos = 0;
            }
            int n = Math.min(count - written, pcm.length - readPos);
            buffer.put(pcm, readPos, n);
            readPos += n;
            written += n;
        }
        while (written < count && buffer.hasRemaining()) {
            buffer.put((byte) 0);
            written++;
        }
        buffer.position(0);
    }

    public void release() {
        pcm = null;
        readPos = 0;
    }
}
