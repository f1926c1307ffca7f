/*
 * Captures the frame drawn by an image-processing pipeline. The surface size is recorded in
 * onSurfaceChanged, and setCapturePending raises a one-shot flag. The next onDrawFrame clears the
 * flag after the pipeline draws, then reads the pixels back with glReadPixels. The RGBA bytes are
 * converted to an ARGB bitmap, flipped upright, and delivered to the listener on the thread that
 * runs onDrawFrame.
 */
package com.talvetra.framework.utils;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import project.android.imageprocessing.FastImageProcessingPipeline;

/**
 * Reads the rendered frame back into a bitmap on the next draw after a capture was requested.
 */
public class FrameCaptureFilter extends FastImageProcessingPipeline {

    private OnFrameCapturedListener listener;
    private int viewWidth;
    private int viewHeight;
    private boolean capturePending = false;

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // These dimensions set the readback size, so a capture requested before the first surface
        // change reads a 0x0 area.
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);

        if (capturePending){
            // The flag is cleared before reading, so each request produces one capture unless it
            // is set again.
            capturePending = false;
            captureFrame(viewWidth , viewHeight);
        }
    }

    private void captureFrame(int width,int height) {
        // Two full-frame int arrays are allocated per capture: one receives the raw readback and
        // one holds the converted pixels.
        int[] pixelsBuffer = new int[width * height];
        int[] sourceData = new int[width * height];
        IntBuffer buffer = IntBuffer.wrap(pixelsBuffer);
        ((Buffer) buffer).position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int offset = 0;
        int bits_offset = 0;
        // Swap red and blue channels and flip the image vertically.
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int pix = pixelsBuffer[i * width + j];
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                // Swaps the bytes at bits 0-7 and 16-23 and keeps alpha and green. For example,
                // 0xFF112233 becomes 0xFF332211.
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                // offset equals the row index i, so GL's bottom-first row order is reversed. With
                // height 480, source row 0 lands in row 479.
                bits_offset = (height - offset - 1) * width + j;
                sourceData[bits_offset] = pix1;
            }
            offset++;
        }
        Bitmap bitmap = Bitmap.createBitmap(sourceData, width, height, Bitmap.Config.ARGB_8888);
        if (listener != null) {
            // With no listener set, the bitmap is built and then dropped.
            listener.onFrameCaptured(bitmap);
        }
    }

    /**
     * Requests that the next drawn frame be captured.
     */
    public void setCapturePending(boolean capturePending) {
        this.capturePending = capturePending;
    }

    public void setOnFrameCapturedListener(OnFrameCapturedListener listener) {
        this.listener = listener;
    }

    public interface OnFrameCapturedListener {
        void onFrameCaptured(Bitmap bitmap);
    }

}
