// Stand-in for the mcamera SDK (not served): base of the filters that draw per detected face. The
// frame is drawn through drawSub(), which subclasses extend to draw faces over it.
package com.dorviria.mcamera.mask;

import android.opengl.GLES20;

import project.android.imageprocessing.filter.BasicFilter;
import unnamed.MMCVInfoReceiver;
import unnamed.VideoProcessState;

public class FaceDetectFilter extends BasicFilter implements MMCVInfoReceiver {

    public static class FaceDetectParam {
    }

    @Override
    protected void draw() {
        drawSub();
    }

    public void drawSub() {
        super.draw();
    }

    @Override
    public void setMMCVInfo(VideoProcessState state) {
    }

    public void setDetectParam(FaceDetectParam param) {
    }

    public void clearPoints() {
    }

    public void cancelDraw() {
    }

    public void resetSticker(Sticker sticker) {
    }

    public void lockTexture() {
    }

    public void unlockTexture() {
    }

    public void pauseBitmapCache() {
    }

    public void resumeBitmapCache() {
    }

    protected float getBackgroundRed() {
        return 0f;
    }

    protected float getBackgroundGreen() {
        return 0f;
    }

    protected float getBackgroundBlue() {
        return 0f;
    }

    protected float getBackgroundAlpha() {
        return 1f;
    }

    protected void disableDrawArray() {
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }
}
