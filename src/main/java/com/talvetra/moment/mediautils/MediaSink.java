/*
 * Receives decoded audio and video frames and fans them out: audio PCM runs through a chain of
 * AudioProcessor objects before an optional sink callback, and raw video frames go to an
 * ImageProcesser, a sink callback and the VideoRenderHandler created by prepare(). Decoding
 * straight to a texture uses a handshake: beforeTextureRender enters texture-sync mode and marks a
 * render pending, raw frames stop being forwarded to the handler, and onRendingTextureImage clears
 * the pending status once the handler has drawn the texture. Three lock objects split the state
 * into audio, video and texture-render groups. prepare() must run before any call that reaches the
 * handler, and subclasses supply the remaining handler callbacks.
 */
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.core.glcore.config.PacketData;
import com.core.glcore.config.Size;
import com.core.glcore.gl.EGL14Wrapper;
import com.core.glcore.util.Log4Cam;
import com.talvetra.moment.config.MRecorderActions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import project.android.imageprocessing.filter.BasicFilter;

public abstract class MediaSink implements VideoRenderHandler.MediaProcessorCallback {

    // state
    public static int RenderErrorCode = 404;

    //1.audio pcm
    private AudioProcessor mAudioProcessor;
    /**
     * Processors applied in order to each audio frame; created on the first single-processor add,
     * or replaced as a whole by the list overload.
     */
    private List<AudioProcessor> mAudioProcessorList;
    private AudioSinkCallback mAudioSinkCallback;
    /**
     * Guards mAudioProcessor, the processor list and mAudioSinkCallback.
     */
    private Object mAudioSyncObj = new Object();

    //2.video
    private ImageProcesser mImageProcessor;
    private VideoSinkCallback mVideoSinkCallback;
    private VideoRenderHandler mProcessor;
    /**
     * Guards the image processor, the video sink callback and the input texture id;
     * handleVideoFrame also holds it while forwarding frames to the handler.
     */
    private Object mVideoSyncObj = new Object();

    //3. render
    private Object mTextureRenderSyncObj = new Object();
    /**
     * True from beforeTextureRender until onRendingTextureImage or release; while set,
     * handleVideoFrame does not pass raw buffers to the render handler.
     */
    private boolean mSynWhenTextureRender = false;
    private AtomicBoolean mTextureRenderExitFlag = null;
    /**
     * Set by the first rendered texture so the first-frame listener fires once; reset() clears it
     * to allow another notification.
     */
    private boolean mRenderFirstFrame = false;

    //4. others
    protected BasicFilter mFilters;
    protected int mInputTextureId = 0;
    protected long mCurFramePts = 0;
    /**
     * 1 while a texture render is pending, 0 once it has been drawn or after release; returned by
     * getTextureFrameRenderStatus.
     */
    protected int mRenderStatus = 0;
    protected int mExtRotation = 0;
    protected long mCurAudioPlayingPts = 0;
    protected long mCurVideoPlayingPts = 0;
    EGL14Wrapper sharedContex;
    public void setSharedContex(EGL14Wrapper mediaCoedcCext){
        this.sharedContex = mediaCoedcCext;
    }
    public interface AudioSinkCallback{
        void onAudioSinkCallback(ByteBuffer buf,int size,long pts);
    }

    public interface VideoSinkCallback{
        void onVideoSinkCallback(ByteBuffer buf,int size,long pts);
    }

    public void setAudioSinkCallback(AudioSinkCallback cb){
        synchronized (mAudioSyncObj){
            mAudioSinkCallback = cb;
        }
    }

    public void setVideoSinkCallback(VideoSinkCallback cb){
        synchronized (mVideoSyncObj){
            mVideoSinkCallback = cb;
        }
    }

    protected MRecorderActions.OnProcessErrorListener mErrorListener = null;
    public void setProcessErrorListener(MRecorderActions.OnProcessErrorListener listener) {
        mErrorListener = listener;
    }

    public interface OnRenderFirstFrameListener {
        void onRenderFirstFrame ();
    }

    protected OnRenderFirstFrameListener mOnRenderFirstFrameListener = null;
    public void setOnRenderFirstFrame (OnRenderFirstFrameListener listener) {
        mOnRenderFirstFrameListener = listener;
    }

    /**
     * Appends to the chain, creating the list on first use, and makes this the processor that
     * updateAudioInfo configures. A null argument is not appended but still clears that target;
     * adding A then B gives the chain [A, B] with only B receiving format updates.
     */
    public void addAudioPcmProcessor(AudioProcessor processor){
        synchronized (mAudioSyncObj) {
            if (mAudioProcessorList == null){
                mAudioProcessorList = new ArrayList<>();
            }
            if (processor != null) {
                mAudioProcessorList.add(processor);
            }
            mAudioProcessor = processor;
        }
    }

    /**
     * Replaces the whole chain with the given list as passed; the processor that updateAudioInfo
     * configures is left unchanged.
     */
    public void addAudioPcmProcessor(List<AudioProcessor> processor){
        synchronized (mAudioSyncObj) {
            mAudioProcessorList = processor;
        }
    }


    public void addImageProcessor(ImageProcesser processer){
        synchronized (mVideoSyncObj) {
            mImageProcessor = processer;
        }
    }

    /**
     * Creates and starts the render handler with this object as its callback. Filters stored by
     * addFilters before this call are pushed here, since addFilters had no handler to notify then.
     */
    public void prepare(){
        mProcessor = new VideoRenderHandler();
        mProcessor.setMediaProcessorCallback(this);
        mProcessor.start();
        if (mFilters != null) {
            mProcessor.updateFilters();
        }
    }

    private PacketData mProcessPacket;

    /**
     * Frames of size 0 or less are dropped. A single PacketData is reused for every frame and
     * refilled with the new buffer, size and pts.
     */
    public void handleAudioFrame(ByteBuffer buffer,int size, long pts){
        if (size > 0) {
            if (mProcessPacket == null) {
                mProcessPacket = new PacketData(buffer);
            }
            mProcessPacket.setFrameBuffer(buffer);
            mProcessPacket.setBuffInfo(size, 0, 0, pts, 0);
            PacketData process = mProcessPacket;
            synchronized (mAudioSyncObj) {
            if (mAudioProcessorList != null) {
                // a processor returning null swallows the frame
                for (AudioProcessor audioProcessor : mAudioProcessorList) {
                    // Each processor receives the size and pts left by the previous one, so a
                    // processor that changes the frame length changes what the next one sees.
                    int cursize = process.getFrameBufferInfo().size;
                    long cuspts = process.getFrameBufferInfo().presentationTimeUs;
                    process = audioProcessor.processAudioFrame(process, cursize, cuspts);
                    if (process == null) {
                        break;
                    }
                }
            }
            // A null result from any processor stops the chain and suppresses the sink callback
            // for this frame; with no chain the original packet goes to the sink.
            if (process != null && mAudioSinkCallback != null) {
                mAudioSinkCallback.onAudioSinkCallback(process.getFrameBuffer(), process.getFrameBufferInfo().size, process.getFrameBufferInfo().presentationTimeUs);
            }
            }
        }
    }

    /**
     * Only frames with positive size are handled; the image processor sees each frame before the
     * sink callback, both under the video lock.
     */
    public void  handleVideoFrame(ByteBuffer buffer,int size, long pts){
        if (size > 0) {
            synchronized (mVideoSyncObj){
                if (mImageProcessor != null){
                    mImageProcessor.processVideoFrame(buffer,size,pts);
                }
                if (mVideoSinkCallback != null){
                    mVideoSinkCallback.onVideoSinkCallback(buffer,size,pts);
                }
                mCurFramePts = pts;
                // In texture-sync mode the frame is rendered from the texture, so the raw buffer
                // is not also sent to the handler.
                if (!mSynWhenTextureRender) {
                    mProcessor.handleVideoFrame(buffer, size, pts);
                }
            }
            // While texture-sync mode is on, each raw frame marks a render pending again until
            // onRendingTextureImage clears it.
            synchronized (mTextureRenderSyncObj) {
                if(mSynWhenTextureRender) {
                    mRenderStatus = 1;
                }
            }
        }
    }

    public void setRenderExitFlag(AtomicBoolean exitFlag){
        mTextureRenderExitFlag = exitFlag;
    }

    /**
     * Does nothing unless both sample rate and channel count are present; bit depth defaults to 16
     * unless a bit-width key is set. Only the processor from the latest single-processor add is
     * configured, not the rest of the chain.
     */
    public void updateAudioInfo(MediaFormat value){
        if (!value.containsKey(MediaFormat.KEY_SAMPLE_RATE) || !value.containsKey(MediaFormat.KEY_CHANNEL_COUNT)){
            return;
        }
        int sampleRate = value.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        int channel = value.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int bits =16;
        if (value.containsKey("bit-width")) {
           bits = value.getInteger("bit-width");
        }
        synchronized (mAudioSyncObj){
            if (mAudioProcessor != null){
                mAudioProcessor.setAudioInfo(sampleRate,bits,channel);
            }
        }
    }

    protected void updateVideoInfo(int width,int height,int colorFormat){

    }

    /**
     * Must follow prepare(), since the handler is used here without a null check. A rotation of 90
     * or 270 swaps the dimensions, so 1920x1080 with rotation 90 becomes 1080x1920. The image
     * processor and handler get these rotated sizes, while the protected hook gets out-width and
     * out-height when present; color format is always 0.
     */
    public void updateVideoInfo(MediaFormat value){
        if (value == null || !value.containsKey(MediaFormat.KEY_WIDTH) || !value.containsKey(MediaFormat.KEY_HEIGHT)){
            return;
        }

        int width = value.getInteger(MediaFormat.KEY_WIDTH);
        int height = value.getInteger(MediaFormat.KEY_HEIGHT);
        if (value.containsKey(MediaFormat.KEY_ROTATION)) {
            int rotation = value.getInteger(MediaFormat.KEY_ROTATION);
            if (rotation == 90 || rotation == 270) {
                int tmp = width;
                width = height;
                height = tmp;
            }
        }
        int colorFormat = 0;
        int outWidth = width;
        int outHeight = height;
        if(value.containsKey("out-width")){
            outWidth = value.getInteger("out-width");
        }

        if(value.containsKey("out-height")){
            outHeight = value.getInteger("out-height");
        }

        synchronized (mVideoSyncObj){
            if (mImageProcessor != null) {
                mImageProcessor.setImageInfo(width,height,colorFormat);
            }
        }

        updateVideoInfo(outWidth,outHeight,colorFormat);
        mProcessor.handleVideoFormatChanged(new Size(width, height), new Size(width, height));
    }

    /**
     * Stores the external rotation before parsing, so it is already set when the protected hook
     * runs.
     */
    public void updateVideoInfo(MediaFormat value, int extRotation) {
        mExtRotation = extRotation;
        updateVideoInfo(value);
    }

    public void setInputTextureId(int textureId) {
        synchronized (mVideoSyncObj){
            mInputTextureId = textureId;
        }
    }

    /**
     * Enters texture-sync mode for the frame described by bufInfo and takes its pts; the mode
     * lasts until the handler reports the texture drawn.
     */
    public void beforeTextureRender(MediaCodec.BufferInfo bufInfo) {
        synchronized (mTextureRenderSyncObj) {
            mSynWhenTextureRender = true;
            mRenderStatus = 1;
            mCurFramePts = bufInfo.presentationTimeUs;
        }
    }

    public void textureFrameAvailable(SurfaceTexture surfaceTexture){
        mProcessor.handleTextureFrame(surfaceTexture);
    }

    public int getTextureFrameRenderStatus() {
        return mRenderStatus;
    }

    /**
     * These start/stop calls pass straight to the handler and require prepare() to have run.
     */
    public void startPreview() {
        mProcessor.startPreview();
    }

    public void stopPreview() {
        mProcessor.stopPreview();
    }

    public void startRecording() {
        mProcessor.startEncoding();
    }

    public void stopRecording() {
        mProcessor.stopEncoding();
    }

    /**
     * Stops the handler first, then leaves texture-sync mode, releases each non-null processor in
     * the chain and empties it, and detaches the image processor and both sink callbacks.
     */
    public void release() {
        if (mProcessor != null) {
            mProcessor.exit();
        }
        synchronized (mTextureRenderSyncObj) {
            mSynWhenTextureRender = false;
            mRenderStatus = 0;
        }

        synchronized (mAudioSyncObj){
            mAudioProcessor = null;
            mAudioSinkCallback = null;
            if (mAudioProcessorList != null){
                for (AudioProcessor process:mAudioProcessorList){
                    if (process != null){
                        process.release();
                    }
                }
                mAudioProcessorList.clear();
            }
        }
        synchronized (mVideoSyncObj){
            mImageProcessor = null;
            mVideoSinkCallback = null;
        }
    }

    /**
     * Clears playback positions and the first-frame flag so the next rendered texture notifies the
     * first-frame listener again.
     */
    public void reset() {
        mCurAudioPlayingPts = 0;
        mCurVideoPlayingPts = 0;
        mRenderFirstFrame = false;
    }

    /**
     * If prepare() has not run yet, the handler is told about the filter later inside prepare().
     */
    public void addFilters(BasicFilter filter) {
        mFilters = filter;
        if (mProcessor != null) {
            mProcessor.updateFilters();
        }
    }

    public void requestRender() {
        if (mProcessor != null) {
            mProcessor.requestRender();
        }
    }

    public void setCurAudioPlayingPts(long pts) {
        mCurAudioPlayingPts = pts;
    }

    @Override
    public void onRequestRender() {

    }

    @Override
    public void onRendingTextureImage(SurfaceTexture surfaceTexture) {
        // The first texture rendered after construction or reset() logs and notifies the listener
        // once.
        if (!mRenderFirstFrame) {
            mRenderFirstFrame = true;
            Log4Cam.e("MediaSink", "MediaSink =============  first frame render");
            if (mOnRenderFirstFrameListener != null) {
                mOnRenderFirstFrameListener.onRenderFirstFrame();
            }
        }
        // Ends texture-sync mode so handleVideoFrame forwards raw frames to the handler again.
        synchronized (mTextureRenderSyncObj) {
            mSynWhenTextureRender = false;
            mRenderStatus = 0;
        }
    }

    @Override
    abstract public void onRendingRawImage();

    @Override
    abstract public void onStarted();

    @Override
    abstract public void onStoped();

    @Override
    abstract public void onStartPreview();

    @Override
    abstract public void onStopPreview();

    @Override
    abstract public void onStartEncoding();

    @Override
    abstract public void onStopEncoding();

    @Override
    abstract public void onImageSizeChanged(Size prev,Size current);
    @Override
    abstract public void onUpdateFilters();

}
