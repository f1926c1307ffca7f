/*
 * Runs one worker thread that turns requests made on other threads into calls on a single
 * MediaProcessorCallback, so every callback fires on this thread. Control methods set flags under
 * mSyncObj, and frame methods set flags under mRenderObj and wake it. run() loops until exit().
 * Each pass calls init once, then handles start/stop preview, start/stop encoding and filter
 * updates in that order, then calls renderImage. renderImage waits at most 5 ms for a frame, so
 * the control flags are still checked when no frames arrive. After the loop ends, uinit reports
 * onStoped.
 */
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;

import com.core.glcore.config.Size;

import java.nio.ByteBuffer;

public class VideoRenderHandler extends Thread {
    private Size mImageSize = null;
    private Size mRenderSize = null;
    /**
     * 0 means a raw frame from handleVideoFrame and 1 means a texture from handleTextureFrame;
     * onRenderImage picks the callback from this value.
     */
    private int mSourceImageType = 0;
    private SurfaceTexture mTexture;
    /**
     * mSyncObj guards the control flags and callback dispatch, while mRenderObj guards the frame
     * flags and is the monitor renderImage waits on.
     */
    private Object mSyncObj = new Object();
    private Object mRenderObj = new Object();
    /**
     * Producers and requestRender set this and the render thread clears it after one callback, so
     * several frames that arrive before a pass are rendered once.
     */
    private boolean mNeedRendingFrame = false;

    private MediaProcessorCallback mProcessCallback = null;
    private boolean mNeedExit = false;

    //控制位
    private boolean mNeedInit = false;
    private boolean mNeedStartPreview = false;
    private boolean mNeedStopPreview = false;
    private boolean mNeedStartEncoding = false;
    private boolean mNeedStopEncoding = false;
    private boolean mUpdateFilters = false;
    /**
     * A pending render request takes priority over a frame in renderImage.
     */
    private boolean mRequestRender = false;

    public interface MediaProcessorCallback {
        void onStarted();

        void onStoped();

        void onRendingTextureImage(SurfaceTexture texture);

        void onRendingRawImage();

        void onRequestRender();

        void onImageSizeChanged(Size image, Size render);

        void onStartPreview();

        void onStopPreview();

        void onStartEncoding();

        void onStopEncoding();

        void onUpdateFilters();
    }

    public void setMediaProcessorCallback(MediaProcessorCallback callback) {
        mProcessCallback = callback;
    }

    @Override
    public void start() {
        // Set before super.start so the first pass of run sees it and calls init before handling
        // any other request.
        synchronized (mSyncObj) {
            mNeedInit = true;
        }
        super.start();
    }

    /**
     * The loop checks mNeedExit only at the top of each pass, so join returns after the current
     * pass and uinit have finished. Calling this from the handler thread itself would block
     * forever in join.
     */
    public void exit() {
        mNeedExit = true;
        try {
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void handleVideoFrame(ByteBuffer videoFrame, int frameSize, long pts) {
        synchronized (mRenderObj) {
            mSourceImageType = 0;
            mNeedRendingFrame = true;
            mRenderObj.notifyAll();
        }
    }

    /**
     * A newer texture replaces an older one that has not been rendered yet.
     */
    public void handleTextureFrame(SurfaceTexture texture) {
        synchronized (mRenderObj) {
            mSourceImageType = 1;
            mTexture = texture;
            mNeedRendingFrame = true;
            mRenderObj.notifyAll();
        }
    }

    /**
     * Stores the sizes without locking or waking the thread; they reach the callback only through
     * updateImageSize.
     */
    public void handleVideoFormatChanged(Size image, Size cutSize) {
        mImageSize = image;
        mRenderSize = cutSize;
    }

    public void startPreview() {
        synchronized (mSyncObj) {
            mNeedStartPreview = true;
        }
    }

    public void stopPreview() {
        synchronized (mSyncObj) {
            mNeedStopPreview = true;
        }
    }

    public void startEncoding() {
        synchronized (mSyncObj) {
            mNeedStartEncoding = true;
        }
    }

    public void stopEncoding() {

        synchronized (mSyncObj) {
            mNeedStopEncoding = true;
        }
    }

    public void updateFilters() {
        synchronized (mSyncObj) {
            mUpdateFilters = true;
        }
    }

    /**
     * Sets both flags so renderImage wakes and takes the onRequestRender branch instead of
     * dispatching a frame.
     */
    public void requestRender() {
        synchronized (mRenderObj) {
            mRequestRender = true;
            mNeedRendingFrame = true;
            mRenderObj.notifyAll();
        }
    }

    protected void init() {
        synchronized (mSyncObj) {
            if (mProcessCallback != null) {
                mProcessCallback.onStarted();
            }
        }
    }

    /**
     * Holds mRenderObj and then mSyncObj, so callbacks run with both locks held. Producers calling
     * handle* or requestRender block until the callback returns.
     */
    protected void renderImage() {
        synchronized (mRenderObj) {
            if (!mNeedRendingFrame) {
                try {
                    // wait releases mRenderObj, so a producer can set the flag and wake this
                    // thread early. The timeout keeps the loop polling control flags.
                    mRenderObj.wait(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (mNeedRendingFrame) {
                if (mNeedRendingFrame) {
                    synchronized (mSyncObj) {
                        // If requestRender and handleTextureFrame both happen before this pass,
                        // only onRequestRender fires and both flags clear, so that texture is not
                        // dispatched.
                        if (mRequestRender) {
                            onRequestRender();
                            mRequestRender = false;
                        } else {
                            onRenderImage();
                        }
                    }
                    // Cleared while mRenderObj is still held. A frame posted during the callback
                    // waits for the lock and sets the flag again afterward, so it is not lost.
                    mNeedRendingFrame = false;
                }
            }
        }
    }

    /**
     * Runs on the handler thread after the loop exits, without taking any lock.
     */
    protected void uinit() {
        if (mProcessCallback != null) {
            mProcessCallback.onStoped();
        }
    }

    protected void updateImageSize() {
        if (mProcessCallback != null) {
            mProcessCallback.onImageSizeChanged(mImageSize, mRenderSize);
        }
    }

    protected void onStartPreview() {
        synchronized (mSyncObj) {
            if (mProcessCallback != null) {
                mProcessCallback.onStartPreview();
            }
        }
    }

    protected void onStopPreview() {
        synchronized (mSyncObj) {
            if (mProcessCallback != null) {
                mProcessCallback.onStopPreview();
            }
        }
    }

    protected void onStartEncoding() {
        synchronized (mSyncObj) {
            if (mProcessCallback != null) {
                mProcessCallback.onStartEncoding();
            }
        }
    }

    protected void onStopEncoding() {
        synchronized (mSyncObj) {
            if (mProcessCallback != null) {
                mProcessCallback.onStopEncoding();
            }
        }
    }

    protected void onFiltersUpdate() {
        synchronized (mSyncObj) {
            if (mProcessCallback != null) {
                mProcessCallback.onUpdateFilters();
            }
        }
    }

    /**
     * Called while renderImage already holds mSyncObj; Java monitors are reentrant, so entering it
     * again does not deadlock.
     */
    void onRequestRender() {
        synchronized (mSyncObj) {
            if (mProcessCallback != null) {
                mProcessCallback.onRequestRender();
            }
        }
    }

    void onRenderImage() {
        synchronized (mSyncObj) {
            if (mProcessCallback != null) {
                if (mSourceImageType == 1) {
                    mProcessCallback.onRendingTextureImage(mTexture);
                } else {
                    mProcessCallback.onRendingRawImage();
                }
            }
        }
    }

    @Override
    public void run() {
        while (!mNeedExit) {
            if (mNeedInit) {
                init();
                mNeedInit = false;
            }

            // The flag is cleared before the callback, so a new request made during the callback
            // is kept for the next pass.
            if (mNeedStartPreview) {
                synchronized (mSyncObj) {
                    mNeedStartPreview = false;
                }
                onStartPreview();
            }

            if (mNeedStopPreview) {
                synchronized (mSyncObj) {
                    mNeedStopPreview = false;
                }
                onStopPreview();
            }

            if (mNeedStartEncoding) {
                synchronized (mSyncObj) {
                    mNeedStartEncoding = false;
                }
                onStartEncoding();
            }

            if (mNeedStopEncoding) {
                synchronized (mSyncObj) {
                    mNeedStopEncoding = false;
                }
                onStopEncoding();
            }

            if (mUpdateFilters) {
                synchronized (mSyncObj) {
                    mUpdateFilters = false;
                }
                onFiltersUpdate();
            }

            renderImage();
        }

        uinit();
    }
}
