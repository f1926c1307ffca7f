// Stand-in for the GL filter graph SDK (project.android.imageprocessing): the GLSurfaceView renderer
// that draws its input node (and everything after it) on each frame. It is also a GLProcessingPipeline, so a filter
// manager can hand it filters to destroy (BeautyProcessor makes it BeautyFilterManager's outputTarget); those are
// destroyed at the start of the next frame.
package project.android.imageprocessing;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import project.android.imageprocessing.ext.GLProcessingPipeline;
import project.android.imageprocessing.input.GLTextureOutputRenderer;

public class FastImageProcessingPipeline extends GLProcessingPipeline implements GLSurfaceView.Renderer {
    private GLTextureOutputRenderer input;
    private boolean rendering;
    private int width;
    private int height;

    public void setInput(GLTextureOutputRenderer input) {
        this.input = input;
        if (width > 0 && height > 0) {
            input.setRenderSize(width, height);
        }
    }

    public void resumeRender() {
        rendering = true;
    }

    public void pauseRender() {
        rendering = false;
    }

    public void releaseResources() {
        rendering = false;
        if (input != null) {
            input.destroy();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        if (input != null && input.getWidth() == 0) {
            input.setRenderSize(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame();
        if (rendering && input != null) {
            input.onDrawFrame();
        }
    }
}
