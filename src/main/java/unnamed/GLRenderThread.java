package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.os.Handler;
import android.os.HandlerThread;

import com.core.glcore.gl.EGL14Wrapper;
import com.dorviria.widget.GLTextureView;

/**
 * Runs a view's renderer on its own HandlerThread with an EGL context on the view's
 * SurfaceTexture: onSurfaceChanged and onStart when the surface comes, onStop when it goes,
 * onDestroy on release.
 */
public class GLRenderThread implements GLRenderController {
    private final HandlerThread thread = new HandlerThread("GLRenderThread");
    private Handler handler;
    private GLTextureView.GLRenderer renderer;
    private EGL14Wrapper egl;
    private int width;
    private int height;

    public GLRenderThread(GLTextureView view) {
    }

    @Override
    public void start() {
        thread.start();
    }

    private synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    @Override
    public synchronized void setRenderer(GLTextureView.GLRenderer renderer) {
        this.renderer = renderer;
    }

    private synchronized GLTextureView.GLRenderer renderer() {
        return renderer;
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int w, final int h) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                egl = new EGL14Wrapper();
                egl.createScreenEgl(EGL14.EGL_NO_CONTEXT, surface);
                egl.makeCurrent();
                width = w;
                height = h;
                GLTextureView.GLRenderer r = renderer();
                if (r != null) {
                    r.onSurfaceChanged(w, h);
                    r.onStart();
                }
            }
        });
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int w, final int h) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                width = w;
                height = h;
                GLTextureView.GLRenderer r = renderer();
                if (r != null) {
                    r.onSurfaceChanged(w, h);
                }
            }
        });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        handler().post(new Runnable() {
            @Override
            public void run() {
                GLTextureView.GLRenderer r = renderer();
                if (r != null) {
                    r.onStop();
                }
                if (egl != null) {
                    egl.releaseEgl();
                    egl = null;
                }
            }
        });
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Starts the renderer again on the surface it already has. */
    @Override
    public void resume() {
        handler().post(new Runnable() {
            @Override
            public void run() {
                GLTextureView.GLRenderer r = renderer();
                if (r != null && egl != null) {
                    egl.makeCurrent();
                    r.onSurfaceChanged(width, height);
                    r.onStart();
                }
            }
        });
    }

    @Override
    public void release() {
        handler().post(new Runnable() {
            @Override
            public void run() {
                GLTextureView.GLRenderer r = renderer();
                if (r != null) {
                    r.onDestroy();
                }
                if (egl != null) {
                    egl.releaseEgl();
                    egl = null;
                }
                thread.quitSafely();
            }
        });
    }
}
