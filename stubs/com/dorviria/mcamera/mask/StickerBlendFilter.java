// Stand-in for the mcamera SDK (not served): draws mask stickers over the frame and tells a
// listener when a sticker changes state (also face found, play state, gesture type).
package com.dorviria.mcamera.mask;

import project.android.imageprocessing.filter.BasicFilter;

public class StickerBlendFilter extends BasicFilter {

    public interface StickerStateChangeListener {
        void stickerStateChanged(int index, int state);

        void faceDetected(boolean detected);

        void playStateChanged(int state, boolean success);

        void stickerGestureTypeChanged(String gestureType, boolean detected);
    }

    protected StickerStateChangeListener stickerStateChangeListener;

    public void setStickerStateChangeListener(StickerStateChangeListener listener) {
        stickerStateChangeListener = listener;
    }
}
