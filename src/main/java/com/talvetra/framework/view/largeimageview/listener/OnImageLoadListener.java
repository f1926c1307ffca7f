package com.talvetra.framework.view.largeimageview.listener;

/**
 * Told how loading the image of a LargeImageView goes: its size once read, then finished or
 * failed.
 */
public interface OnImageLoadListener {
    void onSizeReady(int width, int height);

    void onLoadFinished();

    void onLoadFailed(Exception e);
}
