package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

import com.core.glcore.config.Size;

import java.nio.ByteBuffer;

import unnamed.ThreadIds;

/**
 * The render thread of a media pipeline: every request is run on it, in order, through the
 * pipeline's Callback, so all GL work of one pipeline happens on one thread.
 */
public class PipelineWorker {

    public interface Callback {
        void start();

        void configure(Size inSize, Size outSize);

        void release();

        void createOutputSurface();

        void releaseOutputSurface();

        void createInputSurface();

        void releaseInputSurface();

        void pump();

        void applyFilter();

        void onFrameAvailable(SurfaceTexture surfaceTexture);

        void onEnd();
    }

    private Callback callback;
    private HandlerThread thread;
    private Handler handler;
    private long lastPts = -1;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        thread = new HandlerThread("PipelineWorker" + ThreadIds.next());
        thread.start();
        handler = new Handler(thread.getLooper());
        post(new Runnable() {
            @Override
            public void run() {
                callback.start();
            }
        });
    }

    private synchronized void post(Runnable task) {
        if (handler != null && callback != null) {
            handler.post(task);
        }
    }

    public void notifyFilterChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.applyFilter();
            }
        });
    }

    /** A sample that arrives before its frame is decoded: the frame of the newest one is drawn. */
    public void queueBuffer(ByteBuffer buffer, int size, long pts) {
        if (pts != lastPts) {
            lastPts = pts;
            requestPump();
        }
    }

    public void updateSize(final Size inSize, final Size outSize) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.configure(inSize, outSize);
            }
        });
    }

    public void notifyFrameAvailable(final SurfaceTexture surfaceTexture) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFrameAvailable(surfaceTexture);
            }
        });
    }

    public void requestPump() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.pump();
            }
        });
    }

    public void requestRelease() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.release();
            }
        });
    }

    public void requestCreateOutputSurface() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.createOutputSurface();
            }
        });
    }

    public void requestReleaseOutputSurface() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.releaseOutputSurface();
            }
        });
    }

    public void requestCreateInputSurface() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.createInputSurface();
            }
        });
    }

    /** Ends the pipeline: the tasks already asked for run, then onEnd, then the thread stops. */
    public synchronized void quit() {
        if (handler == null) {
            return;
        }
        final HandlerThread ending = thread;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onEnd();
                ending.quit();
            }
        });
        handler = null;
        thread = null;
    }
}
