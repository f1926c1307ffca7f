/*
 * Player contract used by the video layouts: loading and transport controls, with the current
 * state reported as one of the four STATE_ constants. It also defines listener interfaces for
 * state and video size, for loading, and for errors. VodPlayer stores these same constants in its
 * playState.
 */
package com.talvetra.wowo.wowoplayerlib;

import android.net.Uri;

public interface MediaPlayerControl {
    int STATE_IDLE = 1;//空闲、重置
    int STATE_READY = 2;
    int STATE_BUFFERING = 3;
    int STATE_ENDED = 4;//播放完

    void seekTo(long position);

    void load(Uri url, boolean openMediaCodec);

    void addStateListener(StateListener stateListener);

    void removeStateListener(StateListener stateListener);

    /**
     * 清理状态并停止播放，如果有视频在播，会停止并取消回调
     */
    void reset();

    void loadFresh(Uri url);

    void setPlayWhenReady(boolean playWhenReady);

    void setMuted(boolean muted);

    void pause();

    void start();

    boolean isPlayWhenReady();

    long getCurrentPosition();

    long getDuration();

    int getPlayState();

    Uri getCurrentUri();

    interface StateListener {
        void onStateChanged(boolean playWhenReady, int playbackState);
        void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);
    }

    interface LoadingListener{
        void onLoadingChanged(boolean isLoading);
        void onStateChanged(boolean playWhenReady, int status);
    }

    interface ErrorListener{
        void onError(int type, int extra);
    }
}
