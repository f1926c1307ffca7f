package com.lanrerix.wowochat.image;

import com.talvetra.framework.image.bean.Photo;

/**
 * Gatekeeper for check-box taps. selectedItemCount is the count before this tap changes anything.
 */
public interface OnItemCheckListener {
    // return whether the check state of the photo may be toggled.
    boolean onItemCheckChanged(final int position, final Photo photo, final int selectedItemCount);
}
