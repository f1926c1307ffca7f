/*
 * Base for sources that decode media into audio and video: subclasses implement prepare, start,
 * pause, resume, stop and seek, and deliver output through the audio and video data callbacks.
 * Video reaches the consumer as raw buffers or through a SurfaceTexture, either supplied by
 * setOutputSurfaceTexture or made by createRenderSurface on a dedicated handler thread whose dummy
 * EGL context shares the context given to setmSharedContex. The caller of createRenderSurface
 * blocks until that thread signals through textureCreateObj, and release posts the matching
 * destroy message and waits for the flag to clear before quitting the thread. Range selection,
 * media type and output audio format are configured here for subclasses to read.
 */
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.core.glcore.gl.EGL14Wrapper;
import com.talvetra.moment.config.MRecorderActions;

import java.nio.ByteBuffer;
import java.util.List;

public abstract class MediaSource {

    /**
     * Context that the texture thread's dummy EGL context shares; without it no texture is created
     * on that thread.
     */
    private EGL14Wrapper mSharedContex;

    public static final int MEDIA_AUDIO = 0x01;
    public static final int MEDIA_VIDEO = 0x10;
    /**
     * Audio and video bits combined: 0x01 | 0x10 = 0x11, which is also the default media type.
     */
    public static final int MEDIA_VA = 0x11;

    /**
     * Values for setImageOutputWay; a separate setting from the media-type values even though the
     * numbers match.
     */
    public static final int MEDIA_OUT_BY_RAW = 0x01;
    public static final int MEDIA_OUT_BY_SURFACE_TEXTURE = 0x10;

    private List<MediaFormat> mMediaFormatList;

    protected int mVideoWidth = 0;
    protected int mVideoHeight = 0;
    /**
     * Source audio parameters; the mOut fields below stay 0 until setAudioOutputInfo supplies a
     * full valid set, and the public audio getters return only the mOut values.
     */
    protected int mAudioSampleRate = 44100;
    protected int mAudioSampleBits = 16;
    protected int mAudioSampleChannels = 1;
    protected int mOutAudioSampleRate = 0;
    protected int mOutAudioSampleBits = 0;
    protected int mOutAudioSampleChannels = 0;
    protected int mVideoWidthStride = 0;
    protected int mColorFormat = 0;
    protected int mRotation = 0;
    protected int mExtRotation = 0;
    protected long mDuration = 0;
    protected int mImageOutWay = MEDIA_OUT_BY_SURFACE_TEXTURE;
    /**
     * Microsecond bounds set by selectSourceRange; -1 means unset.
     */
    protected long mStartPtsUs = -1;
    protected long mSeekStartPts = 0;
    protected long mEndPtsUs = -1;
    protected int mMediaType = MEDIA_VA;
    protected boolean mAutoExit = true;
    protected int mSurfaceTextureId = -1;
    protected Surface mRenderSurface;
    protected SurfaceTexture mSurfaceTexture;

    protected AudioSourceDataCallback mAudioDataCallback = null;
    protected VideoSourceDataCallback mVideoDataCallback = null;
    protected MRecorderActions.OnProcessErrorListener mProcessErrorListener = null;
    protected MediaFormat mAudioFormat = null;
    protected MediaFormat mVideoFormat = null;
    protected HandlerThread mTextureHandler = null;
    protected CreateTextureRunable mTextureRunable = null;
    /**
     * Set by the texture thread after a create message and cleared after a destroy; both waiting
     * loops poll it under textureCreateObj.
     */
    private boolean isTextureCreated = false;
    private Object textureCreateObj = new Object();
    /**
     * Cleared by release so a caller blocked in createRenderSurface stops waiting even if creation
     * never completes.
     */
    private boolean textureWaitFlag = true;

    public interface AudioSourceDataCallback {
        void onSourceFinished();

        void onRangeComplete();

        void onDataCallback(ByteBuffer buf, int size, long pts);

        void onOutputFomatChanged(MediaFormat format);
    }

    public interface VideoSourceDataCallback {
        void onSourceFinished();

        void onRangeComplete();

        /**
         * 输入data为空时，表示输出的唯一一帧数据通过onFrameAvailabel事件通知上层
         */
        void onDataCallback(ByteBuffer buf, int size, long pts, int flags);

        void onFrameAvailabel(SurfaceTexture surfaceTexture);

        boolean  onStartRendingOneTextureImage(MediaCodec.BufferInfo bufferInfo);

        int getTextureRenderStatus();

        void onOutputFomatChanged(MediaFormat format);
    }

    /**
     * Writes any positive output channel count or sample rate into the stored format itself before
     * returning it; a 44100 Hz mono source with output set to 48000 Hz stereo returns 48000 and 2.
     * Returns null while no audio format is set.
     */
    public MediaFormat getAudioInfo() {
        if (mAudioFormat != null){
            if (mOutAudioSampleChannels > 0){
                mAudioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mOutAudioSampleChannels);
            }
            if (mOutAudioSampleRate > 0){
                mAudioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, mOutAudioSampleRate);
            }
        }
        return mAudioFormat;
    }

    public void setmSharedContex(EGL14Wrapper sharedContex){
        mSharedContex = sharedContex;
    }

    public MediaFormat getVideoInfo() {
        return mVideoFormat;
    }

    public void setAudioDataCallback(AudioSourceDataCallback cb) {
        mAudioDataCallback = cb;
    }
    public void setVideoDataCallback(VideoSourceDataCallback cb) {
        mVideoDataCallback = cb;
    }

    public void setProcessErrorListener(MRecorderActions.OnProcessErrorListener listener) {
        mProcessErrorListener = listener;
    }

    public int getWidth() {
        return mVideoWidth;
    }

    public int getHeight() {
        return mVideoHeight;
    }

    /**
     * Container rotation wins; the external rotation is used only when it is 0, so rotations 0 and
     * 90 give 90.
     */
    public int getRotation(){
        return mRotation == 0?mExtRotation:mRotation;
    }
    public long getDuration() {
        return mDuration;
    }

    public int getAudioSampleRate() {
        return mOutAudioSampleRate;
    }

    public int getAudioSampleBits() {
        return mOutAudioSampleBits;
    }

    public int getAudioSampleChannels() {
        return mOutAudioSampleChannels;
    }

    /**
     * All three values must be positive or none is stored; (48000, 16, 0) leaves the previous
     * output format unchanged.
     */
    public void setAudioOutputInfo(int sampleRate,int sampleBits,int channels) {
        if (sampleRate <=0 || sampleBits <= 0 || channels <= 0){
            return;
        }
        mOutAudioSampleRate = sampleRate;
        mOutAudioSampleBits = sampleBits;
        mOutAudioSampleChannels = channels;
    }

    public void setExitAuto(boolean flag) {
        mAutoExit = flag;
    }

    /**
     * A negative start ignores both bounds. A valid start is always taken, the end only when it
     * lies after the start: (2000000, 1000000) sets the start and keeps the previous end.
     */
    public void selectSourceRange(long startPtsUs, long endPtsUs) {
        if (startPtsUs >= 0){
            mStartPtsUs = startPtsUs;
        }
        if (startPtsUs >= 0 && startPtsUs<endPtsUs){
            mEndPtsUs = endPtsUs;
        }
    }

    public void selectMediaType(int type) {
        mMediaType = type;
    }

    public int getSourceType() {
        return mMediaType;
    }

    public void setImageOutputWay(int type) {
        mImageOutWay = type;
    }

    public int getOutputSurfaceTextureId() {
        return mSurfaceTextureId;
    }

    /**
     * The listener reads mVideoDataCallback as each frame arrives, so a callback set later still
     * receives frames; surfaceTexture must not be null.
     */
    public void setOutputSurfaceTexture(SurfaceTexture surfaceTexture, int surfaceTextureId, Surface surface) {
        mSurfaceTexture = surfaceTexture;
        mSurfaceTextureId = surfaceTextureId;
        mRenderSurface = surface;
        mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture st) {
                if (mVideoDataCallback != null) {
                    mVideoDataCallback.onFrameAvailabel(st);
                }
            }
        });
    }

    public abstract boolean prepare(String path, int type);

    public abstract boolean start();

    /**
     * Subclasses that can begin at an offset override this; the default ignores timeUs.
     */
    public boolean startWidthTime(long timeUs){
        return start();
    }

    public abstract void resume(boolean renderNow);

    public abstract void resume();

    public abstract void pause();

    public abstract void stop();

    /**
     * Lazily starts the texture thread and its handler, posts a create request and blocks the
     * calling thread, rechecking every 10 ms, until that thread reports creation or release
     * cancels the wait. Returns true in every case, even when no shared context was set and no
     * surface was made.
     */
    protected boolean createRenderSurface() {
        if (mTextureHandler == null) {
            mTextureHandler = new HandlerThread("Texturhandler");
            mTextureHandler.start();
        }
        if (mTextureRunable == null) {
            mTextureRunable = new CreateTextureRunable(mTextureHandler.getLooper());
        }

        if(mTextureRunable != null && mTextureHandler != null){
            // Re-arms the wait in case an earlier release cleared the flag.
            textureWaitFlag = true;
            mTextureRunable.sendMessage( mTextureRunable.obtainMessage(CreateTextureRunable.MSG_CREATE_TEXTURE));
            synchronized (textureCreateObj){
                while (!isTextureCreated && textureWaitFlag){
                    try {
                        textureCreateObj.wait(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }else{
            mSurfaceTextureId = EGL14Wrapper.createOneExternalTexture();
            mSurfaceTexture = new SurfaceTexture(mSurfaceTextureId);
            mRenderSurface = new Surface(mSurfaceTexture);
            mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture st) {
                    if (mVideoDataCallback != null) {
                        mVideoDataCallback.onFrameAvailabel(st);
                    }
                }
            });
        }
        return true;
    }

    /**
     * Runs on the texture thread so the external texture is created while its dummy EGL context is
     * current; both messages update isTextureCreated under textureCreateObj and wake waiters.
     */
    private class CreateTextureRunable extends Handler {
        public static final int MSG_CREATE_TEXTURE = 0x01;
        public static final int MSG_DESTROY_TEXTURE = 0x02;
        EGL14Wrapper dumyCtx;

        CreateTextureRunable(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CREATE_TEXTURE:
                    synchronized (textureCreateObj) {
                        // The dummy context is made once per handler and reused; with no shared
                        // context it stays null and nothing is created.
                        if(dumyCtx == null) {
                            if (mSharedContex != null) {
                                dumyCtx = new EGL14Wrapper();
                                dumyCtx.createDummyScreenEgl(mSharedContex.mEGLContext);
                            }
                        }
                        // Skipped when a surface already exists, such as one supplied by
                        // setOutputSurfaceTexture.
                        if (mRenderSurface == null && dumyCtx != null) {
                            dumyCtx.makeCurrent();
                            mSurfaceTextureId = EGL14Wrapper.createOneExternalTexture();
                            mSurfaceTexture = new SurfaceTexture(mSurfaceTextureId);
                            mRenderSurface = new Surface(mSurfaceTexture);
                            mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                                @Override
                                public void onFrameAvailable(SurfaceTexture st) {
                                    if (mVideoDataCallback != null) {
                                        mVideoDataCallback.onFrameAvailabel(st);
                                    }
                                }
                            });
                        }
                        // Set even when nothing was created, so the waiting caller is released
                        // without a surface when no shared context exists.
                        isTextureCreated = true;
                        textureCreateObj.notifyAll();
                    }
                    break;
                case MSG_DESTROY_TEXTURE:
                    synchronized (textureCreateObj) {
                        if (mRenderSurface != null) {
                            mRenderSurface.release();
                            mRenderSurface = null;
                        }
                        if (mSurfaceTexture != null) {
                            mSurfaceTexture.release();
                            mSurfaceTexture = null;
                        }
                        // Waiters are woken before the dummy EGL context is released.
                        isTextureCreated = false;
                        textureCreateObj.notifyAll();
                        if(dumyCtx != null) {
                            dumyCtx.releaseEgl();
                            dumyCtx = null;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the wait flag first so a blocked createRenderSurface returns, then resets
     * configuration and callbacks. Surface and texture are released on the calling thread, so the
     * destroy message then finds them null and mainly clears the flag and frees the dummy context;
     * this method waits for that before quitting the thread.
     */
    public void release() {
        textureWaitFlag = false;
        mVideoWidth = 0;
        mVideoHeight = 0;
        mAudioSampleRate = 0;
        mAudioSampleBits = 0;
        mAudioSampleChannels = 0;
        mStartPtsUs = -1;
        mEndPtsUs = -1;
        mMediaType = MEDIA_VA;
        mAutoExit = false;
        mAudioDataCallback = null;
        mVideoDataCallback = null;
        if (mRenderSurface != null) {
            mRenderSurface.release();
            mRenderSurface = null;
        }
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mTextureHandler != null && mTextureRunable != null) {
            mTextureRunable.sendMessage( mTextureRunable.obtainMessage(CreateTextureRunable.MSG_DESTROY_TEXTURE));
            synchronized (textureCreateObj){
                while (isTextureCreated ){
                    try {
                        textureCreateObj.wait(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mTextureHandler.quit();
            mTextureRunable = null;
            mTextureHandler = null;
        }
        mProcessErrorListener = null;
        mSurfaceTextureId = 0;
    }


    public abstract void seek(long seekPts);

    public List<MediaFormat> getSourceMediaFormatList() {
        return mMediaFormatList;
    }
}
