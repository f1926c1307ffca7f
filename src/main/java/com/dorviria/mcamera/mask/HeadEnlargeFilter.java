/*
 * Enlarges the head in each frame by magnifying the image around a point pushed out from the face
 * landmarks, then blending the magnified image over the original through a mask texture. Callers
 * pass landmarks with setFaceParameter and the strength with setEffectProgress. Each
 * passShaderValues call rebuilds the centers, scale and radii from those landmarks, uploads them
 * as uniforms, and writes warped landmarks into the same FaceParameter's effectLandMark137. The
 * fragment shader maps each output pixel back to a source pixel and fades the effect between an
 * inner and an outer radius.
 */
package com.dorviria.mcamera.mask;

import android.opengl.GLES20;

import com.dorviria.mcamera.mask.bean.FaceParameter;
import com.dorviria.mcamera.util.FilterMethodHelper;

import project.android.imageprocessing.filter.BasicFilter;

public class HeadEnlargeFilter extends BasicFilter {

    private static String UNIFORM_SCALE ="scale";
    private static String UNIFORM_CENTER ="center";
    private static String UNIFORM_RADIUS ="radius";
    private static String UNIFORM_SIZE = "size";
    private static String UNIFORM_FLIPED = "fliped";

    private FaceParameter faceParameter;

    /**
     * buildParams overwrites this with 1 + effectProgress, but only after computing scaledCenter,
     * so 1.5 reaches that first scaledCenter alone.
     */
    float scale = 1.5f;  //缩放比例

    /**
     * Multiplies the eye-to-nose pixel distance to give the outer mask radius.
     */
    float maskRadius = 1.2f; //蒙板半径系数


    int alphaTexture = 0;
    int textureHandle1 = 0;

    private int handleScale = 0;
    private int handleCenter = 0;
    private int handleRadius =0;
    private int handleSize = 0;
    private int handleFliped = 0;

    private float[] scaleArr = new float[2];
    /**
     * xy holds the normalized eye point and zw the pushed-out center, matching center.xy and
     * center.zw in the shader.
     */
    private float[] center = new float[4];
    private float[] radius = new float[2];
    private float[] size = new float[2];
    private int fliped = 1;

    /**
     * The default 0 gives scale 1.0, so no enlargement until a progress is set.
     */
    private float effectProgress = 0.0f;

    @Override
    protected void initShaderHandles() {
        super.initShaderHandles();

        // These names must match the shader's uniform declarations; glGetUniformLocation returns
        // -1 for a name it cannot find, and GL ignores uploads to location -1.
        textureHandle1 = GLES20.glGetUniformLocation(programHandle, "inputImageTexture1");
        handleScale = GLES20.glGetUniformLocation(programHandle,UNIFORM_SCALE);
        handleCenter = GLES20.glGetUniformLocation(programHandle,UNIFORM_CENTER);
        handleRadius = GLES20.glGetUniformLocation(programHandle,UNIFORM_RADIUS);
        handleSize = GLES20.glGetUniformLocation(programHandle,UNIFORM_SIZE);
        handleFliped = GLES20.glGetUniformLocation(programHandle,UNIFORM_FLIPED);

    }

    private void setFliped(int fliped) {
        this.fliped = fliped;
    }

    private void setScale(float scaleX, float scaleY){
        scaleArr[0] = scaleX;
        scaleArr[1] = scaleY;
    }

    private void setCenter(float x, float y, float sX, float sY) {
        center[0] = x;
        center[1] = y;
        center[2] = sX;
        center[3] = sY;
    }

    private void setRadius(float x, float y) {
        radius[0] = x;
        radius[1] = y;
    }

    private void setSize(float sW, float sH) {
        size[0] = sW;
        size[1] = sH;
    }

    private float[] arrayOf(float x, float y) {
       return new float[]{x,y};
    }

    public void setEffectProgress(float progress){
        effectProgress = progress;
    }

    /**
     * Interpolates each element as x + a*(y - x), like GLSL mix; (10,20) and (30,40) with a = 0.5
     * give (20,30). Returns null if the lengths differ.
     */
    float[] mix(float[] x, float[] y, float[] a){
        if(x.length == y.length && y.length == a.length){
            float[] result = new float[x.length];

            for (int i = 0; i < x.length; i++) {
                result[i] = x[i]+(a[i]*(y[i]-x[i]));
            }
            return result;
        }
        return null;
    }


    /**
     * Needs faceParameter set and landMark137 laid out as 137 x values followed by 137 y values,
     * so point i is at i and i + 137.
     */
    private void buildParams() {
        // landMark137 的前137个为x坐标, 后137个为y坐标; 取点14与点8的中点
        float[] eye = mix(arrayOf(faceParameter.landMark137[14], faceParameter.landMark137[151]),
                arrayOf(faceParameter.landMark137[8], faceParameter.landMark137[145]), new float[]{0.5f,0.5f});

        float noseX = faceParameter.landMark137[0];
        float noseY = faceParameter.landMark137[137];


        float[] nose = arrayOf(noseX, noseY);

        // Divides by the frame size to get 0..1 and flips y with 1 - y/height to match the texture
        // coordinates the shader uses.
        float[] normalNose = arrayOf(nose[0] / (float) width, 1.0f - nose[1] / (float) height);

        float[] normalEye = arrayOf(eye[0] / (float) width, 1.0f - eye[1]/(float)height);

        // Pushes the eye point away from the nose by scale; eye (0.5, 0.6), nose (0.5, 0.5) and
        // scale 1.5 give (0.5, 0.65).
        float[] scaledCenter = arrayOf((normalEye[0] - normalNose[0]) * scale + normalNose[0],
                (normalEye[1] - normalNose[1]) * scale + normalNose[1]);

        // A progress of 0 gives 1.0 (no change) and 0.5 gives 1.5.
        scale = 1.0f + effectProgress;

        // Stays in pixels because the shader measures distance in pixels; an eye-to-nose distance
        // of 50 gives an outer radius of 60 and an inner radius of 57.
        float radius = (float) Math.sqrt(Math.pow((double) eye[0] - (double) nose[0], 2) + Math.pow((double) eye[1] - (double) nose[1], 2)) * maskRadius;

        setScale(scale,scale);
        setCenter(normalEye[0], normalEye[1], scaledCenter[0], scaledCenter[1]);
        setRadius(radius * 0.95f, radius);
        setSize((float) width, (float) height);

        float[] newEye;
        // The pixel-space counterpart of scaledCenter, but using the freshly computed scale.
        newEye = arrayOf((eye[0] - nose[0]) * scale + nose[0], (eye[1] - nose[1]) * scale + nose[1]);

        faceParameter.effectLandMark137 =
                warpLandMarks(faceParameter.landMark137, eye, newEye, 137, faceParameter.effectLandMark137);

    }

    // 前count个为x坐标, 其余为y坐标
    private float[] warpLandMarks(float[] pos, float eye[], float[] newEye, int count, float[] returnData) {
        // Scales every landmark about the eye and moves it so the eye lands on newEye. It fills
        // returnData in place when given, so the same array is reused on every call.
        if (returnData == null)
            returnData = new float[pos.length];

        for (int i = 0 ; i < pos.length; i++) {
            if (i < count) {
                // With scale 1.5, eye x 100 and newEye x 110, a point at x 120 maps to (20 * 1.5)
                // + 110 = 140.
                returnData[i] = (pos[i] - eye[0]) * scale + newEye[0];
            } else {
                returnData[i] = (pos[i] - eye[1]) * scale + newEye[1];
            }
        }
        return returnData;
    }

    public void setFaceParameter(FaceParameter parameter) {
        this.faceParameter = parameter;
    }

    @Override
    public void passShaderValues() {
        super.passShaderValues();

        // Must run before the uploads below, because it fills the arrays they read; without a
        // prior setFaceParameter it throws a NullPointerException.
        buildParams();

        // Binds the mask texture to unit 1 and points the inputImageTexture1 sampler at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, alphaTexture);
        GLES20.glUniform1i(textureHandle1, 1);


        GLES20.glUniform2f(handleScale, scaleArr[0], scaleArr[1]);
        GLES20.glUniform4f(handleCenter, center[0], center[1], center[2], center[3]);
        GLES20.glUniform2f(handleRadius, radius[0], radius[1]);
        GLES20.glUniform2f(handleSize, size[0], size[1]);
        GLES20.glUniform1i(handleFliped, fliped);
    }

    @Override
    protected String getFragmentShader() {
        // Each output pixel samples before = (coord - scaledCenter) / scale + originalCenter, so
        // the scaled center reads the eye point and nearby pixels read points closer to it, which
        // magnifies the area. The mask alpha is boosted by 1.3 and capped at 1, so a mask value of
        // 0.8 already blends fully opaque.
        return "precision highp float;\n" +
                "uniform sampler2D inputImageTexture0;\n" +
                "uniform sampler2D inputImageTexture1;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform vec2 scale;\n" +
                "uniform vec4 center;\n"+
                "uniform vec2 radius;\n"+
                "uniform vec2 size;\n" +
                "uniform int fliped;\n" +
                FilterMethodHelper.unpremultiply() +
                FilterMethodHelper.premultiply() +
                FilterMethodHelper.normalBlend() +
                "void main() {\n"+
                "    vec2 originalCenter = center.xy;\n"+
                "    vec2 scaledCenter = center.zw;\n"+
                "    \n"+
                "    vec2 vector = textureCoordinate - scaledCenter;\n"+
                "    vec2 before = vector * (vec2(1.0) / scale) + originalCenter;\n"+
                "    vec2 beforeMask;\n"+
                "    if(fliped > 0){\n"+
                "       beforeMask = vec2(before.x ,1.0 - before.y);\n" +
                "    }else{\n" +
                "       beforeMask = before;\n"+
                "    }\n"+
                "    \n"+
                "    float innerRadius = radius.x;\n" +
                "    float outerRadius = radius.y;\n" +
                "    \n" +
                "    vec2 coordinatePixel = before * size;\n" +
                "    vec2 centerPixel = originalCenter * size;\n" +
                "    float d = distance(centerPixel, coordinatePixel);\n"+
                "    \n" +
                "    float mask;\n" +
                "    if (d < innerRadius) {\n"+
                "        mask = texture2D(inputImageTexture1, beforeMask).r;\n" +
                "    } else if (d >= innerRadius && d < outerRadius) {\n" +
                "        mask = texture2D(inputImageTexture1 , beforeMask).r * (1.0 - (d - innerRadius) / (outerRadius - innerRadius));\n" +
                "    } else {\n" +
                "        mask = 0.0;\n" +
                "    }\n" +
                "    vec4 color = texture2D(inputImageTexture0, before);\n" +
                "     vec4 baseColor = texture2D(inputImageTexture0 , textureCoordinate);\n" +
                "    gl_FragColor = normalBlend(baseColor, vec4(color.rgb, min(mask * 1.3, 1.0)));\n" +
                "}";
    }

}
