/*
 * Base player state shared with ExoTextureLayout: the current layout, the SurfaceTexture that
 * frames are drawn into, and the last reported video size. A layout registers through setLayout
 * and passes new textures through setSurfaceTexture, which hands them to the subclass via
 * applySurfaceTexture. reset either gives the texture back to the layout or releases it. This
 * class releases textures itself only on API 21 and above.
 */
package com.talvetra.wowo.wowoplayerlib;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.view.Surface;

public abstract class AbstractPlayer implements PlayerCallback {
    protected SurfaceTexture surfaceTexture;
    protected ExoTextureLayout playerLayout;
    private int videoWidth;
    private int videoHeight;

    @Override
    public void setLayout(ExoTextureLayout layout) {
        if (playerLayout != null) {
            playerLayout.release();
        }
        playerLayout = layout;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // A texture that differs from the held one releases the old one first (API 21+). Passing
        // the same texture again keeps it alive and only re-applies it.
        if (this.surfaceTexture != null && !this.surfaceTexture.equals(surfaceTexture)) {
            if (supportsTextureRelease()) {
                this.surfaceTexture.release();
            }
        }
        this.surfaceTexture = surfaceTexture;
        applySurfaceTexture(surfaceTexture);
    }


    @Override
    public void releaseLayout() {
        if (playerLayout != null) {
            playerLayout.release();
        }
        playerLayout = null;
    }

    private boolean supportsTextureRelease() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    @CallSuper
    public void reset() {
        // With a layout attached, the texture goes to it through onTextureReady after release, so
        // the layout decides whether to free it. Without a layout, the player releases it itself,
        // and the stored size is zeroed either way.
        if (playerLayout != null) {
            playerLayout.release();
            playerLayout.onTextureReady(surfaceTexture);
            playerLayout = null;
            surfaceTexture = null;
        } else {
            if (surfaceTexture != null && supportsTextureRelease()) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
        videoWidth = videoHeight = 0;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public ExoTextureLayout getLayout() {
        return playerLayout;
    }

    @Override
    public void setVideoWidth(int width) {
        videoWidth = width;
    }

    @Override
    public void setVideoHeight(int height) {
        videoHeight = height;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    public abstract void setSurface(Surface surface);

    public abstract void applySurfaceTexture(SurfaceTexture surfaceTexture);
}
