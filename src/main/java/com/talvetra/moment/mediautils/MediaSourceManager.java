/*
 * Plays a configured list of ranges taken from media sources one after another and forwards their
 * decoded audio, video and texture frames to a single output callback, with timestamps rebased
 * onto one continuous timeline. Pause, resume, seek, reset and the switch to the next range all
 * run as messages on a handler bound to a dedicated HandlerThread. Source callbacks mark each
 * media type as its range completes, and a change-source message is posted once every type present
 * has finished. mSyncObj guards switching between sources and configuration. pause and resetAll
 * block the caller until the handler signals back. addSourceGroup must come before start, because
 * initSource returns false when there is no configuration.
 */
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.List;

public class MediaSourceManager
{


    /**
     * In manual mode the end of the list pauses the source and reports onFinished. In auto mode
     * the source is only told to exit on its own through setExitAuto.
     */
    public static final int EXIT_MODEL_MANUAL =  0;
    public static final int EXIT_MODEL_AUTO   =  1;

    private SourceManagerRunable mMsgRunable;
    private HandlerThread mMsgThread;

    private MediaSourceConfig mSourceConfig;
    private MediaSource       mSource;
    /**
     * Bitmask of the media in the current source, with bit 1 for audio and bit 0x10 for video, as
     * tested in initSource and seekWorking.
     */
    private int               mSourceMediaType = 0;
    /**
     * Bits are ORed in as each media type finishes its range and are compared with
     * mSourceMediaType to detect that the whole range is done.
     */
    private int mCompleteMedia = 0;

    private Object mSyncObj = new Object();
    private Object mCheckSync = new Object();

    private Object mWait = new Object();
    /**
     * mIsWait is false while a pause request is pending and is set true by the handler. It starts
     * true so pause returns at once if no thread exists; mResetIsWait plays the same role for
     * resetAll.
     */
    private boolean mIsWait = true;

    private Object mResetWait = new Object();
    private boolean mResetIsWait = true;

    /**
     * Output pts is the offset plus the raw pts minus the start pts. The offset is the last
     * emitted pts of the previous range, and a start of -1 means no frame of this range has been
     * seen yet. For example, if the last emitted pts was 5000000, the range's first raw pts is
     * 2000000 and a later one is 2040000, the output is 5040000.
     */
    private long mAudioPtsOffset = 0;
    private long mLastAudioPts = 0;
    private long mStartAudioPts = -1;

    private long mVideoPtsOffset = 0;
    private long mLastVideoPts = 0;
    private long mStartVideoPts = -1;

    private long mSeekPos;
    private DataOutPutCallback mSourceDataOutCallback = null;

    /**
     * Index into getSourceActions of the range now playing. seekWorking also recomputes it from a
     * timeline position.
     */
    private int mActionIndex = 0;
    private boolean mLoopPlayback = false;
    private int mExitModel = EXIT_MODEL_MANUAL;

    private static final String TAG = "MediaSourceManager";

    /**
     * Reused holder for the rebased video info passed to beforeVideoDataCallback; it is
     * overwritten on every frame.
     */
    private MediaCodec.BufferInfo mTempBufferInfo = new MediaCodec.BufferInfo();

    private SourceManagerStatusListener mStatusListener;

    public void setDataOutputCallback(DataOutPutCallback callback)
    {
        mSourceDataOutCallback = callback;
    }

    public void setStatusListener(SourceManagerStatusListener listener)
    {
        mStatusListener = listener;
    }

    public void setLoopPlayback(boolean flag)
    {
        mLoopPlayback = flag;
    }

    private MediaSource.AudioSourceDataCallback mAudioDataOutCallback = new MediaSource.AudioSourceDataCallback()
    {
        @Override
        public void onDataCallback(final ByteBuffer buf, final int len, final long pts)
        {
            if (mSourceDataOutCallback != null)
            {
                // The first audio pts of a range becomes its zero point, so every range's audio
                // starts right after the previous range's last pts.
                if (mStartAudioPts < 0)
                    mStartAudioPts = pts;
                long calcPts = mAudioPtsOffset + (pts - mStartAudioPts);
                mSourceDataOutCallback.onAudioDataCallback(buf, len, calcPts);
                mLastAudioPts = calcPts;
            }
        }

        @Override
        public void onSourceFinished()
        {
        }

        @Override
        public void onRangeComplete()
        {
            // Audio has finished its range: set bit 1 and check whether the whole source is done.
            changeMediaStatus(1);
        }

        @Override
        public void onOutputFomatChanged(MediaFormat newFormat)
        {
            if (mSourceDataOutCallback != null)
                mSourceDataOutCallback.onAudioDataFormat(newFormat);
        }
    };

    private MediaSource.VideoSourceDataCallback mVideoDataOutCallback = new MediaSource.VideoSourceDataCallback()
    {
        @Override
        public void onDataCallback(final ByteBuffer buf, final int len, final long pts, final int flags)
        {
            // Zero-length video buffers are dropped and neither fix the start pts nor move the
            // last emitted pts.
            if (mSourceDataOutCallback != null && len > 0)
            {
                if (mStartVideoPts < 0)
                    mStartVideoPts = pts;
                long calcPts = mVideoPtsOffset + (pts - mStartVideoPts);
                mSourceDataOutCallback.onVideoDataCallback(buf, len, calcPts, flags);
                mLastVideoPts = calcPts;
            }
        }

        @Override
        public void onSourceFinished()
        {
        }

        @Override
        public void onRangeComplete()
        {
            changeMediaStatus(16);
        }

        @Override
        public void onOutputFomatChanged(MediaFormat newFormat)
        {
            if (mSourceDataOutCallback != null)
                mSourceDataOutCallback.onVideoDataFormat(newFormat);
        }

        @Override
        public boolean onStartRendingOneTextureImage(MediaCodec.BufferInfo info)
        {
            // With no output callback every frame is rendered. Otherwise the callback decides,
            // after seeing the rebased timestamp.
            boolean needRender = true;
            if (mSourceDataOutCallback != null)
            {
                long pts = info.presentationTimeUs;
                if (mStartVideoPts < 0)
                    mStartVideoPts = pts;
                long calcPts = mVideoPtsOffset + (pts - mStartVideoPts);
                mTempBufferInfo.set(info.offset, info.size, calcPts, info.flags);
                // The pts is rebased the same way as in onDataCallback, so the consumer sees one
                // timeline whether video arrives as buffers or as texture frames.
                needRender = mSourceDataOutCallback.beforeVideoDataCallback(mTempBufferInfo);

            }
            return needRender;
        }

        @Override
        public void onFrameAvailabel(SurfaceTexture st)
        {
            if (mSourceDataOutCallback != null)
                mSourceDataOutCallback.onTextureFrameAvailable(st);
        }

        @Override
        public int getTextureRenderStatus()
        {
            // Reports 0 when no output callback is set.
            return (mSourceDataOutCallback != null ? mSourceDataOutCallback.getTextureFrameRenderStatus() : 0);
        }

    };

    /**
     * Posts MSG_CHANGE_SOURCE only when the completed bits equal the source type. For type 0x11,
     * audio finishing gives 1 (no post), and video finishing then gives 0x11, which posts. A
     * source with a single type posts on its first completion.
     */
    private void changeMediaStatus(int type)
    {
        synchronized (mCheckSync)
        {
            mCompleteMedia |= type;
            if (mCompleteMedia == mSourceMediaType)
            {
                if (mMsgRunable != null)
                    mMsgRunable.sendMessage(mMsgRunable.obtainMessage(SourceManagerRunable.MSG_CHANGE_SOURCE));
            }
        }
    }

    /**
     * Returns false only when there is no configuration or when the list ends in auto exit mode. A
     * started range, a loop restart and a manual finish all return true.
     */
    private boolean initSource()
    {
        boolean ret = false;
        synchronized (mSyncObj)
        {
            if (mSourceConfig == null)
                return ret;

            mCompleteMedia = 0;
            if (mActionIndex < mSourceConfig.getSourceActions().size())
            {
                if (mSource != null)
                {
                    // The outgoing source is paused and unhooked, so any buffers it still delivers
                    // are not rebased into the new range's timeline.
                    mSource.pause();
                    mSource.setAudioDataCallback(null);
                    mSource.setVideoDataCallback(null);
                }
                MediaSourceConfig.Range actionRange = mSourceConfig.getSourceActions().get(mActionIndex);
                // The action names its source by mId within the config's source group and plays
                // only its start to end range.
                mSource = mSourceConfig.getSourceGroup().get(actionRange.mId);
                mSource.selectSourceRange(actionRange.mStartPtsUs, actionRange.mEndPtsUse);
                mSourceMediaType = mSource.getSourceType();

                if ((mSourceMediaType & 1) != 0)
                {
                    mSource.setAudioDataCallback(mAudioDataOutCallback);
                    if (mSource.getAudioInfo() != null)
                        mAudioDataOutCallback.onOutputFomatChanged(mSource.getAudioInfo());
                }

                if ((mSourceMediaType & 0x10) != 0)
                {
                    mSource.setVideoDataCallback(mVideoDataOutCallback);
                    if (mSource.getVideoInfo() != null)
                        mVideoDataOutCallback.onOutputFomatChanged(mSource.getVideoInfo());
                }

                if (mSourceDataOutCallback != null)
                    mSourceDataOutCallback.onOutputTextureChanged(mSource.getOutputSurfaceTextureId());

                // The first range starts the timeline at zero, and later ranges continue from the
                // last pts emitted by the one before.
                if (mActionIndex != 0)
                {
                    mAudioPtsOffset = mLastAudioPts;
                    mVideoPtsOffset = mLastVideoPts;
                } else
                {
                    mAudioPtsOffset = 0;
                    mVideoPtsOffset = 0;
                    mLastAudioPts = 0;
                    mLastVideoPts = 0;
                }
                mSource.start();
                ret = true;
            } else
            {
                // Past the last action: either loop, hand exit to the source, or stop and report
                // completion.
                if (mLoopPlayback)
                {
                    ret = true;
                    if (mSourceDataOutCallback != null)
                        mSourceDataOutCallback.onLoopbackAgain();
                    if (mMsgRunable != null)
                        mMsgRunable.sendMessage(mMsgRunable.obtainMessage(SourceManagerRunable.MSG_RESET));
                } else
                {
                    if (mExitModel == EXIT_MODEL_AUTO)
                    {
                        if (mSource != null)
                            mSource.setExitAuto(true);
                    } else
                    {
                        ret = true;
                        if (mSource != null)
                            mSource.pause();
                        if (mSourceDataOutCallback != null)
                            mSourceDataOutCallback.onFinished();
                    }
                }
            }
        }
        return ret;
    }

    public void addSourceGroup(MediaSourceConfig config)
    {
        synchronized (mSyncObj)
        {
            mSourceConfig = config;
        }
    }

    /**
     * The message thread is created only once. initSource then runs on the caller's thread, not
     * the handler.
     */
    public boolean start()
    {
        if (mMsgRunable == null || mMsgThread == null)
        {
            mMsgThread = new HandlerThread("MediasourceManager");
            mMsgThread.start();
            mMsgRunable = new SourceManagerRunable(mMsgThread.getLooper());
        }
        return initSource();
    }

    public void release()
    {
        // Both wait flags are set true first so any caller spinning in pause or resetAll leaves
        // its loop once the thread is gone.
        mIsWait = true;
        mResetIsWait = true;
        if (mMsgThread != null)
        {
            // quit on the HandlerThread drops queued messages, so pending seeks or resets are not
            // carried out.
            mMsgThread.quit();
            mMsgRunable = null;
            mMsgThread = null;
        }
        synchronized (mSyncObj)
        {
            if (mSourceConfig != null)
            {
                mSourceConfig.release();
                mSourceConfig = null;
            }
            mSourceConfig = null;
            mSource = null;
            mSourceDataOutCallback = null;
            mActionIndex = 0;
            mCompleteMedia = 0;
            mSourceMediaType = 0;
            mAudioPtsOffset = 0;
            mLastAudioPts = 0;
            mStartAudioPts = -1;
            mVideoPtsOffset = 0;
            mLastVideoPts = 0;
            mStartVideoPts = -1;
        }
    }

    /**
     * Blocks until the handler has run resetWorking, polling every 5 ms. It returns at once if
     * start has not created the handler.
     */
    public boolean resetAll()
    {
        if (mMsgRunable != null) {
            mResetIsWait = false;
            mMsgRunable.sendMessage(mMsgRunable.obtainMessage(SourceManagerRunable.MSG_RESET));
        }
        synchronized (mResetWait)
        {
            while (!mResetIsWait)
            {
                try
                {
                    mResetWait.wait(5);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public void pause()
    {
        if (mMsgRunable != null) {
            // The flag is cleared before posting so the loop below waits for the handler's
            // acknowledgement after pauseWorking.
            mIsWait = false;
            mMsgRunable.sendMessage(mMsgRunable.obtainMessage(SourceManagerRunable.MSG_PAUSE));
        }
        synchronized (mWait)
        {
            while (!mIsWait)
            {
                try
                {
                    mWait.wait(5);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void resume()
    {
        if (mMsgRunable != null)
        {
            mMsgRunable.sendMessage(mMsgRunable.obtainMessage(SourceManagerRunable.MSG_RESUME));
        }
    }

    public void setExitMode(int mode)
    {
        if (mode >= EXIT_MODEL_MANUAL && mode <= EXIT_MODEL_AUTO)
            mExitModel = mode;
    }

    /**
     * Seeking is asynchronous; completion is reported through
     * SourceManagerStatusListener.onSeekComplete.
     */
    public boolean seek(long newPosUs)
    {
        mSeekPos = newPosUs;
        if (mMsgRunable != null)
            mMsgRunable.sendMessage(mMsgRunable.obtainMessage(SourceManagerRunable.MSG_SEEK, newPosUs));
        return true;
    }

    private void pauseWorking()
    {
        synchronized (mSyncObj)
        {
            if (mSource != null)
            {
                mSource.pause();
            }
        }
    }

    /**
     * Runs on the handler thread after every media type of the current range has completed.
     * Clearing the start pts makes the next range take its first frame as its zero point.
     */
    private void changeSource()
    {
        mActionIndex++;
        mCompleteMedia = 0;
        mStartAudioPts = -1;
        mStartVideoPts = -1;
        if (!initSource())
        {
            // onFinished is delivered from a separate new thread rather than the handler thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mSourceDataOutCallback != null)
                        mSourceDataOutCallback.onFinished();
                }
            }).start();
        }
    }

    private void resumeWorking()
    {
        if (mSource != null)
            mSource.resume();
    }

    /**
     * Maps a timeline position onto the action list by subtracting range durations. With ranges
     * [0,3s] and [1s,5s] and a seek to 5s: 5-3=2 leaves index 1, then 2-4 goes negative, so adding
     * 4 back gives 2 plus start 1, which is 3s in the second source.
     */
    private void seekWorking(long newPosUs)
    {
        synchronized (mSyncObj)
        {
            if (newPosUs >= 0)
            {
                if (mSource != null)
                {
                    mSource.pause();
                    mSource.setAudioDataCallback(null);
                    mSource.setVideoDataCallback(null);
                }
                // All timeline state is cleared, so output pts after a seek restart from zero
                // rather than at the seek position.
                mActionIndex = 0;
                mLastAudioPts = 0;
                mLastVideoPts = 0;
                mAudioPtsOffset = 0;
                mVideoPtsOffset = 0;
                mCompleteMedia = 0;
                mStartAudioPts = -1;
                mStartVideoPts = -1;
                List<MediaSourceConfig.Range> actionList = mSourceConfig.getSourceActions();
                long targetPtsUs = newPosUs;
                if (actionList != null)
                {
                    for (MediaSourceConfig.Range it : actionList)
                    {
                        long duration = (it.mEndPtsUse - it.mStartPtsUs);
                        targetPtsUs -= duration;
                        if (targetPtsUs < 0)
                        {
                            targetPtsUs += duration;
                            targetPtsUs += it.mStartPtsUs;
                            mSource = mSourceConfig.getSourceGroup().get(it.mId);
                            mSource.selectSourceRange(it.mStartPtsUs, it.mEndPtsUse);
                            break;
                        } else
                        {
                            mActionIndex++;
                        }
                    }
                }
                mSourceMediaType = mSource.getSourceType();
                if ((mSourceMediaType & 1) != 0)
                {
                    mSource.setAudioDataCallback(mAudioDataOutCallback);
                    if (mSource.getAudioInfo() != null)
                        mAudioDataOutCallback.onOutputFomatChanged(mSource.getAudioInfo());
                }
                if ((mSourceMediaType & 0x10) != 0)
                {
                    mSource.setVideoDataCallback(mVideoDataOutCallback);
                    if (mSource.getVideoInfo() != null)
                        mVideoDataOutCallback.onOutputFomatChanged(mSource.getVideoInfo());
                }
                if (mSourceDataOutCallback != null)
                    mSourceDataOutCallback.onOutputTextureChanged(mSource.getOutputSurfaceTextureId());
                // Starts decoding at the computed position inside the chosen source's range.
                mSource.startWidthTime(targetPtsUs);
            }
        }
        // The listener is told the seek completed even when a negative position skipped all the
        // work above.
        if (mStatusListener != null)
            mStatusListener.onSeekComplete();
    }

    /**
     * Restarts playback from the first action with a fresh timeline. initSource takes mSyncObj
     * again, which is allowed because Java monitors are reentrant.
     */
    private void resetWorking()
    {
        synchronized (mSyncObj)
        {
            mActionIndex = 0;
            mLastAudioPts = 0;
            mLastVideoPts = 0;
            mAudioPtsOffset = 0;
            mVideoPtsOffset = 0;
            mCompleteMedia = 0;
            mStartAudioPts = -1;
            mStartVideoPts = -1;
            initSource();
        }
    }

    /**
     * Runs every control message one at a time on the manager's own looper, so source switches,
     * seeks and resets never overlap each other.
     */
    private class SourceManagerRunable extends Handler
    {
        public static final int MSG_CHANGE_SOURCE = 1;
        public static final int MSG_PAUSE = 2;
        public static final int MSG_RESUME = 3;
        public static final int MSG_SEEK = 4;
        public static final int MSG_RESET = 5;


        SourceManagerRunable(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_CHANGE_SOURCE:
                {
                    changeSource();
                }
                break;

                case MSG_PAUSE:
                {
                    pauseWorking();
                    synchronized (mWait)
                    {
                        mIsWait = true;
                        mWait.notifyAll();
                    }
                }
                break;

                case MSG_RESUME:
                {
                    resumeWorking();
                }
                break;

                case MSG_SEEK:
                {
                    seekWorking((Long) msg.obj);
                    // Clears the pending seek position once the handler has applied it.
                    mSeekPos = 0;
                }
                break;

                case MSG_RESET:
                {
                    resetWorking();
                    synchronized (mResetWait)
                    {
                        mResetIsWait = true;
                        mResetWait.notifyAll();
                    }
                }
                break;

            }
        }
    }

    /**
     * Receives rebased media data and format changes from whichever range is playing.
     */
    public interface DataOutPutCallback
    {
        void onAudioDataCallback(final ByteBuffer buf, final int len, final long pts);

        void onVideoDataCallback(final ByteBuffer buf, final int len, final long pts, final int flags);

        void onOutputTextureChanged(final int textureId);

        void onVideoDataFormat(final MediaFormat videoFormat);

        void onAudioDataFormat(final MediaFormat audioFormat);

        /**
         * The returned value decides whether the texture frame for this buffer is rendered.
         */
        boolean beforeVideoDataCallback(final MediaCodec.BufferInfo bufferInfo);

        void onTextureFrameAvailable(final SurfaceTexture st);

        int getTextureFrameRenderStatus();

        /**
         * Called when the list ends in manual exit mode, or on a separate thread when a source
         * change finds nothing left to start.
         */
        void onFinished();

        /**
         * Called just before a looping restart from the first action is posted.
         */
        void onLoopbackAgain();
    }

    public interface  SourceManagerStatusListener
    {
        void onSeekComplete();
    }
}
