package com.talvetra.framework.view.photoview;

/**
 * The listeners of PhotoView.
 */
public final class PhotoListeners {

    private PhotoListeners() {
    }

    public interface OnPhotoTapListener extends com.talvetra.framework.view.photoview.listener.OnPhotoTapListener {
    }
}
