// Stand-in for the GL filter graph SDK (project.android.imageprocessing, not served): the base of
// every node. Keeps the render size and rotation, runs the shader hooks of subclasses around a draw;
// the GL calls themselves go to android.opengl.GLES20, which draws nothing off a device.
package project.android.imageprocessing;

import android.opengl.GLES20;

public abstract class GLRenderer {
    protected int programHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureHandle;
    protected int texture_in;
    protected int width;
    protected int height;
    protected int curRotation;
    private boolean initialized;
    private boolean sizeChanged;

    public void setRenderSize(int width, int height) {
        if (this.width != width || this.height != height) {
            sizeChanged = true;
        }
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void changeCurRotation(int rotation) {
        curRotation = ((rotation % 360) + 360) % 360;
    }

    public void rotateClockwise90Degrees(int times) {
        changeCurRotation(curRotation + 90 * times);
    }

    public void reInitialize() {
        initialized = false;
    }

    protected void initWithGLContext() {
        programHandle = GLES20.glCreateProgram();
        bindShaderAttributes();
        initShaderHandles();
        initialized = true;
    }

    protected void bindShaderAttributes() {
        GLES20.glBindAttribLocation(programHandle, 0, "position");
        GLES20.glBindAttribLocation(programHandle, 1, "inputTextureCoordinate");
    }

    protected void initShaderHandles() {
        textureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture0");
        positionHandle = GLES20.glGetAttribLocation(programHandle, "position");
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate");
    }

    protected void passShaderValues() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
        GLES20.glUniform1i(textureHandle, 0);
    }

    protected String getVertexShader() {
        return "attribute vec4 position;\n"
                + "attribute vec2 inputTextureCoordinate;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "  textureCoordinate = inputTextureCoordinate;\n"
                + "  gl_Position = position;\n"
                + "}\n";
    }

    protected String getFragmentShader() {
        return "precision mediump float;\n"
                + "uniform sampler2D inputImageTexture0;\n"
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(inputImageTexture0, textureCoordinate);\n"
                + "}\n";
    }

    protected void handleSizeChange() {
    }

    /** Draws one frame with the subclass's shader hooks. */
    protected void drawFrame() {
        if (!initialized) {
            initWithGLContext();
        }
        if (sizeChanged) {
            sizeChanged = false;
            handleSizeChange();
        }
        draw();
    }

    /** The draw call itself: the full-frame quad through this node's shader. */
    protected void draw() {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(programHandle);
        passShaderValues();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void onDrawFrame() {
        drawFrame();
    }

    public void destroy() {
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            programHandle = 0;
        }
        initialized = false;
    }
}
