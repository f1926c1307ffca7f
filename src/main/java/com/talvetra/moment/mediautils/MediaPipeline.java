/*
 * Base for a media pipeline that takes encoded samples in, passes audio output through a chain of
 * AudioProcessor stages, and hands frames and surface requests to a PipelineWorker that is given
 * this object as its callback. feedInput writes each sample to the DataSink and input listener and
 * records its timestamp. onBufferInfo marks a decoded frame pending (state 1), and
 * onFrameAvailable clears it again. startWorker must run before calls that reach the worker
 * without a null check, such as the format, surface and stage methods. stop quits the worker and
 * releases the processors.
 */
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.core.glcore.util.LogUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CodecSample;
import project.android.imageprocessing.filter.BasicFilter;
import unnamed.GlPipeline;
import unnamed.RecordCallbacks;
import com.core.glcore.config.Size;

public abstract class MediaPipeline implements PipelineWorker.Callback {

    GlPipeline renderTarget;
    private OutputListener outputListener;
    private InputListener inputListener;

    /**
     * SyncPipeline passes this value negated to the error listener.
     */
    public static int errorCode = 404;

    public interface OutputListener {
        void onOutput(ByteBuffer buffer, int size, long pts);
    }

    public interface InputListener{
        void onInput(ByteBuffer buffer, int size, long pts);
    }

    public interface FirstFrameListener{
        void onFirstFrame();
    }

    /**
     * Called once by onFrameAvailable, on the first frame after construction or reset.
     */
    protected FirstFrameListener firstFrameListener = null;


    /**
     * One CodecSample wrapper reused for every output sample; processOutput repoints it at each
     * new buffer rather than allocating.
     */
    private CodecSample encodedBuffer;
    private List<AudioProcessor> processors;
    private DataSink dataSink;
    /**
     * The most recently added processor; only this one is configured when the audio format
     * changes.
     */
    private AudioProcessor currentProcessor;
    private PipelineWorker worker;

    // guards frameReady and state
    private Object stateLock = new Object();
    // guards dataSink, inputListener and textureId
    private Object sinkLock = new Object();
    // guards outputListener and the audio processors
    private Object processorLock = new Object();

    /**
     * True from onBufferInfo until onFrameAvailable or stop; while true, feedInput stops queuing
     * buffers on the worker and keeps state at 1.
     */
    private boolean frameReady = false;
    private AtomicBoolean runningFlag = null;
    private boolean firstFrame = false;

    /**
     * Read by SyncPipeline.onFrameAvailable when latching the SurfaceTexture image.
     */
    protected int textureId = 0;

    public void setRenderTarget(GlPipeline renderSurface) {
        this.renderTarget = renderSurface;
    }

    public void setOutputListener(OutputListener listener) {
        synchronized (processorLock) {
            outputListener = listener;
        }

    }

    public void setInputListener(InputListener listener){
        synchronized (sinkLock){
            this.inputListener = listener;
        }
    }

    protected RecordCallbacks.ErrorListener errorListener = null;

    public void setErrorListener(RecordCallbacks.ErrorListener listener){
        this.errorListener = listener;
    }

    public void setFirstFrameListener(FirstFrameListener listener){
        this.firstFrameListener = listener;
    }

    /*
     *  Audio Processor
     */

    public void addProcessor(AudioProcessor processor) {

        // A null processor is not added to the list but still replaces currentProcessor, so later
        // audio format changes then configure nothing.
        synchronized (processorLock) {
            if (processors == null) {
                processors = new ArrayList<>();
            }
            if (processor != null) {
                processors.add(processor);
            }
            currentProcessor = processor;
        }
    }

    /**
     * Replaces the whole list but leaves currentProcessor as it was; stop later clears this same
     * list object in place.
     */
    public void setProcessors(List<AudioProcessor> processors) {
        synchronized (processorLock) {
            this.processors = processors;
        }
    }

    public void setDataSink(DataSink sink) {
        synchronized (sinkLock) {
            dataSink = sink;
        }
    }

    /**
     * A filter set before the worker existed is announced now, since setFilter only notifies a
     * worker that already exists.
     */
    public void startWorker(){
        worker = new PipelineWorker();
        worker.setCallback(this);
        worker.start();
        if (filter != null){
            worker.notifyFilterChanged();
        }
    }

    @Override
    public abstract void start();

    public void processOutput(ByteBuffer buffer, int size, long pts) {
        // Samples of size zero or less are ignored. Each processor receives the previous one's
        // result, and a null from any stage drops the sample; with two processors where the first
        // returns null, the second and the listener never run.
        if (size > 0) {
            if (encodedBuffer == null) {
                encodedBuffer = new CodecSample(buffer);
            }

            encodedBuffer.setBuffer(buffer);
            encodedBuffer.setInfo(size, 0, 0, pts, 0);

            CodecSample bufferInfo = encodedBuffer;
            // The output listener is called while still holding processorLock, so it cannot run
            // concurrently with stop clearing it.
            synchronized (processorLock) {
                if (processors != null) {
                    for (AudioProcessor processor : processors) {
                        bufferInfo = processor.process(bufferInfo, bufferInfo.getInfo().size, bufferInfo.getInfo().presentationTimeUs);
                        if (bufferInfo == null) {
                            return;
                        }
                    }
                }

                if (outputListener != null) {
                    outputListener.onOutput(bufferInfo.getBuffer(), bufferInfo.getInfo().size, bufferInfo.getInfo().presentationTimeUs);
                }
            }
        }
    }

    public void feedInput(ByteBuffer buffer, int size, long pts){
        if(size > 0){
            synchronized (sinkLock){
                if (dataSink != null){
                    dataSink.writeSample(buffer, size, pts);
                }

                if (inputListener != null){
                    inputListener.onInput(buffer, size, pts);
                }

                presentationTime = pts;

                // Buffers go to the worker only while no decoded frame is pending; once
                // onBufferInfo sets frameReady, new samples are still written and timestamped but
                // not queued.
                if(!frameReady){
                    worker.queueBuffer(buffer, size, pts);
                }
            }

            // Keeps state at 1 for as long as a frame is pending.
            synchronized (stateLock) {
                if (frameReady) {
                    state = 1;
                }
            }
        }
    }

    public void setRunningFlag(AtomicBoolean flag) {
        runningFlag = flag;
    }

    public void onAudioFormatChanged(MediaFormat audioFormat) {

        // Both keys are required; without either, the current processor keeps its previous
        // configuration. Bit width falls back to 16 when the format omits it.
        if (!audioFormat.containsKey("sample-rate")) {
            return;
        }

        if (!audioFormat.containsKey("channel-count")) {
            return;
        }

        int sampleRate = audioFormat.getInteger("sample-rate");
        int channelCount = audioFormat.getInteger("channel-count");
        int bitWidth = 16;
        if(audioFormat.containsKey("bit-width")){
            bitWidth = audioFormat.getInteger("bit-width");
        }

        synchronized (processorLock) {
            if (currentProcessor != null) {
                currentProcessor.configure(sampleRate, bitWidth, channelCount);
            }
        }
    }

    public void onVideoFormatChanged(MediaFormat videoFormat) {

        if (videoFormat == null) {
            return;
        }
        if (!videoFormat.containsKey("width")) {
            return;
        }
        if (!videoFormat.containsKey("height")) {
            return;
        }

        // Example: a 1920x1080 format with rotation-degrees 90 becomes width 1080, height 1920,
        // and out-width and out-height default to those swapped values. The sink and worker get
        // the rotated size, while onSizeChanged gets the output size.
        int width = videoFormat.getInteger("width");
        int height = videoFormat.getInteger("height");

        if(videoFormat.containsKey("rotation-degrees")){
            int degrees = videoFormat.getInteger("rotation-degrees");
            if (degrees == 90 || degrees == 270){
                int t = width;
                width = height;
                height = t;
            }
        }

        int outWidth = videoFormat.containsKey("out-width") ? videoFormat.getInteger("out-width") : width;
        int outHeight = videoFormat.containsKey("out-height") ? videoFormat.getInteger("out-height") : height;

        synchronized (sinkLock) {
            if (dataSink != null) {
                dataSink.setVideoSize(width, height, 0);
            }
        }


        onSizeChanged(outWidth, outHeight, 0);
        worker.updateSize(new Size(width, height), new Size(width, height));
    }

    public void onFormatChanged(MediaFormat format, int rotation){
        // Stored before onVideoFormatChanged so that an onSizeChanged override, such as
        // SyncPipeline's, reads the new rotation.
        this.rotation = rotation;
        onVideoFormatChanged(format);
    }

    public void setTextureId(int id) {
        synchronized (sinkLock) {
            this.textureId = id;
        }
    }

    /**
     * Marks a decoded frame pending and takes its timestamp, which SyncPipeline renders against.
     */
    public void onBufferInfo(MediaCodec.BufferInfo bufferInfo){
        synchronized (stateLock) {
            frameReady = true;
            state = 1;
            presentationTime = bufferInfo.presentationTimeUs;
        }
    }

    public void feedSurfaceTexture(SurfaceTexture surfaceTexture) {
        worker.notifyFrameAvailable(surfaceTexture);
    }

    public int getState() {
        return this.state;
    }

    @Override
    public abstract void configure(Size inSize, Size outSize);

    /**
     * These stage requests forward straight to the worker, so each needs startWorker to have run.
     */
    public void releaseStage() {
        worker.requestRelease();
    }

    public void createOutputStage() {
        worker.requestCreateOutputSurface();
    }

    public void releaseOutputStage() {
        worker.requestReleaseOutputSurface();
    }

    public void createInputStage() {
        worker.requestCreateInputSurface();
    }

    @Override
    public abstract void release();

    @Override
    public abstract void createOutputSurface();

    @Override
    public abstract void releaseOutputSurface();

    @Override
    public abstract void createInputSurface();

    @Override
    public abstract void releaseInputSurface();

    /**
     * The worker is quit before the shared state is torn down; the processors are released and the
     * list emptied, then the sink and input listener are dropped.
     */
    public void stop() {
        if (worker != null) {
            worker.quit();
        }
        synchronized (stateLock) {
            frameReady = false;
            state = 0;
        }

        synchronized (processorLock) {
            currentProcessor = null;
            outputListener = null;
            if (processors != null) {
                for (AudioProcessor processor : processors) {
                    if (processor != null) {
                        processor.release();
                    }
                }
                processors.clear();
            }
        }

        synchronized (sinkLock) {
            dataSink = null;
            inputListener = null;
        }
    }

    /**
     * Clearing firstFrame makes the next onFrameAvailable fire the first-frame listener again.
     */
    public void reset() {
        offset = 0;
        lastTime = 0;
        firstFrame = false;
    }

    @Override
    public abstract void pump();

    /**
     * Timestamp of the latest sample or decoded frame; SyncPipeline treats it as microseconds.
     */
    protected long presentationTime = 0;

    @Override
    public abstract void applyFilter();

    /**
     * 1 while a decoded frame waits to be rendered, 0 otherwise.
     */
    protected int state = 0;

    protected int rotation = 0;

    protected BasicFilter filter;

    /**
     * Before startWorker the filter is only stored; startWorker announces it later.
     */
    public void setFilter(BasicFilter filter) {
        this.filter = filter;
        if (worker != null){
            worker.notifyFilterChanged();
        }
    }

    public void flush() {
        if (worker != null){
            worker.requestPump();
        }
    }

    protected void onSizeChanged(int width, int height, int rotation) {

    }

    /**
     * Compared against lastTime in SyncPipeline's pacing; both are in microseconds.
     */
    protected long offset = 0;

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Timestamp of the frame last handed to the renderer, set by SyncPipeline.renderFrames.
     */
    protected long lastTime = 0;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

        if (!firstFrame){
            firstFrame = true;
            LogUtil.error("renderdev", "renderdev =============  first frame render");

            if (firstFrameListener != null){
                firstFrameListener.onFirstFrame();
            }
        }

        synchronized (stateLock) {
            frameReady = false;
            state = 0;
        }
    }

    @Override
    public void onEnd() {

    }
}
