/*
 * Pitch-shifts a whole audio file in the background and then swaps the shifted audio into recorded
 * frames. initAudioPitchShift starts a worker thread that either loads earlier shifted PCM from a
 * cache file or decodes the source into the shared buffer. That thread then pitch-shifts all of it
 * in one pass through the native engine and can write the result to the cache. processAudioFrame
 * replaces each frame's bytes with the next slice of that shifted buffer, using the buffer's
 * position as the cursor. reset rewinds that cursor, and release stops the worker and frees the
 * engine under the shared lock.
 */
package com.talvetra.moment.mediautils;

import com.core.glcore.config.PacketData;
import com.core.glcore.util.FileUtil;
import com.core.glcore.util.Log4Cam;
import com.talvetra.moment.config.MRecorderActions;
import com.momoap.pitchshift.Ctrl_Params_Tune;
import com.momoap.pitchshift.PitchShift;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class AudioPitchShiftProcessor extends AudioProcessor {
    /**
     * Code passed to onProcessError for any exception raised while decoding, shifting or writing
     * the cache.
     */
    private final int MSG_ERROR_WRITEFILE = -100;
    private final int MSG_ERROR_AUDIODECODER = -101;
    private AudioDecoder mDecoder;
    private PitchShift pitchShift;
    Ctrl_Params_Tune ctrl_params_tune ;
    private MRecorderActions.DataProcessListener dataProcessListener;
    private Thread audioPitchShifThread;
    private Runnable audioPitchRunable;
    /**
     * Set by release from another thread and volatile, so the decode loop sees it on its next pass
     * and skips the finish callbacks.
     */
    private volatile boolean needExit = false;
    private ByteBuffer mTmpBuffer;
    private ByteBuffer mBgAudio;
    /**
     * Scratch arrays for normalize_mix, grown only when a frame is larger than any before and
     * reused across frames.
     */
    byte[] mFrameAudio;
    byte[] mSoundAudio;

    /**
     * Lock shared by the pitch-processing step and release, so release waits for a running
     * pitchProcess call before freeing the engine.
     */
    Object syncObject = new Object();
    private String tmpLocalDataPath = null;


    /**
     * Holds the decoded PCM and, after shifting, the shifted PCM. Its fixed capacity bounds both
     * the cache-file read and the decoded data.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(5767168);

    public AudioPitchShiftProcessor()
    {

    }

    public void setProcessProgressListener(MRecorderActions.DataProcessListener listener)
    {
        this.dataProcessListener = listener;
    }

    /**
     * 增加本地缓存。
     * @param localDataPath
     */
    public void setTmpLocalDataPath(String localDataPath)
    {
        // A null path is ignored and leaves any earlier path in place. With no path set, no cache
        // file is read or written.
        if(localDataPath!= null)
        {
            this.tmpLocalDataPath = localDataPath;
        }
    }

    public void initAudioPitchShift(final String filePath,final int pitchShiftType) {
        // Only the first call starts a worker; later calls, even with another file or pitch type,
        // do nothing.
        if(audioPitchShifThread == null)
        {
            audioPitchShifThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Cache hit: the file is read with a single read into the buffer's array and,
                    // if any bytes came back, reported as finished without decoding. An empty or
                    // unreadable file falls through to decoding.
                    if(tmpLocalDataPath != null && FileUtil.exist(tmpLocalDataPath))
                    {
                        FileInputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(tmpLocalDataPath);
                            int readLen = inputStream.read(buffer.array());
                            inputStream.close();
                            if(readLen > 0)
                            {
                                // Only the position is reset here; the limit stays at the buffer's
                                // capacity.
                                buffer.position(0);
                                if(dataProcessListener !=null)
                                {
                                    dataProcessListener.onProcessProgress(1f);
                                    dataProcessListener.onProcessFinished();
                                }
                                return;
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }


                    if(mDecoder == null)
                    {
                        mDecoder = new AudioDecoder();
                        // Decoder errors go to the progress listener with code 101, using the
                        // detail as the exception message.
                        mDecoder.setProcessErrorListener(new MRecorderActions.OnProcessErrorListener() {
                            @Override
                            public void onErrorCallback(int type, int errorCode, String detail) {
                                if(dataProcessListener != null)
                                {
                                    dataProcessListener.onProcessError(101,new Exception(detail));
                                }
                            }
                        });

                        // The decoder output uses the sample-format fields inherited from
                        // AudioProcessor, the same values handed to the pitch engine below.
                        mDecoder.setOutputDataInfo(mSampleRate, mSampleChannels, mSampleBits);

                        boolean ret = mDecoder.setDataSource(filePath);
                        if (ret) {
                            mDecoder.startDecoding();
                        }
                        else
                        {
                            // If the source cannot be opened, the thread ends with no listener
                            // callback.
                            return;
                        }

                        if(pitchShift == null)
                        {
                            pitchShift = PitchShift.getInstance();
                            ctrl_params_tune = new Ctrl_Params_Tune();
                            ctrl_params_tune.nChannels = mSampleChannels;
                            ctrl_params_tune.rate = mSampleRate;
                            ctrl_params_tune.pitch = pitchShiftType;
                            // Channels and rate must match the decoded PCM, because pitchProcess
                            // is fed that data directly; pitchShiftType is passed through
                            // unchanged.
                            pitchShift.pitchInit(ctrl_params_tune);
                        }
                    }
                    else
                    {
                        return;
                    }



                    if(audioPitchRunable == null)
                    {
                        audioPitchRunable = new AudioPitchShiftRunable();
                        // run() is called directly, so the decode-and-shift loop runs on this
                        // worker thread rather than a new one.
                        audioPitchRunable.run();
                    }
                }
            });


            audioPitchShifThread.start();

        }

    }


    class AudioPitchShiftRunable implements Runnable{

        @Override
        public void run() {
            buffer.position(0);
            int readLen = 0;
            int unitReadLen = 1024 ;

            while (!needExit)
            {
                int ret;
                try {
                    // Each call writes at offset readLen. A nonzero return is added to readLen,
                    // and 0 marks the end of decoding.
                    ret = mDecoder.readSampleDataByLen(buffer, unitReadLen,readLen);
                    // 解码完毕后对全部数据做变调处理
                    if(ret == 0)
                    {
                        byte[] shortBufOut = new byte[readLen];
                        int[] len = new int[1];
                        if (pitchShift != null) {
                            Log4Cam.e("buffer size is "+ readLen);

                            synchronized (syncObject) {
                                if (pitchShift == null) {
                                    return;
                                }
                                // readLen / 2 turns bytes into 16-bit samples: 4096 decoded bytes
                                // are passed as 2048 samples, and len[0] returns the output sample
                                // count.
                                pitchShift.pitchProcess(buffer.array(), readLen / 2, ctrl_params_tune, shortBufOut, len);
                                // The buffer is replaced by the shifted output, limited to the
                                // len[0] samples the engine wrote.
                                buffer = ByteBuffer.wrap(shortBufOut, 0, len[0] * 2);
                                buffer.position(0);

                                syncObject.notifyAll();
                            }

                            // The cache is written only when a path is set and release has not
                            // been requested. If the write throws, the partial file is deleted and
                            // the exception reaches the catch below.
                            if(!needExit && tmpLocalDataPath!=null){
                                FileOutputStream outputStream = new FileOutputStream(tmpLocalDataPath);
                                boolean written = false;
                                try {
                                    outputStream.write(buffer.array(), 0, buffer.limit());
                                    written = true;
                                } finally {
                                    outputStream.close();
                                    if (!written) {
                                        new File(tmpLocalDataPath).delete();
                                    }
                                }
                            }
                            break;
                        }
                        // With no engine, the loop keeps polling the decoder instead of finishing.
                        continue;
                    }
                } catch (Exception e) {
                    if(dataProcessListener != null)
                    {
                        dataProcessListener.onProcessError(MSG_ERROR_WRITEFILE,e);
                        return;
                    }
                    return;
                }
                readLen += ret;
            }

            // Reached either after a successful shift or when needExit stops the loop; only the
            // first case reports completion.
            if(!needExit && dataProcessListener != null)
            {
                dataProcessListener.onProcessProgress(1f);
                dataProcessListener.onProcessFinished();
            }

        }
    }




    /**
     * Mixes two little-endian 16-bit PCM blocks of framelen bytes in place into frameAudio,
     * weighting each one. Returns null without touching either buffer if one is null or framelen
     * is 0.
     */
    private ByteBuffer normalize_mix(ByteBuffer frameAudio, ByteBuffer soundAudio, int framelen) {
        if (frameAudio == null || soundAudio == null || framelen == 0) {
            return null;
        }
        if (mFrameAudio == null || mFrameAudio.length < framelen) {
            mFrameAudio = new byte[framelen];
        }
        if(mSoundAudio == null || mSoundAudio.length < framelen) {
            mSoundAudio = new byte[framelen];
        }
        byte[] byteFrameAudio = mFrameAudio;
        byte[] byteSoundAudio = mSoundAudio;
        frameAudio.get(byteFrameAudio, 0, framelen);
        soundAudio.get(byteSoundAudio, 0, framelen);

        // 只保留变调后的声音
        float mSrcRatio = 0.0f;
        // With these weights the recorded sample is muted and the shifted sample passes unchanged.
        // Source bytes 0x34,0x12 (4660) become 0, shifted bytes 0xFF,0xFF (-1) stay -1, so the
        // output bytes are 0xFF,0xFF.
        float mBgAudioRatio = 1.0f;

        for (int i = 0; i < framelen / 2; i++) {
            short srcPcmShort = (short) (((byteFrameAudio[i * 2 + 1] << 8) & 0xff00) | (byteFrameAudio[i * 2] & 0xff));
            srcPcmShort = (short) (srcPcmShort * mSrcRatio);
            short soundPcmShort = (short) (((byteSoundAudio[i * 2 + 1] << 8) & 0xff00) | (byteSoundAudio[i * 2] & 0xff));
            soundPcmShort = (short) (soundPcmShort * mBgAudioRatio);
            // The sum is cast to short, so a total outside the 16-bit range wraps instead of
            // clipping.
            short pcmMixed = (short) (srcPcmShort + soundPcmShort);
            byteFrameAudio[i * 2 + 1] = (byte) ((pcmMixed >> 8) & 0xff);
            byteFrameAudio[i * 2] = (byte) (pcmMixed & 0xff);
        }
        frameAudio.clear();
        // The whole scratch array is written back and then rewound, so the caller reads from the
        // start.
        frameAudio.put(byteFrameAudio);
        frameAudio.rewind();
        return frameAudio;
    }

    @Override
    public PacketData processAudioFrame(PacketData data, int size, long pts) {
        // Both work buffers are reallocated only when a frame is larger than their current
        // capacity.
        if(mTmpBuffer == null || size > mTmpBuffer.capacity())  {
            mTmpBuffer = ByteBuffer.allocate(size);
        }
        if(mBgAudio == null || size > mBgAudio.capacity())  {
            mBgAudio = ByteBuffer.allocate(size);
        }

        ByteBuffer buf = data.getFrameBuffer();
        buf.position(0);
        buf.get(mTmpBuffer.array(), 0, size);


        // Each frame takes the next size bytes of shifted audio and advances the cursor. A short
        // tail is padded with zeros, and once the audio runs out the frame becomes silence.
        if(buffer.remaining() > 0)
        {
            mBgAudio.clear();
            Arrays.fill(mBgAudio.array(), (byte) 0);
            buffer.get(mBgAudio.array(), 0, Math.min(buffer.remaining(), mBgAudio.capacity()));
        }
        else
        {
            mBgAudio.clear();
            Arrays.fill(mBgAudio.array(), (byte) 0);
        }

        //only data will be changed, len will not be changed.
        mBgAudio.position(0);
        mTmpBuffer.position(0);
        // The return value is not needed, because the mix is written into mTmpBuffer itself.
        normalize_mix(mTmpBuffer, mBgAudio, size);

        // The frame now points at mTmpBuffer, which is reused for the next frame.
        data.setFrameBuffer(mTmpBuffer);
        return data;
    }

    @Override
    public void release() {
        // pitchShift is cleared first so the worker's null check inside the lock stops it before
        // it calls a released engine.
        pitchShift = null;
        needExit = true;
        synchronized (syncObject)
        {
            PitchShift.pitchRelease();
        }
    }

    @Override
    public boolean reset() {
        if(buffer != null)
        {
            // Rewinds the playback cursor so the next frames take shifted audio from its start
            // again.
            buffer.position(0);
        }
        return super.reset();
    }
}
