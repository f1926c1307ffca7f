/*
 * Draws a glitch effect on the face regions of the input frame, on top of what the parent filter
 * draws. A template mask bitmap and an image bitmap are uploaded once as textures in
 * newTextureReady, and the template landmarks from setLandmarks map them onto a 137-point face
 * mesh. In drawSub, each detected face's landmarks are triangulated into screen positions and
 * frame coordinates, and the template triangulation supplies the mask coordinates for the same
 * triangles. Inside the mask, the fragment shader shifts rows of the frame sideways by a
 * pseudo-random amount that changes with time. Face state from setMMCVInfo and the texture setup
 * share one lock object, and the effect draws only after setUseFacialEffect(true).
 */
package com.dorviria.mcamera.mask;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.dorviria.mcamera.mask.skin.AIFaceTriangulation;
import com.dorviria.mcamera.util.TextureHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import project.android.imageprocessing.input.GLTextureOutputRenderer;
import unnamed.VideoProcessState;

public class FacialEffectFilter extends FaceDetectFilter {
    private int facialHandle = 0;
    private int maskTexture = 0;
    private int maskTextureHandle = 0;
    private int maskTexCoordHandle = 0;

    private int imageTexture = 0;
    private int imageTextureHandle = 0;

    private int maskAynamicTexCoordHandle = 0;

    private Bitmap mMaskBitmap;
    private Bitmap mImageBitmap;

    /**
     * Template landmarks for the mask bitmaps: 137 points stored as x,y pairs, giving 274 floats.
     * destroy resets it to a new zero-filled array of that size.
     */
    private float landmarks[] = new float[137*2];

    private boolean isUseFacialEffect = false;
    private FloatBuffer mBufferVer;
    private FloatBuffer mBufferTex;

    private ByteBuffer mByteBufVer;
    private ByteBuffer mByteBufTex;

    private FloatBuffer mMaskBufferTex;
    private ByteBuffer mMaskByteBufTex;

    private VideoProcessState mMmcvInfo;
    /**
     * Upper limit on faces drawn per frame; drawSub draws the lower of this and the detected
     * count.
     */
    private int mFaceCount = 1;

    private static final String UNIFORM_FACIAL = "isUseFacial";
    private int colorizationHandler;
    private int noiseHandler;
    private int parasiteHandler;
    private int fadeHandler;
    private int timeHandler;

    public static final String UNIFORM_COLORIZATION = "colorization";
    public static final String UNIFORM_NOISE = "noise";
    public static final String UNIFORM_PARASITE = "parasite";
    public static final String UNIFORM_FADE = "fade";
    public static final String UNIFORM_TIME = "time";

    private float colorization = 2.0f;
    private float noise = 1.0f;
    private float parasite= 2.0f;
    private float fade= 2.0f;
    private float time= 0.0f;
    private boolean useInnerTime = true;    //使用内部自带的变化行为
    /**
     * With 100000 ms the shader time runs from 0 up to just under 100 seconds and then wraps back
     * to 0.
     */
    private long duration = 100000L; // 内部时间循环周期(毫秒)

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();
        // These names must match the attributes and uniforms in getVertexShader and
        // getFragmentShader; a name that is missing from the linked program returns -1.
        maskTexCoordHandle = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate1");
        maskTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1");
        maskAynamicTexCoordHandle = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate2");
        imageTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture2");
        facialHandle = GLES20.glGetUniformLocation(programHandle, UNIFORM_FACIAL);

        colorizationHandler = GLES20.glGetUniformLocation(programHandle, UNIFORM_COLORIZATION);
        noiseHandler = GLES20.glGetUniformLocation(programHandle, UNIFORM_NOISE);
        parasiteHandler = GLES20.glGetUniformLocation(programHandle, UNIFORM_PARASITE);
        fadeHandler = GLES20.glGetUniformLocation(programHandle, UNIFORM_FADE);
        timeHandler = GLES20.glGetUniformLocation(programHandle, UNIFORM_TIME);
    }

    @Override
    protected void passShaderValues() {
        super.passShaderValues();
        if (useInnerTime) {
            // The modulo keeps time bounded; for example a clock value whose remainder is 12345 ms
            // gives time 12.345.
            time = (System.currentTimeMillis() % duration) / 1000f;
        }
        GLES20.glUniform1f(colorizationHandler, colorization);
        GLES20.glUniform1f(noiseHandler, noise);
        GLES20.glUniform1f(parasiteHandler, parasite);
        GLES20.glUniform1f(fadeHandler, fade);
        GLES20.glUniform1f(timeHandler, time);
    }


    @Override
    protected String getVertexShader() {
        // The mask coordinates get their y flipped (y becomes 1 - y), so a template point at y 0.2
        // samples the mask at 0.8; the frame coordinates pass through unchanged.
        return "attribute vec4 position;\n" +
                "attribute vec2 inputTextureCoordinate;\n" +
                "attribute vec2 inputTextureCoordinate1;\n" +
                "attribute vec2 inputTextureCoordinate2;\n" +
                "varying vec2 textureCoordinate;\n" +
                "varying vec2 textureCoordinate1;\n" +
                "varying vec2 textureCoordinate2;\n" +
                "void main() {\n" +
                "  textureCoordinate = inputTextureCoordinate;\n" +
                "  textureCoordinate1 = inputTextureCoordinate1;\n" +
                "  textureCoordinate1 = vec2(textureCoordinate1.x ,1.0 - (textureCoordinate1.y ));\n" +
                "  textureCoordinate2 = inputTextureCoordinate2;\n" +
                "   gl_Position = vec4(position);\n" +
                "}\n";
    }

    @Override
    protected String getFragmentShader() {
        // The red channel of the edge mask scales the alpha of the image texture, and both are
        // sampled at the flipped mask coordinates. Where that alpha is above zero and isUseFacial
        // is 1, the frame is sampled with a horizontal offset. That offset grows with parasite and
        // with two block grids of 15x54 and 5x20 cells. Because rng2 floors time times 12, the
        // random pattern changes about 12 times per second. Elsewhere the frame is copied
        // unchanged.
        return "precision highp float;\n" +
                "varying highp vec2 textureCoordinate;\n" +
                "varying highp vec2 textureCoordinate1;\n" +
                "varying highp vec2 textureCoordinate2;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "uniform sampler2D inputImageTexture2;\n" +
                "uniform float isUseFacial; \n" +
                "uniform float colorization;\n" +
                "uniform float noise;\n" +
                "uniform float parasite;\n" +
                "uniform float fade;\n" +
                "uniform float time;\n" +

                "\n" +
                "float rng2(vec2 seed, float time)\n" +
                "{\n" +
                "    return fract(sin(dot(seed * floor(time * 12.0), vec2(127.1,311.7))) * 43758.5453123);\n" +
                "}\n" +
                "float rng(float seed, float time)\n" +
                "{\n" +
                "    return rng2(vec2(seed, 1.0), time);\n" +
                "}\n" +
                " void main() {\n" +
                "     highp vec4 edgeMaskColor = texture2D(inputImageTexture1, textureCoordinate1);\n" +
                "     float alpha = edgeMaskColor.r;\n" +
                "     vec4 maskColor = texture2D(inputImageTexture2, textureCoordinate1);\n" +
                "     maskColor.a = maskColor.a * alpha;\n" +
                "     if (maskColor.a > 0.0 && isUseFacial == 1.0) {\n" +

                "     vec2 uv = textureCoordinate2;\n" +
                "  vec2 blockS = floor(uv * vec2(15.0,54.0));\n" +
                "  vec2 blockL = floor(uv * vec2(5.0,20.0));\n" +
                "   float r = rng2(uv,time);\n" +
                "   float lineNoise = pow(rng2(blockS, time), 8.0) * parasite * pow(rng2(blockL, time), 3.0);\n" +
                "   vec4 col2 = texture2D(inputImageTexture0,uv + vec2(lineNoise * 0.05 * rng(5.0, time), 0)).rgba;\n" +
                "   gl_FragColor = col2;\n" +

                "     } else {\n" +
                "         gl_FragColor = texture2D(inputImageTexture0,textureCoordinate);\n" +
                "     }\n" +
                " }";
    }



    public void setBitmapImage(Bitmap bm) {
        mImageBitmap = bm;
    }

    public void setMaskBitmap(Bitmap bm) {
        mMaskBitmap = bm;
    }

    /**
     * The array reference is stored as given, not copied, so later changes by the caller are seen
     * by the next frame.
     */
    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }

    @Override
    public void drawSub() {
        // The parent's drawSub runs first and outside the lock; the face passes below draw on top
        // of its result.
        super.drawSub();
        synchronized (getLockObject()) {
            // No face state yet, no detected faces, or the effect turned off all skip the face
            // passes, so faceDisableDrawArray is not reached either.
            if (mMmcvInfo == null || mMmcvInfo.getFaceCount() <= 0 || !isUseFacialEffect) {
                return;
            }
            // Draws the minimum of detected faces and mFaceCount. For example, a limit of 2 with
            // 1 face detected draws 1. mFaceCount is not changed here, only through setFaceCount.
            int faceCount = mMmcvInfo.getFaceCount() > mFaceCount? mFaceCount : mMmcvInfo.getFaceCount();
            for (int i = 0; i < faceCount ;i++) {
                // Stops at the first face without landmarks, so later faces are not drawn this
                // frame.
                if (mMmcvInfo.getFace(i).getLandmarks137() == null) {
                    break;
                }
                facePassShaderValues();
                // Each face's own landmarks are triangulated against the output size: index 0
                // holds the positions and index 1 holds the frame sampling coordinates fed to
                // inputTextureCoordinate2.
                float[][] vertexes =  AIFaceTriangulation.getFaceTriangulation137(mMmcvInfo.getFace(i).getLandmarks137(), getWidth(), getHeight());
                float VERTEXES[] = vertexes[0];
                float TEXTURE_COORDINATES[] = vertexes[1];

                // Both buffers are created together on the first face drawn, because the texture
                // buffer is checked in both places, and their sizes come from that first
                // triangulation. They are reused afterwards, so a later array with more floats
                // would overflow them.
                if(mByteBufTex == null) {
                    mByteBufVer = ByteBuffer.allocateDirect(VERTEXES.length * 4);
                    mByteBufVer.order(ByteOrder.nativeOrder());
                    mBufferVer = mByteBufVer.asFloatBuffer();
                }
                mBufferVer.rewind();
                mBufferVer.put(VERTEXES);
                mBufferVer.position(0);
                GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, mBufferVer);
                GLES20.glEnableVertexAttribArray(positionHandle);


                if(mByteBufTex == null) {
                    mByteBufTex = ByteBuffer.allocateDirect(TEXTURE_COORDINATES.length * 4);
                    mByteBufTex.order(ByteOrder.nativeOrder());
                    mBufferTex = mByteBufTex.asFloatBuffer();
                }
                mBufferTex.rewind();
                mBufferTex.put(TEXTURE_COORDINATES);
                mBufferTex.position(0);
                GLES20.glVertexAttribPointer(maskAynamicTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mBufferTex);
                GLES20.glEnableVertexAttribArray(maskAynamicTexCoordHandle);

                // The template is triangulated without a size argument; only its coordinates at
                // index 1 are used, as mask coordinates for the same triangles.
                float[][] maskVertexes =  AIFaceTriangulation.getFaceTriangulation137(landmarks);
                float MASK_VERTEXES[] = maskVertexes[0];
                float MASK_TEXTURE_COORDINATES[] = maskVertexes[1];

                if(mMaskByteBufTex ==null) {
                    mMaskByteBufTex = ByteBuffer.allocateDirect(MASK_TEXTURE_COORDINATES.length * 4);
                    mMaskByteBufTex.order(ByteOrder.nativeOrder());
                    mMaskBufferTex = mMaskByteBufTex.asFloatBuffer();
                }
                mMaskBufferTex.rewind();
                mMaskBufferTex.put(MASK_TEXTURE_COORDINATES);
                mMaskBufferTex.position(0);
                GLES20.glVertexAttribPointer(maskTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mMaskBufferTex);
                GLES20.glEnableVertexAttribArray(maskTexCoordHandle);


                // The vertex count is the number of x,y pairs in the mask coordinates, so the
                // template and face triangulations must yield the same number of vertices.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, MASK_TEXTURE_COORDINATES.length / 2);
            }
            // Runs once after the loop, also when it ended early, so the attributes and
            // isUseFacial are reset before the next draw.
            faceDisableDrawArray();
        }
    }

    /**
     * Turns off the face-pass attributes and sets isUseFacial back to 0 so a later draw with this
     * program copies the frame unchanged. The unbind affects only the active unit, which is unit 2
     * after facePassShaderValues.
     */
    private void faceDisableDrawArray() {
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glDisableVertexAttribArray(maskTexCoordHandle);
        GLES20.glDisableVertexAttribArray(maskAynamicTexCoordHandle);
        GLES20.glUniform1f(facialHandle, 0.0f);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Binds the frame to unit 0, the edge mask to unit 1 and the image to unit 2, matching the
     * three samplers in the fragment shader, then switches on the face branch of that shader.
     */
    private void facePassShaderValues() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture_in);
        // 纹理单元0
        GLES20.glUniform1i(textureHandle, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(maskTextureHandle, 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(imageTextureHandle, 2);

        GLES20.glUniform1f(facialHandle, 1.0f);
    }

    @Override
    protected void bindShaderAttributes() {
        super.bindShaderAttributes();
        //将遮罩纹理坐标属性绑定到固定位置
        GLES20.glBindAttribLocation(programHandle, 2, "inputTextureCoordinate1");
        GLES20.glBindAttribLocation(programHandle, 3, "inputTextureCoordinate2");

    }

    @Override
    public void setMMCVInfo(VideoProcessState vp) {
        synchronized (getLockObject()) {
            if (vp != null) {
                // A null state is ignored, so the previous state stays in use; unlike the warp
                // filter it is kept across frames, because clearPoints does nothing.
                mMmcvInfo = vp;
            }
        }
    }

    @Override
    public void resetSticker(Sticker sticker) {

    }
    @Override
    public synchronized void newTextureReady(int texture_in, GLTextureOutputRenderer textureFrame, boolean isLastFilter) {
        synchronized (getLockObject()) {
            // Each bitmap is uploaded only while its texture id is 0, so a bitmap set after the
            // first upload is not used until destroy resets the id.
            if (maskTexture == 0 && mMaskBitmap != null) {
                maskTexture = TextureHelper.bitmapToTexture(mMaskBitmap);
            }
            if (imageTexture == 0 && mImageBitmap != null) {
                imageTexture = TextureHelper.bitmapToTexture(mImageBitmap);
            }
        }

        super.newTextureReady(texture_in, textureFrame, isLastFilter);
    }

    @Override
    public void onDrawFrame() {
        super.onDrawFrame();
    }


    @Override
    public void destroy() {
        super.destroy();
        // The ids go back to 0 so the next newTextureReady uploads the bitmaps again.
        if (maskTexture !=0 ) {
            GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
            maskTexture = 0;
        }
        if (imageTexture !=0 ) {
            GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
            imageTexture = 0;
        }
        if (landmarks != null) {
            landmarks = new float[137*2];
        }
    }

    @Override
    public void setDetectParam(FaceDetectFilter.FaceDetectParam param) {
        super.setDetectParam(param);
    }

    @Override
    public void pauseBitmapCache() {

        super.pauseBitmapCache();
    }

    @Override
    public void resumeBitmapCache() {

        super.resumeBitmapCache();
    }

    @Override
    public void lockTexture() {
        super.lockTexture();
    }
    @Override
    public void unlockTexture() {
        super.unlockTexture();
    }

    @Override
    public void cancelDraw() {
    }

    public void setUseFacialEffect(boolean flagUseFacialEffect) {
        this.isUseFacialEffect = flagUseFacialEffect;
    }

    public int getFaceCount() {
        return mFaceCount;
    }

    /**
     * No range check is made: a value of 0 or less leaves the loop in drawSub with nothing to
     * draw.
     */
    public void setFaceCount(int face) {
        mFaceCount = face;
    }

    @Override
    public void clearPoints() {

    }
}
