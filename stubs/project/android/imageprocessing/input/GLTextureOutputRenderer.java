// Stand-in for the GL filter graph SDK (project.android.imageprocessing): a node that renders into
// its own texture and hands it to every target after each draw.
package project.android.imageprocessing.input;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.output.GLTextureInputRenderer;

public abstract class GLTextureOutputRenderer extends GLRenderer {
    protected final List<GLTextureInputRenderer> targets = new ArrayList<GLTextureInputRenderer>();
    protected int texture_out;
    protected int[] frameBuffer;
    private final Object lock = new Object();
    protected boolean floatTexture;

    /** Render into a float texture (for filters that keep values outside 0..1). */
    public void setFloatTexture(boolean floatTexture) {
        this.floatTexture = floatTexture;
    }

    public Object getLockObject() {
        return lock;
    }

    public void addTarget(GLTextureInputRenderer target) {
        synchronized (targets) {
            if (!targets.contains(target)) {
                targets.add(target);
            }
        }
    }

    public void removeTarget(GLTextureInputRenderer target) {
        synchronized (targets) {
            targets.remove(target);
        }
    }

    public void clearTarget() {
        synchronized (targets) {
            targets.clear();
        }
    }

    public List<GLTextureInputRenderer> getTargets() {
        synchronized (targets) {
            return new ArrayList<GLTextureInputRenderer>(targets);
        }
    }

    public int getTextOutID() {
        return texture_out;
    }

    protected void initFBO() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        texture_out = ids[0];
        frameBuffer = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
    }

    @Override
    protected void drawFrame() {
        if (frameBuffer == null) {
            initFBO();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        super.drawFrame();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Draws, then passes the output texture on to every target. */
    @Override
    public void onDrawFrame() {
        drawFrame();
        for (GLTextureInputRenderer target : getTargets()) {
            target.newTextureReady(texture_out, this, true);
        }
    }

    public void releaseFrameBuffer() {
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, new int[]{texture_out}, 0);
            frameBuffer = null;
            texture_out = 0;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        releaseFrameBuffer();
    }
}
