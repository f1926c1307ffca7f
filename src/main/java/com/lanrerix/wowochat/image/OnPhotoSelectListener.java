/*
 * Asks whether a photo may be toggled, given the current selected count.
 */
package com.lanrerix.wowochat.image;

import com.talvetra.framework.image.bean.Photo;

public interface OnPhotoSelectListener {
    public boolean canSelect(int position, Photo photo, int selectedCount);
}
