package com.talvetra.framework.view.photoview;

/**
 * Holds the tap listener type of PhotoView under the name its older callers use.
 */
public final class PhotoViewAttacher {

    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener extends com.talvetra.framework.view.photoview.listener.OnPhotoTapListener {
    }
}
