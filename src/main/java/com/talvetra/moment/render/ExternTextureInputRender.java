/*
 * Renders frames that arrive as an external texture from a SurfaceTexture in two steps. First,
 * drawDatatoFrameBuffer draws the camera texture through textureInput into its own framebuffer.
 * Then drawDataToDispalay passes that output texture to the FrameBufferContainer root and runs the
 * pipeline. The tail filter feeds the screen endpoint and, through a crop filter, the codec
 * framebuffer drawn by drawDataToCodec. The two draw calls must happen in that order each frame.
 */
package com.talvetra.moment.render;

import android.graphics.SurfaceTexture;

import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;
import com.talvetra.moment.gpufilter.DrawTexture2FrameBufferInput;
import com.talvetra.moment.gpufilter.FrameBufferContainer;
import com.talvetra.moment.gpufilter.GLCutImageFilter;
import com.talvetra.moment.gpufilter.GLOnFrameBufferEndpoint;

import project.android.imageprocessing.ext.GLOnScreenEndpoint;
import project.android.imageprocessing.filter.colour.NormalFilter;

public class ExternTextureInputRender extends BasicRender {
    DrawTexture2FrameBufferInput textureInput ;
    private GLOnFrameBufferEndpoint codecEndpoint;
    FrameBufferContainer frameBuffer;
    GLCutImageFilter cutImageFilter;
    GLOnScreenEndpoint screenEndPoint;

    /**
     * Cached SurfaceTexture transform, read only on the first drawDatatoFrameBuffer call. Later
     * changes to the transform are not picked up until release resets it to null.
     */
    private float[] mTextureMatrix;

    public ExternTextureInputRender(MRCoreParameters mrCoreParameters) {
        super(mrCoreParameters);
    }

    @Override
    protected void initInternalFilter() {
        textureInput = new DrawTexture2FrameBufferInput();
        frameBuffer = new FrameBufferContainer();
        // The root is the container, not textureInput, so the pipeline starts from whatever
        // texture id is assigned in drawDataToDispalay.
        mRootRender = frameBuffer;
        mTailRender =new NormalFilter();
        codecEndpoint =new GLOnFrameBufferEndpoint();
        screenEndPoint =new GLOnScreenEndpoint();
        screenEndPoint.setNeedDropFirstFrame(true);
        cutImageFilter = new GLCutImageFilter();

        mTailRender.addTarget(screenEndPoint);
        mTailRender.addTarget(cutImageFilter);

        cutImageFilter.addTarget(codecEndpoint);
    }

    @Override
    void updateSize(Size size, boolean isFront, int rotateValue) {
        if (screenEndPoint != null) {
            int width = size.getWidth();
            int height = size.getHeight();
            screenEndPoint.setRenderSize(width, height);
        }

        if (codecEndpoint != null) {
            codecEndpoint.setRenderSize(mrCoreParameters.encodeWidth, mrCoreParameters.encodeHeight);
        }

        if (cutImageFilter != null) {
            cutImageFilter.setRenderSize(mrCoreParameters.encodeWidth, mrCoreParameters.encodeHeight);
        }
        if(textureInput!=null)
        {
            if (rotateValue != 0) {
                // Only a nonzero angle is applied, for example 90 becomes 270. A value of 0 leaves
                // any earlier rotation in place, and no flip is set.
                textureInput.changeCurRotation((360 - rotateValue));
            }
            textureInput.setRenderSize(mrCoreParameters.previewVideoWidth  , mrCoreParameters.previewVideoHeight );
        }
        if(frameBuffer!=null)
        {
            // Matches textureInput's size, so the container reads a texture of the size it
            // expects.
            frameBuffer.setRenderSize(mrCoreParameters.previewVideoWidth , mrCoreParameters.previewVideoHeight );
        }
    }

    @Override
    protected void drawDataToDispalay() {
        // Queued tasks also run in drawDatatoFrameBuffer, so each task runs in whichever of the
        // two draws comes first.
        runAll(mRunOnDraw) ;
        if (pipeline != null) {
            // Links the first stage's output texture into the pipeline root before drawing.
            // Without this, the root would have no input texture.
            if(frameBuffer!=null&&textureInput!=null)
            {
                //两次绑定数据
                frameBuffer.setInputTextureId(textureInput.getTextOutID());
            }
            pipeline.onDrawFrame();
        }
        // End-of-draw tasks run even if pipeline is null.
        runAll(mRunOnDrawEnd);
    }


    public void drawDatatoFrameBuffer(SurfaceTexture surfaceTexture,int textureId) {
        runAll(mRunOnDraw) ;
        if (textureInput!=null) {
            textureInput.setTextureID(textureId);
            // The matrix is fetched only once, on the first call.
            if (mTextureMatrix == null) {
                mTextureMatrix = new float [16];
                surfaceTexture.getTransformMatrix(mTextureMatrix);
                textureInput.setTextureMatrix(mTextureMatrix);
            }
            textureInput.onDrawFrame();
        }
    }

    @Override
    public void release() {
        // Every stage is destroyed and nulled, so later updateSize or draw calls skip them through
        // their null checks.
        super.release();
        if (textureInput!=null) {
            textureInput.destroy();
            textureInput =null;
        }
        if (frameBuffer!=null) {
            frameBuffer.destroy();
            frameBuffer=null;
        }
        if (cutImageFilter!=null) {
            cutImageFilter.destroy();
            cutImageFilter=null;
        }
        if (codecEndpoint!=null) {
            codecEndpoint.destroy();
            codecEndpoint=null;
        }
        if (screenEndPoint!=null) {
            screenEndPoint.destroy();
            screenEndPoint=null;
        }

        mTextureMatrix = null;
    }

    @Override
    protected void drawDataToCodec() {
        if (codecEndpoint != null) {
            codecEndpoint.rendFrameBufferToDisplay();
        }
    }
}
