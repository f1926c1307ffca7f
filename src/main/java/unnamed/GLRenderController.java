package unnamed;

import android.graphics.SurfaceTexture;

import com.dorviria.widget.GLTextureView;

/**
 * The render thread behind a GLTextureView: it gets the view's surface events and drives the
 * view's renderer on its own thread.
 */
public interface GLRenderController {
    void start();

    void setRenderer(GLTextureView.GLRenderer renderer);

    void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

    void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height);

    boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

    void onSurfaceTextureUpdated(SurfaceTexture surface);

    void resume();

    void release();
}
