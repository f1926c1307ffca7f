/*
 * Callback to preview one photo at a given adapter position.
 */
package com.lanrerix.wowochat.image;

import com.talvetra.framework.image.bean.Photo;

public interface OnPhotoPreviewListener {
    public void onPreview(Photo photo, int position);
}
