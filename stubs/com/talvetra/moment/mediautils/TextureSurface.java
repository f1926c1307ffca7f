// Stand-in for the engine's off-screen texture surface (GL, not served): a SurfaceTexture on a texture id.
package com.talvetra.moment.mediautils;

import android.graphics.SurfaceTexture;

import unnamed.GlPipeline;

public class TextureSurface {
    private static int nextTextureId = 1;
    private final int textureId;
    private SurfaceTexture surfaceTexture;

    public TextureSurface(GlPipeline context) {
        synchronized (TextureSurface.class) {
            textureId = nextTextureId++;
        }
        surfaceTexture = new SurfaceTexture(textureId);
    }

    public void setSize(int width, int height) {
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public int getTextureId() {
        return textureId;
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
