/*
 * Renders NV21 camera frames through a GPU chain rooted at an NV21 input. The tail filter fans out
 * both to an on-screen endpoint and to a crop filter that writes into a codec framebuffer. Callers
 * hand in Y and UV buffers with updatePipLine, and these are uploaded at the start of the next
 * drawDataToDispalay before the pipeline draws. drawDataToCodec then renders the codec
 * framebuffer. updateSize must run after initInternalFilter, since every branch is skipped while
 * the filters are null.
 */
package com.talvetra.moment.render;

import android.graphics.Bitmap;

import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;
import com.talvetra.moment.gpufilter.GLCutImageFilter;
import com.talvetra.moment.gpufilter.GLOnFrameBufferEndpoint;

import java.nio.ByteBuffer;

import project.android.imageprocessing.ext.GLOnScreenEndpoint;
import project.android.imageprocessing.filter.colour.NormalFilter;
import project.android.imageprocessing.input.NV21PreviewInput;

public class CameraInputRender extends BasicRender {
    NV21PreviewInput nv21PreviewInput ;
    GLOnFrameBufferEndpoint codecEndpoint;
    GLCutImageFilter cutImageFilter;
    GLOnScreenEndpoint screenEndPoint;

    /**
     * Latest Y plane. Only the reference is kept, so the caller must not reuse this buffer until
     * it has been drawn.
     */
    public ByteBuffer mYByteBuffer;

    public ByteBuffer mUVByteBufer;

    public CameraInputRender(MRCoreParameters mrCoreParameters) {
        super(mrCoreParameters);
    }

    @Override
    protected void initInternalFilter() {
        nv21PreviewInput = new NV21PreviewInput();
        codecEndpoint = new GLOnFrameBufferEndpoint();
        cutImageFilter = new GLCutImageFilter();
        mTailRender = new NormalFilter();
        screenEndPoint = new GLOnScreenEndpoint();
        screenEndPoint.setNeedDropFirstFrame(true);

        mRootRender = nv21PreviewInput;

        // The same tail output goes to both the screen and the encoder path, so both see identical
        // filtered frames.
        mTailRender.addTarget(cutImageFilter);
        mTailRender.addTarget(screenEndPoint);
        cutImageFilter.addTarget(codecEndpoint);
    }

    /**
     * 更新输入数据
     * @param yByteBuffer - 摄像头返回Y buffer
     * @param uvByteBufer- 摄像返回UV buffer
     */
    public void updatePipLine(ByteBuffer yByteBuffer,ByteBuffer uvByteBufer) {
        // Only stores the references. Nothing is uploaded until the next display draw.
        mYByteBuffer = yByteBuffer;
        mUVByteBufer = uvByteBufer;
    }

    @Override
    protected void drawDataToDispalay() {
        if (pipeline != null) {
            if(nv21PreviewInput!=null)
            {
                // Uploads before onDrawFrame so the frame drawn uses the buffers from the latest
                // updatePipLine call. Null buffers are passed through unchanged.
                nv21PreviewInput.updateYUVBuffer(mYByteBuffer,mUVByteBufer);
            }
            pipeline.onDrawFrame();
        }
        // Runs even when pipeline is null, so the parent's display step still happens without a
        // draw.
        super.drawDataToDispalay();
    }

    @Override
    protected void drawDataToCodec() {
        if (codecEndpoint != null) {
            codecEndpoint.rendFrameBufferToDisplay();
        }
    }
    @Override
    public void release() {
        // Parent cleanup runs first. The buffers' clear() only resets position and limit; it does
        // not free their memory.
        super.release();
        if (codecEndpoint != null) {
            codecEndpoint.destroy();
            codecEndpoint = null;
        }
        if (mUVByteBufer != null) {
            mUVByteBufer.clear();
            mUVByteBufer=null;
        }

        if (mYByteBuffer != null) {
            mYByteBuffer.clear();
            mYByteBuffer=null;
        }

        if (nv21PreviewInput!=null) {
            nv21PreviewInput.destroy();
            nv21PreviewInput =null;
        }
    }

    @Override
    void updateSize(Size size, boolean isFront, int rotateValue) {
        int width = size.getWidth();
        int height = size.getHeight();

        // Three sizes are set: the screen gets the surface size, the codec and crop filter get the
        // encode size, and the input gets the preview size.
        if (screenEndPoint != null) {
            screenEndPoint.setRenderSize(width, height);
        }

        if (codecEndpoint != null) {
            codecEndpoint.setRenderSize(mrCoreParameters.encodeWidth, mrCoreParameters.encodeHeight);
        }

        if (cutImageFilter != null) {
            cutImageFilter.setRenderSize(mrCoreParameters.encodeWidth, mrCoreParameters.encodeHeight);
        }

        if (nv21PreviewInput != null) {
            if (isFront) {
                // For example, a rotation of 90 on the front camera becomes 270 with flip mode 2.
                // The back camera keeps 90 with flip mode 1.
                nv21PreviewInput.changeCurRotation((360 - rotateValue));
                nv21PreviewInput.flipPosition(2);
            } else {
                nv21PreviewInput.changeCurRotation(rotateValue);
                nv21PreviewInput.flipPosition(1);
            }
            nv21PreviewInput.setRenderSize(mrCoreParameters.previewVideoWidth , mrCoreParameters.previewVideoHeight);
        }
    }

    public Bitmap snapPicture(int degress) {
        // Returns null when no screen endpoint exists.
        return screenEndPoint!=null?screenEndPoint.snapPicture(degress):null;
    }
}
