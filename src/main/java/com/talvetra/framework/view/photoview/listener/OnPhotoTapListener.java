package com.talvetra.framework.view.photoview.listener;

import android.view.View;

/**
 * Told of a single tap on the photo of a PhotoView; x and y are where on the photo it fell, each
 * from 0 (left / top edge) to 1 (right / bottom edge).
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
