/*
 * Replaces incoming audio with a pitch-shifted copy of a file. start runs a one-time load thread
 * that either reads a saved result from outputPath or decodes the whole file into pitchedBuffer,
 * pitch-shifts it in one call and saves it if a path is set. process then replaces each frame with
 * the next bytes of pitchedBuffer, and prepare rewinds that buffer so output starts over. callback
 * receives progress, completion and errors. release stops the work and frees the pitch shifter,
 * using lock so no shift runs while the shifter is torn down.
 */
package com.talvetra.moment.mediautils;

import com.core.glcore.util.FileUtil;
import com.core.glcore.util.LogUtil;
import com.momoap.pitchshift.Ctrl_Params_Tune;
import com.momoap.pitchshift.PitchShift;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import unnamed.CodecSample;
import unnamed.RecordCallbacks;
import unnamed.ThreadIds;

public class PitchShiftProcessor extends AudioProcessor {

    byte[] primaryBuffer;
    byte[] secondaryBuffer;
    private AudioDecoder decoder;

    /**
     * Holds the decoded PCM during loading and is then replaced by a buffer over the pitched
     * bytes; process consumes it by position.
     */
    private ByteBuffer pitchedBuffer = ByteBuffer.allocate(5767168);

    private PitchShift pitchShifter;
    Ctrl_Params_Tune tuneParams;

    private ByteBuffer outputBuffer;
    private ByteBuffer sideBuffer;

    private Runnable processTask;
    /**
     * volatile so release on another thread ends the worker loop and suppresses its file write and
     * callbacks.
     */
    private volatile boolean stopped = false;
    Object lock = new Object();
    private Thread loadThread;

    private RecordCallbacks.ProcessListener callback;

    private final int ERROR_PROCESS = -100;
    private final int ERROR_UNKNOWN = -101;

    private String outputPath;

    public void setCallback(RecordCallbacks.ProcessListener callback) {
        this.callback = callback;
    }

    /**
     * null is ignored, so a previously set path stays.
     */
    public void setOutputPath(String outputPath) {
        if (outputPath != null) {
            this.outputPath = outputPath;
        }
    }

    /**
     * Only the first call starts work, because later calls find loadThread set, even after the
     * work has finished. The same thread both loads and processes, since the worker's run is
     * called directly on it.
     */
    public void start(final String filePath, final int pitchLevel) {
        if (loadThread == null) {
            loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // reuse a previously pitched result if one was saved
                    if (outputPath != null && FileUtil.exists(outputPath)) {
                        try {
                            FileInputStream fs = new FileInputStream(outputPath);
                            // Reads at most pitchedBuffer's capacity; a read of zero or fewer
                            // bytes falls through to decoding.
                            int count = fs.read(pitchedBuffer.array());
                            fs.close();

                            if (count > 0) {
                                pitchedBuffer.position(0);
                                if (callback != null) {
                                    callback.onProgress(1.0f);
                                    callback.onFinished();
                                }
                                return;
                            }

                        } catch (FileNotFoundException fileNotFoundException) {
                            fileNotFoundException.printStackTrace();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }

                    // Decoding happens only when no decoder exists yet, and decoder errors reach
                    // the callback with code 101.
                    if (decoder == null) {
                        decoder = new AudioDecoder();
                        decoder.setErrorListener(new RecordCallbacks.ErrorListener() {
                            @Override
                            public void onError(int errorCode, int level, String msg) {
                                if (callback != null) {
                                    callback.onError(101, new Exception(msg));
                                }
                            }
                        });

                        // Requests a fixed format only when configure supplied one; otherwise the
                        // decoder's own rate and depth are adopted after open succeeds.
                        if (sampleRate > 0 && bitDepth > 0) {
                            decoder.setOutputFormat(sampleRate, bitDepth, channelCount);
                        }

                        boolean result = decoder.open(filePath);
                        if (result) {
                            if (bitDepth <= 0) {
                                bitDepth = decoder.getBitDepth();
                            }

                            if (sampleRate <= 0) {
                                sampleRate = decoder.getSampleRate();
                            }

                            decoder.start();

                            // Initializes the shifter once with the channel count, sample rate and
                            // requested pitch level.
                            if (pitchShifter == null) {
                                pitchShifter = PitchShift.getInstance();
                                tuneParams = new Ctrl_Params_Tune();
                                tuneParams.nChannels = channelCount;
                                tuneParams.rate = sampleRate;
                                tuneParams.pitch = pitchLevel;
                                pitchShifter.pitchInit(tuneParams);
                            }

                            if (processTask == null) {
                                processTask = new PitchShiftWorker();
                                processTask.run();
                            }
                        }
                    }
                }
            }, "AudioPitchShift" + ThreadIds.nextId());
            loadThread.start();
        }
    }

    /**
     * Writes buf2's samples into buf1. Left is weighted 0 and right 1, so a frame sample of 0x1234
     * with a side sample of 0x0100 yields 0x0100; buf1's original bytes only fix the length.
     */
    private ByteBuffer passThrough(ByteBuffer buf1, ByteBuffer buf2, int length) {
        if (buf1 == null || buf2 == null || length == 0) return null;

        if (primaryBuffer == null || primaryBuffer.length < length) {
            primaryBuffer = new byte[length];
        }

        if (secondaryBuffer == null || secondaryBuffer.length < length) {
            secondaryBuffer = new byte[length];
        }

        byte[] left = primaryBuffer;
        byte[] right = secondaryBuffer;

        buf1.get(left, 0, length);
        buf2.get(right, 0, length);

        short a = 0;
        short b = 0;
        short r = 0;
        for (int i = 0; i < length / 2; i++) {
            b = left[2 * i + 1];
            a = (short) ((b << 8) & 0xFF00);
            b = left[2 * i];
            a |= (b & 0xFF);
            a = (short) (a * 0f);

            b = right[2 * i + 1];
            r = (short) ((b << 8) & 0xFF00);
            b = right[2 * i];
            r |= (b & 0xFF);
            r = (short) (r * 1f);

            r = (short) (a + r);

            left[2 * i + 1] = (byte) ((r >> 8) & 0xFF);
            left[2 * i] = (byte) (r & 0xFF);
        }

        buf1.clear();
        buf1.put(left);
        buf1.rewind();
        return buf1;
    }

    @Override
    public CodecSample process(CodecSample in, int length, long timestamp) {
        if (outputBuffer == null || length > outputBuffer.capacity()) {
            outputBuffer = ByteBuffer.allocate(length);
        }

        if (sideBuffer == null || length > sideBuffer.capacity()) {
            sideBuffer = ByteBuffer.allocate(length);
        }

        ByteBuffer byteBuf = in.getBuffer();
        byteBuf.position(0);
        byte[] byteArray = outputBuffer.array();
        byteBuf.get(byteArray, 0, length);

        // Zeroing first leaves silence wherever pitchedBuffer runs short or is exhausted.
        Arrays.fill(sideBuffer.array(), (byte) 0);
        if (pitchedBuffer.remaining() > 0) {
            sideBuffer.clear();
            pitchedBuffer.get(sideBuffer.array(), 0,
                    Math.min(pitchedBuffer.remaining(), sideBuffer.capacity()));
        } else {
            sideBuffer.clear();
        }

        sideBuffer.position(0);
        outputBuffer.position(0);
        passThrough(outputBuffer, sideBuffer, length);

        in.setBuffer(outputBuffer);

        return in;
    }

    /**
     * Runs on the load thread. It decodes the whole file into pitchedBuffer, growing offset by
     * each read, and on a zero read pitch-shifts all offset bytes at once.
     */
    class PitchShiftWorker implements Runnable {

        @Override
        public void run() {
            pitchedBuffer.position(0);

            int offset = 0;
            while (!stopped) {
                try {
                    int read = decoder.decodeInto(pitchedBuffer, 1024,
                            offset);
                    if (read == 0) {
                        byte[] outputBytes = new byte[offset];
                        int[] validSize = new int[1];
                        if (pitchShifter != null) {
                            LogUtil.error("buffer size is " + offset);
                            synchronized (lock) {
                                // Checked again under lock because release may have nulled the
                                // shifter since the outer check.
                                if (pitchShifter == null) {
                                    return;
                                }
                                // The byte count is halved for the shifter, and validSize[0] * 2
                                // converts its result back: 4096 decoded bytes pass 2048, and a
                                // returned 2000 keeps 4000 bytes.
                                pitchShifter.pitchProcess(pitchedBuffer.array(),
                                        offset/2, tuneParams, outputBytes, validSize);
                                pitchedBuffer = ByteBuffer.wrap(outputBytes, 0, validSize[0] * 2);
                                pitchedBuffer.position(0);
                                lock.notifyAll();
                            }

                            // The saved file lets a later start skip decoding; if writing throws,
                            // the partial file is deleted.
                            if (!stopped && outputPath != null) {
                                FileOutputStream out = new FileOutputStream(outputPath);
                                boolean written = false;
                                try {
                                    out.write(pitchedBuffer.array(), 0, pitchedBuffer.limit());
                                    written = true;
                                } finally {
                                    out.close();
                                    if (!written) {
                                        new File(outputPath).delete();
                                    }
                                }
                            }

                            break;
                        }
                    }

                    offset += read;

                } catch (Exception ex) {
                    if (callback != null) {
                        callback.onError(ERROR_PROCESS, ex);
                    }
                    return;
                }
            }

            // Reached after the break or once release has set stopped; only the first case reports
            // completion.
            if (!stopped && callback != null) {
                callback.onProgress(1.0f);
                callback.onFinished();
            }
        }
    }

    @Override
    public void release()
    {
        // Setting stopped first lets the worker exit, and taking lock waits for any pitchProcess
        // call in progress before the shifter is released.
        stopped = true;
        synchronized (lock)
        {
            pitchShifter = null;
            PitchShift.pitchRelease();
        }
    }

    @Override
    public boolean prepare() {
        // Rewinding restarts output from the start of the pitched audio or of the cached file
        // contents.
        if (pitchedBuffer != null) {
            pitchedBuffer.position(0);
        }
        return super.prepare();
    }

}
