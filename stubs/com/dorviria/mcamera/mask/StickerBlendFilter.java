// Stand-in for the mcamera SDK (not served): draws mask stickers over the frame and tells a
// listener when a sticker changes state.
package com.dorviria.mcamera.mask;

import project.android.imageprocessing.filter.BasicFilter;

public class StickerBlendFilter extends BasicFilter {

    public interface StickerStateChangeListener {
        void stickerStateChanged(int index, int state);
    }

    protected StickerStateChangeListener stickerStateChangeListener;

    public void setStickerStateChangeListener(StickerStateChangeListener listener) {
        stickerStateChangeListener = listener;
    }
}
