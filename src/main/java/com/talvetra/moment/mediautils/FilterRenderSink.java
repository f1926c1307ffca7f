/*
 * Draws each incoming SurfaceTexture frame through an ExternTextureInputRender into an off-screen
 * EGL context, then redraws it onto a screen surface, driven by MediaSink callbacks. onStarted
 * builds the off-screen context from the inherited sharedContex. onStartPreview builds a screen
 * context that shares it. onRendingTextureImage draws into both. The render and screen surface
 * must be set beforehand, and the stop callbacks release the screen context before the off-screen
 * one.
 */
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;

import com.core.glcore.config.Size;
import com.core.glcore.gl.EGL14Wrapper;
import com.talvetra.moment.render.ExternTextureInputRender;

public class FilterRenderSink extends  MediaSink{
    ExternTextureInputRender textureInputRender;
    Object screenSurface;

    EGL14Wrapper dumyCtx;
    EGL14Wrapper screenCtx;

    @Override
    public void onStarted() {
        try {
            if (textureInputRender != null)
                textureInputRender.prepare(null, null);
            // Built once and only when a shared context exists; without sharedContex, frames skip
            // the off-screen draw and no screen context can be made.
            if(dumyCtx == null){
            	if(sharedContex != null){
            		dumyCtx = new EGL14Wrapper();
                	dumyCtx.createDummyScreenEgl(sharedContex.mEGLContext);
            	}
            }
        } catch (Exception e) {
            // A failure in prepare or EGL setup is reported to the error listener as the negated
            // RenderErrorCode, not rethrown.
            e.printStackTrace();
            if(mErrorListener != null)
            	mErrorListener.onErrorCallback(-RenderErrorCode, 0, null);
        }
    }

    @Override
    public void onStoped() {
    	if(textureInputRender != null){
    		textureInputRender.release();
    		textureInputRender = null;
    	}
        if(screenCtx != null){
        	screenCtx.releaseEgl();
        	screenCtx = null;
        }
        screenCtx = null;
        if(dumyCtx != null){
        	dumyCtx.releaseEgl();
        	dumyCtx = null;
        }
    }

    @Override
    public void onStartPreview() {
    	// The screen context shares dumyCtx's EGL context, so it can only be built after onStarted
    	// made dumyCtx; calling earlier leaves screenCtx null and renderImage draws nothing.
    	if(sharedContex != null){
    		if(screenCtx == null){
    			if(dumyCtx != null){
    				screenCtx = new EGL14Wrapper();
    				screenCtx.createScreenEgl(dumyCtx.mEGLContext, screenSurface);
    			}
    		}
    	}
    }

    @Override
    public void onStopPreview() {
        if(screenCtx != null){
        	screenCtx.releaseEgl();
        	screenCtx = null;
        }
    }

    @Override
    public void onStartEncoding() {

    }

    @Override
    public void onStopEncoding() {
    }

    @Override
    public void onRendingRawImage() {
    }

    @Override
    public void onImageSizeChanged(Size image_size, Size preview_size) {
        if (textureInputRender != null)
            textureInputRender.updateRenderSize(image_size, false, 0);
    }

    @Override
    public void onUpdateFilters() {
    	if(textureInputRender != null)
    		textureInputRender.selectFilter(mFilters);
    }

    @Override
    public void onRendingTextureImage(SurfaceTexture surfaceTexture) {
        try {
        	// The off-screen context must be current before updateTexImage latches the newest
        	// frame into the texture that drawDatatoFrameBuffer reads through mInputTextureId.
        	if(dumyCtx != null){
        		dumyCtx.makeCurrent();
        		surfaceTexture.updateTexImage();
        		textureInputRender.drawDatatoFrameBuffer(surfaceTexture, mInputTextureId);
        	}
            renderImage();
        } catch (Exception e) {
            e.printStackTrace();
            if(mErrorListener != null)mErrorListener.onErrorCallback(-RenderErrorCode, 0, null);
        }
    }

    @Override
    protected void updateVideoInfo(int width, int height, int format) {
        if (textureInputRender != null)
        	textureInputRender.updateRenderSize(new Size(width, height), false, 0);
        super.updateVideoInfo(width, height, format);
    }

    public void renderImage() {
        // Skipped while preview is stopped, because screenCtx is null then.
        if(screenCtx != null){
        	screenCtx.makeCurrent();
        	textureInputRender.drawFrame(0);
        	screenCtx.swapBuffer();
        }
    }

    public void setTextureInputRender(ExternTextureInputRender textureInputRender) {
        this.textureInputRender = textureInputRender;
    }

    public void setScreenSurface(Object screenSurface) {
        this.screenSurface = screenSurface;
    }

    public void setPlayPts(long ts_ms)
    {
        if (textureInputRender != null)
            textureInputRender.setTimeStamp(ts_ms);
    }

}
