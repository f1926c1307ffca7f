/*
 * Renders decoded video frames through a FilterRenderer onto up to three GL targets: a base
 * surface built from the render target's context at start, an optional output surface paced
 * against the wall clock, and an optional input surface. A frame arrives as a pending timestamp
 * through feedVideo or onBufferInfo. renderFrames draws it when called from pump, or from
 * onFrameAvailable when state says a frame is pending. Pacing compares each frame's time with
 * elapsed uptime and with the offset, waiting while the frame is early and dropping frames through
 * a fractional accumulator when it is late. start must run before the create surface calls, which
 * need the base surface.
 */
package com.talvetra.moment.mediautils;

import java.nio.ByteBuffer;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLContext;

import unnamed.FilterRenderer;
import unnamed.GlPipeline;
import com.core.glcore.config.Size;

public class SyncPipeline extends MediaPipeline {

    private FilterRenderer renderer;
    private GlPipeline outputSurface;
    private GlPipeline inputSurface;
    private Object outputTarget;
    private Object inputTarget;

    private GlPipeline glSurface;
    /**
     * -1 until renderFrames anchors it to a rendered timestamp; together with startUptime it maps
     * stream time onto uptime.
     */
    private long baseTimestamp = -1;
    /**
     * Uptime in ms when pacing began; zero or less means the next renderFrames re-seeds it.
     */
    private long startUptime = 0;
    /**
     * Set by requestStop, stop and reset to end the pacing wait; cleared at the start of each
     * render.
     */
    private boolean stopRequested = false;
    private FrameScheduler frameScheduler;
    private TimeListener timeListener;

    /**
     * -1 lets any timestamp through.
     */
    private long lastRenderedTime = -1;

    public interface TimeListener {
        void onTimeUpdate(long time);
    }

    public void setTimeListener(TimeListener listener){
        timeListener = listener;
    }

    public void setOutputTarget(Object object) {
        synchronized (lock) {
            this.outputTarget = object;
        }
    }

    public void setInputTarget(Object object) {
        synchronized (lock) {
            this.inputTarget = object;
        }
    }

    public void setRenderer(FilterRenderer renderer) {
        synchronized (lock) {
            this.renderer = renderer;
        }
    }

    /**
     * Only the first scheduler is kept; later calls are ignored while one is set.
     */
    public void setFrameScheduler(FrameScheduler scheduler) {
        if (frameScheduler == null) {
            frameScheduler = scheduler;
        }
    }

    /**
     * Guards the targets, the renderer setter and surface creation; it is separate from the base
     * class locks.
     */
    private Object lock = new Object();
    private EGLContext eglContext = null;


    @Override
    public void start() {
        try {
            // The base surface is built once, from the render target's context, and is kept across
            // later start calls.
            if (renderTarget != null && glSurface == null) {
                glSurface = new GlPipeline();
                glSurface.init(renderTarget.context);
            }
            if (renderer != null) {
                renderer.prepare(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(-errorCode,0,null);
            }
        }
    }

    @Override
    public void release() {
        // Surfaces built from the base surface's context are released before it.
        try {
            if (renderer != null) {
                renderer.release();
            }
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
            if (outputSurface != null) {
                outputSurface.release();
                outputSurface = null;
            }

            if (glSurface != null) {
                glSurface.release();
                glSurface = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(-errorCode,0,null);
            }
        }
    }

    @Override
    public void createOutputSurface() {
        synchronized (lock) {
            if (outputTarget == null) {
                return;
            }

            // Needs start to have built the base surface; on failure outputSurface returns to null
            // so a later call can try again.
            if (outputSurface == null && glSurface != null) {
                outputSurface = new GlPipeline();
                try {
                    outputSurface.initOutput(glSurface.context, outputTarget);
                } catch (Exception e) {
                    e.printStackTrace();
                    outputSurface = null;
                    if (errorListener != null) {
                        errorListener.onError(-errorCode,0,null);
                    }
                }
            }

        }
    }

    @Override
    public void releaseOutputSurface() {
        try {
            if (outputSurface != null) {
                outputSurface.release();
                outputSurface = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(-errorCode,0,null);
            }
        }
    }

    @Override
    public void createInputSurface() {
        synchronized (lock) {
            if (inputTarget == null)
                return;
            // Like the output surface, this needs the base surface from start and a target set
            // beforehand.
            if (glSurface != null && inputSurface == null) {
                inputSurface = new GlPipeline();
                try {
                    inputSurface.initInput(glSurface.context, inputTarget);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (errorListener != null) {
                        errorListener.onError(-errorCode,0,null);
                    }
                }
            }
        }

    }

    @Override
    public void releaseInputSurface() {
        try{
            if (inputSurface != null) {
                inputSurface.release();
                inputSurface = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(-errorCode,0,null);
            }
        }
    }

    @Override
    public void pump() {
        renderFrames();
    }

    private float frameAccumulator = 0;
    private float frameStep = 0;

    // returns true when the current frame should be dropped
    boolean advanceAccumulator() {
        // Adds frameStep while the total is below 1 and draws; at 1 or more it subtracts 1 and
        // drops. With 0.5: 0 to 0.5 draw, 0.5 to 1 draw, 1 to 0 drop, so one frame in three is
        // dropped. With 3, one frame in four is drawn, and with 0 none are dropped.
        if (frameAccumulator < 1) {
            frameAccumulator += frameStep;
            return false;
        } else {
            frameAccumulator -= 1;
            if (frameAccumulator < 1) {
                frameAccumulator = 0;
            }
            return true;
        }
    }

    private void renderFrames() {
        // The same timestamp is never drawn twice, whether it arrives through pump or
        // onFrameAvailable.
        if (lastRenderedTime == presentationTime) {
            return;
        }
        lastRenderedTime = presentationTime;
        int frameSkip = 0;
        long curTime = presentationTime;
        // The scheduler can replace the timestamp and supply a repeat count; a negative count
        // skips this frame entirely.
        if (frameScheduler != null) {
            frameScheduler.update(null, 0, presentationTime);
            frameSkip = frameScheduler.getRepeatCount();
            curTime = frameScheduler.getTimestamp();
            if (frameSkip < 0) {
                return;
            }
        }

        // The first rendered frame anchors stream time to the current uptime.
        if (baseTimestamp < 0){
            baseTimestamp = curTime;
        }

        if (this.startUptime <= 0){
            this.startUptime = SystemClock.uptimeMillis();
        }

        try {
            stopRequested = false;
            long renderStartUpTime;
            long elapsedTime;
            long decodedTime;
            do {

                // The loop runs max(1, frameSkip) times. With frameSkip 2 it uses curTime minus
                // two intervals, then curTime minus one interval, each divided by 1000 for the
                // listener and renderer.
                lastTime = curTime - FrameScheduler.frameInterval * frameSkip;

                if (timeListener != null){
                    timeListener.onTimeUpdate(lastTime / 1000);
                }

                setPresentationTime(lastTime / 1000);
                if (outputSurface != null) {
                    renderStartUpTime = SystemClock.uptimeMillis();
                    // pace output against the wall clock; frameStep sets how many frames get dropped when behind
                    do {
                        elapsedTime = SystemClock.uptimeMillis() - startUptime;
                        decodedTime = (lastTime - baseTimestamp) / 1000;
                        // If the frame is more than a second ahead of the clock, both anchors are
                        // dropped, and the next renderFrames call re-seeds them.
                        if (decodedTime - elapsedTime > 1000){
                            baseTimestamp = -1;
                            startUptime = -1;
                        }
                        // No single frame waits more than 80 ms here.
                        if (SystemClock.uptimeMillis() - renderStartUpTime >= 80) {
                            break;
                        }
                        // diff is frame time minus offset in microseconds. At -450000 it sets
                        // frameStep 3 and leaves, at -250000 it sets 0.5 and leaves, and at
                        // -100000 it keeps the previous step and leaves. From -50000 up, frameStep
                        // becomes 0 and the loop sleeps 5 ms while the frame is early on the clock
                        // or more than 50 ms ahead of offset.
                        long diff = (lastTime - offset);
                        if (diff < -400000){
                            frameStep = 3f;
                        } else if (diff < -300000){
                            frameStep = 1;
                        } else if (diff < -200000){
                            frameStep = 0.5f;
                            break;
                        } else if (diff >= -50000){
                            frameStep = 0;
                        }

                        if (diff < -50000){
                            break;
                        }
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } while ((elapsedTime < decodedTime || lastTime - offset > 50000) && !stopRequested);
                    if (!advanceAccumulator()) {
                        outputSurface.makeCurrent();
                        renderer.drawFrame(0);
                        outputSurface.swapBuffers();
                    }
                } else if (glSurface != null) {
                    // With no output surface, the frame is drawn on the base surface without
                    // pacing or a buffer swap.
                    glSurface.makeCurrent();
                    renderer.drawFrame(0);
                } else {
                    // Neither surface exists yet, so nothing is drawn.
                    return;
                }

                if (inputSurface != null) {
                    inputSurface.makeCurrent();
                    renderer.drawToInput();
                    inputSurface.swapBuffers();
                }
            } while (--frameSkip > 0);
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(-errorCode,0,null);
            }
        }
    }

    /**
     * renderFrames passes milliseconds here.
     */
    public void setPresentationTime(long presentationTime) {
        if (renderer != null) {
            renderer.setTimestamp(presentationTime);
        }
    }

    @Override
    public void reset() {
        // stopRequested ends any pacing wait in progress, and lastRenderedTime -1 lets the same
        // timestamp be drawn again.
        baseTimestamp = -1;
        startUptime = 0;
        state = 0;
        stopRequested = true;
        lastTime = 0;
        offset = 0;
        lastRenderedTime = -1;
        frameStep = 0;
        super.reset();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            // Latches the new image into textureId on the base surface before deciding whether to
            // render.
            if (glSurface != null) {
                glSurface.makeCurrent();
                surfaceTexture.updateTexImage();
                renderer.updateTexture(surfaceTexture, textureId);
            }

            // No pending frame, so only the base class runs to clear its pending state.
            if (state == 0) {
                super.onFrameAvailable(surfaceTexture);
                return;
            }

            renderFrames();

            super.onFrameAvailable(surfaceTexture);
        } catch (Exception e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(-errorCode,0,null);
            }
        }
    }

    @Override
    public void configure(Size inSize, Size outSize){
        // Only the input size is used; outSize is ignored and rotation is taken as 0.
        renderer.setInputSize(inSize, false, 0);
    }

    @Override
    protected void onSizeChanged(int width, int height, int rotation) {
        // Uses the rotation stored by onFormatChanged, not the rotation argument.
        renderer.setInputSize(new Size(width, height), false, this.rotation);
        super.onSizeChanged(width, height, rotation);
    }

    @Override
    public void applyFilter() {
        if (renderer != null) {
            renderer.setFilter(filter);
        }
    }

    public void requestStop() {
        this.stopRequested = true;
    }

    public void resetTimestamps() {
        // The next renderFrames re-anchors pacing to its frame and the current uptime.
        baseTimestamp = -1;
        startUptime = 0;
    }

    @Override
    public void stop() {
        // Set before the base stop so that a pacing wait in progress ends.
        stopRequested = true;
        super.stop();
    }

    @Override
    public void onEnd() {
        GlPipeline surface = outputSurface;
    }

    /**
     * A decoded video frame at pts (microseconds): it becomes the pending frame, rendered on the
     * next pump or frame-available call.
     */
    public void feedVideo(ByteBuffer buffer, int size, long pts) {
        presentationTime = pts;
        state = 1;
    }

    /**
     * Frames waiting to be rendered: 1 while a decoded frame is pending, else 0.
     */
    public int getQueueSize() {
        return state == 0 ? 0 : 1;
    }

    /**
     * Builds the encoder input surface once the pipeline has started, so audio and video can be
     * written to the file.
     */
    public void startAudio() {
        createInputSurface();
    }
}
