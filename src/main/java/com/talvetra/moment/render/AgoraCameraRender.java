/*
 * Drives an NV21 camera preview through a GPU chain with no on-screen endpoint: mRootRender is the
 * NV21 input, and mTailRender writes into the srcFramebuf framebuffer, which feeds the crop filter
 * and then the codec framebuffer. getFrameBufferTextureId exposes srcFramebuf's texture to
 * callers, and updateSize configures rotation, flip and sizes. Because screenEndPoint is never
 * created here, the inherited snapPicture returns null.
 */
package com.talvetra.moment.render;

import com.core.glcore.config.MRCoreParameters;
import com.core.glcore.config.Size;
import com.talvetra.moment.gpufilter.GLCutImageFilter;
import com.talvetra.moment.gpufilter.GLOnFrameBufferEndpoint;

import project.android.imageprocessing.filter.colour.NormalFilter;
import project.android.imageprocessing.input.NV21PreviewInput;

public class AgoraCameraRender extends CameraInputRender{

    /**
     * Holds the tail output before cropping. Its texture id is what getFrameBufferTextureId
     * returns.
     */
    GLOnFrameBufferEndpoint srcFramebuf;

    public AgoraCameraRender(MRCoreParameters mrCoreParameters) {
        super(mrCoreParameters);
    }

    @Override
    protected void initInternalFilter() {
        nv21PreviewInput = new NV21PreviewInput();
        codecEndpoint = new GLOnFrameBufferEndpoint();
        srcFramebuf = new GLOnFrameBufferEndpoint();
        cutImageFilter = new GLCutImageFilter();
        mTailRender = new NormalFilter();
        mRootRender = nv21PreviewInput;

        mTailRender.addTarget(srcFramebuf);
        cutImageFilter.addTarget(codecEndpoint);
        srcFramebuf.addTarget(cutImageFilter);
    }


    public int getFrameBufferTextureId()
    {
        // Returns 0 until initInternalFilter has created srcFramebuf.
        return srcFramebuf != null?srcFramebuf.getFrameBufferTextureId():0;
    }

    @Override
    void updateSize(Size size, boolean isFront, int rotateValue) {
        int width = size.getWidth();
        int height = size.getHeight();

        if (cutImageFilter != null) {
            // The crop filter is sized to the passed size, not to the encode size the parent uses,
            // and codecEndpoint is not sized here.
            cutImageFilter.setRenderSize(width , height );
        }

        if (nv21PreviewInput != null) {
            if (isFront) {
                // Front camera uses the complementary angle, so 90 becomes 270, with flip mode 2.
                // The back camera keeps the angle with flip mode 1.
                nv21PreviewInput.changeCurRotation((360 - rotateValue));
                nv21PreviewInput.flipPosition(2);
            } else {
                nv21PreviewInput.changeCurRotation(rotateValue);
                nv21PreviewInput.flipPosition(1);
            }
            nv21PreviewInput.setRenderSize(mrCoreParameters.previewVideoWidth , mrCoreParameters.previewVideoHeight);
        }
    }
}
