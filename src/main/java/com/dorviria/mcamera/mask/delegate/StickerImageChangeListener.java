/*
 * Callback that reports a sticker image's width and height after it changes.
 */
package com.dorviria.mcamera.mask.delegate;

public interface StickerImageChangeListener {
    void onImageChanged(int width, int height);
}
