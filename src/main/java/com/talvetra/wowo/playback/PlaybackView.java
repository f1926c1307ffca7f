/*
 * Lets the presenter reach the playback screen's surface, progress display and end handling.
 */
package com.talvetra.wowo.playback;

import android.view.SurfaceHolder;

public interface PlaybackView {
    SurfaceHolder getSurfaceHolder();

    void updateProgress(long progress);

    void onPlaybackEnd();
}
