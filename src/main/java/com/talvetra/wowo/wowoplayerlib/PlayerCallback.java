package com.talvetra.wowo.wowoplayerlib;

import android.graphics.SurfaceTexture;

/**
 * A player as its ExoTextureLayout sees it: the layout it draws into, the texture it renders to
 * and the video size it reports.
 */
public interface PlayerCallback extends MediaPlayerControl {
    void setLayout(ExoTextureLayout layout);

    ExoTextureLayout getLayout();

    void releaseLayout();

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    SurfaceTexture getSurfaceTexture();

    void setVideoWidth(int width);

    void setVideoHeight(int height);

    int getVideoWidth();

    int getVideoHeight();
}
