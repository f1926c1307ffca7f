// Stand-in for the GL filter graph SDK (project.android.imageprocessing): the root node fed with a
// camera NV21 frame (Y plane and interleaved UV plane); each draw uploads the planes and passes
// the result to the targets.
package project.android.imageprocessing.input;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

public class NV21PreviewInput extends GLTextureOutputRenderer {
    private ByteBuffer yBuffer;
    private ByteBuffer uvBuffer;
    private int flip;

    public void updateYUVBuffer(ByteBuffer yBuffer, ByteBuffer uvBuffer) {
        this.yBuffer = yBuffer;
        this.uvBuffer = uvBuffer;
    }

    /** 1 = no mirror (back camera), 2 = mirror horizontally (front camera). */
    public void flipPosition(int flip) {
        this.flip = flip;
    }

    @Override
    protected void passShaderValues() {
        if (yBuffer != null) {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);
        }
        if (uvBuffer != null) {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, width / 2, height / 2, 0,
                    GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, uvBuffer);
        }
    }

    @Override
    public void onDrawFrame() {
        if (yBuffer == null) {
            return;
        }
        super.onDrawFrame();
    }
}
